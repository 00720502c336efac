/*
 * Holder for one card-order list row: amount, frequency, image, name, number, period, times and
 * id, all Strings with plain accessors. It does not implement Serializable, so unlike
 * BasketsEntity it cannot be put in an Intent as a Serializable extra.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 卡券订单列表项实体类
 */
public class BasketsOrderListItemEntity {

	/**
	 * Amount as text; no conversion or validation happens here.
	 */
	private String card_amount;

	private String card_frequ;

	private String card_img;

	private String card_name;

	private String card_no;

	private String card_period;

	private String card_times;

	private String id;

	public String getCard_amount() {
		return card_amount;
	}

	public void setCard_amount(String card_amount) {
		this.card_amount = card_amount;
	}

	public String getCard_frequ() {
		return card_frequ;
	}

	public void setCard_frequ(String card_frequ) {
		this.card_frequ = card_frequ;
	}

	public String getCard_img() {
		return card_img;
	}

	public void setCard_img(String card_img) {
		this.card_img = card_img;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCard_period() {
		return card_period;
	}

	public void setCard_period(String card_period) {
		this.card_period = card_period;
	}

	public String getCard_times() {
		return card_times;
	}

	public void setCard_times(String card_times) {
		this.card_times = card_times;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
