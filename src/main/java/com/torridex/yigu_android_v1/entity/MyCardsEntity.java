/*
 * Holds six String fields for one card record, each with a plain getter and setter; no field is
 * validated or derived from another.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 我的卡券实体类
 */
public class MyCardsEntity {

	/**
	 * amount is text, not a number, so parsing and null handling fall to the caller.
	 */
	private String amount;

	private String card_end;

	private String card_no;

	private String card_type;

	private String order_id;

	/**
	 * status is never compared in this class; any meaning of its values is defined by the code
	 * that reads it.
	 */
	private String status;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCard_end() {
		return card_end;
	}

	public void setCard_end(String card_end) {
		this.card_end = card_end;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
