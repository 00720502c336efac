/*
 * Mutable holder for one charge record: an order number, charge type, balance, date and amount,
 * all kept as strings with no parsing or validation.
 */
package com.torridex.yigu_android_v1.entity;

public class ConsermeRecorEntity {

	private String web_order_sn;

	private String charge_type;

	/**
	 * balance and charge_money are text, so sums or formatting need parsing by the caller; null
	 * means the setter was never called.
	 */
	private String balance;

	private String in_date;

	private String charge_money;

	public String getWeb_order_sn() {
		return web_order_sn;
	}

	public void setWeb_order_sn(String web_order_sn) {
		this.web_order_sn = web_order_sn;
	}

	public String getCharge_type() {
		return charge_type;
	}

	public void setCharge_type(String charge_type) {
		this.charge_type = charge_type;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getIn_date() {
		return in_date;
	}

	public void setIn_date(String in_date) {
		this.in_date = in_date;
	}

	public String getCharge_money() {
		return charge_money;
	}

	public void setCharge_money(String charge_money) {
		this.charge_money = charge_money;
	}

}
