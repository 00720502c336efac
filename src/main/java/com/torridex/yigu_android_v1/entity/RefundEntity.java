/*
 * Holds one return record: six String fields plus the list of ShopCarEntity items involved, each
 * with a plain getter and setter.
 */
package com.torridex.yigu_android_v1.entity;

import java.util.List;

/**
 * 退换货记录实体类
 */
public class RefundEntity {

	/**
	 * order_id and refund_id are both plain text; nothing here checks that the order exists or
	 * that the ids are unique.
	 */
	private String order_id;

	/**
	 * products keeps the list passed in, not a copy, and is null until set.
	 */
	private List<ShopCarEntity> products;

	private String refund_id;

	/**
	 * refund_money is text; it is not checked against the items' totals or any order amount.
	 */
	private String refund_money;

	private String refund_reason;

	private String req_date;

	private String req_user_name;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public List<ShopCarEntity> getProducts() {
		return products;
	}

	public void setProducts(List<ShopCarEntity> products) {
		this.products = products;
	}

	public String getRefund_id() {
		return refund_id;
	}

	public void setRefund_id(String refund_id) {
		this.refund_id = refund_id;
	}

	public String getRefund_money() {
		return refund_money;
	}

	public void setRefund_money(String refund_money) {
		this.refund_money = refund_money;
	}

	public String getRefund_reason() {
		return refund_reason;
	}

	public void setRefund_reason(String refund_reason) {
		this.refund_reason = refund_reason;
	}

	public String getReq_date() {
		return req_date;
	}

	public void setReq_date(String req_date) {
		this.req_date = req_date;
	}

	public String getReq_user_name() {
		return req_user_name;
	}

	public void setReq_user_name(String req_user_name) {
		this.req_user_name = req_user_name;
	}
}
