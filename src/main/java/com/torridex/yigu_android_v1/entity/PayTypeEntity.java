/*
 * Pairs a pay_id with a pay_name as two plain String fields; nothing ties a name to a particular
 * id.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 支付方式实体类
 */
public class PayTypeEntity {

	private String pay_id;

	private String pay_name;

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}
}
