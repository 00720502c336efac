/*
 * Holds one order's full record: twenty String fields and a list of ShopCarEntity line items, each
 * with a plain getter and setter. No method computes anything, so fees and money are neither
 * summed nor checked against the items, and every field is null until its setter runs.
 */
package com.torridex.yigu_android_v1.entity;

import java.util.List;

/**
 * 订单详情实体类
 */
public class OrderDetailEntity {

	private String address;

	private String area_code;

	/**
	 * card_fee, pack_fee, send_fee and pay_money are independent Strings; a screen that shows a
	 * total must parse and add them itself, and null or non-numeric values pass through untouched.
	 */
	private String card_fee;

	private String city_code;

	private String in_date;

	private String member_name;

	private String mobile;

	private String order_id;

	/**
	 * order_state and pay_state have no link here, so updating one never changes the other.
	 */
	private String order_state;

	private String pack_fee;

	private String pay_money;

	private String pay_state;

	private String pay_type;

	/**
	 * payment and pay_type are two distinct fields; the class does not keep them consistent.
	 */
	private String payment;

	/**
	 * products holds the list reference given to setProducts, not a copy, so later edits to that
	 * list by the caller appear through getProducts; it is null until set.
	 */
	private List<ShopCarEntity> products;

	private String province_code;

	private String remark;

	/**
	 * send_addr_id is stored beside the address text and codes but not resolved against them, so
	 * the two may disagree.
	 */
	private String send_addr_id;

	private String send_date;

	private String send_fee;

	private String send_type;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getCard_fee() {
		return card_fee;
	}

	public void setCard_fee(String card_fee) {
		this.card_fee = card_fee;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getIn_date() {
		return in_date;
	}

	public void setIn_date(String in_date) {
		this.in_date = in_date;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getPack_fee() {
		return pack_fee;
	}

	public void setPack_fee(String pack_fee) {
		this.pack_fee = pack_fee;
	}

	public String getPay_money() {
		return pay_money;
	}

	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}

	public String getPay_state() {
		return pay_state;
	}

	public void setPay_state(String pay_state) {
		this.pay_state = pay_state;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public List<ShopCarEntity> getProducts() {
		return products;
	}

	public void setProducts(List<ShopCarEntity> products) {
		this.products = products;
	}

	public String getProvince_code() {
		return province_code;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSend_addr_id() {
		return send_addr_id;
	}

	public void setSend_addr_id(String send_addr_id) {
		this.send_addr_id = send_addr_id;
	}

	public String getSend_date() {
		return send_date;
	}

	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}

	public String getSend_fee() {
		return send_fee;
	}

	public void setSend_fee(String send_fee) {
		this.send_fee = send_fee;
	}

	public String getSend_type() {
		return send_type;
	}

	public void setSend_type(String send_type) {
		this.send_type = send_type;
	}
}
