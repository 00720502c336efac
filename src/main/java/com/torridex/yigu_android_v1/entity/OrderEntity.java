/*
 * A lighter order record than OrderDetailEntity: six String fields and a list of ShopCarEntity
 * items, with plain getters and setters and no logic.
 */
package com.torridex.yigu_android_v1.entity;

import java.util.List;

/**
 * 订单实体类
 */
public class OrderEntity {

	/**
	 * is_refund is a String, not a boolean, so callers compare its text; null means it was never
	 * set.
	 */
	private String is_refund;

	private String order_id;

	private String order_state;

	private String pay_money;

	private String pay_type;

	/**
	 * products stores the caller's list reference directly and stays null until set, so code
	 * iterating it must allow for null.
	 */
	private List<ShopCarEntity> products;

	private String send_type;

	public String getIs_refund() {
		return is_refund;
	}

	public void setIs_refund(String is_refund) {
		this.is_refund = is_refund;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getPay_money() {
		return pay_money;
	}

	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public List<ShopCarEntity> getProducts() {
		return products;
	}

	public void setProducts(List<ShopCarEntity> products) {
		this.products = products;
	}

	public String getSend_type() {
		return send_type;
	}

	public void setSend_type(String send_type) {
		this.send_type = send_type;
	}
}
