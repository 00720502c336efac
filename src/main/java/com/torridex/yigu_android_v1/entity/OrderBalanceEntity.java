/*
 * Holds an order summary: item count and total money as strings, an AddressEntity and the list of
 * payment types.
 */
package com.torridex.yigu_android_v1.entity;

import java.util.List;

public class OrderBalanceEntity {

	private String count;

	private String sum_money;

	/**
	 * address and pay_type stay null until set; getPay_type returns the stored list, not a copy.
	 */
	private AddressEntity address;

	private List<PayTypeEntity> pay_type;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSum_money() {
		return sum_money;
	}

	public void setSum_money(String sum_money) {
		this.sum_money = sum_money;
	}

	public AddressEntity getAddress() {
		return address;
	}

	public void setAddress(AddressEntity address) {
		this.address = address;
	}

	public List<PayTypeEntity> getPay_type() {
		return pay_type;
	}

	public void setPay_type(List<PayTypeEntity> pay_type) {
		this.pay_type = pay_type;
	}

}
