/*
 * Holds twelve String fields for one item offer, with plain getters and setters and no logic.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 特色预订详情实体类
 */
public class SpecialInfo {

	/**
	 * end_time, now_time and rest_time are three separate Strings; nothing here derives rest_time
	 * from the other two, so any countdown depends on how the caller reads them.
	 */
	private String end_time;

	/**
	 * goods_detail and short_desc are stored exactly as passed, with no length limit or escaping.
	 */
	private String goods_detail;

	private String goods_id;

	private String goods_img;

	private String goods_name;

	private String now_time;

	/**
	 * order_num is text, so any count display or comparison needs parsing and null handling by the
	 * caller.
	 */
	private String order_num;

	private String rest_time;

	/**
	 * retail_price and tuan_price are independent; the class does not compare them or compute a
	 * difference.
	 */
	private String retail_price;

	private String send_desc;

	private String short_desc;

	private String tuan_price;

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getGoods_detail() {
		return goods_detail;
	}

	public void setGoods_detail(String goods_detail) {
		this.goods_detail = goods_detail;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getNow_time() {
		return now_time;
	}

	public void setNow_time(String now_time) {
		this.now_time = now_time;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getRest_time() {
		return rest_time;
	}

	public void setRest_time(String rest_time) {
		this.rest_time = rest_time;
	}

	public String getRetail_price() {
		return retail_price;
	}

	public void setRetail_price(String retail_price) {
		this.retail_price = retail_price;
	}

	public String getSend_desc() {
		return send_desc;
	}

	public void setSend_desc(String send_desc) {
		this.send_desc = send_desc;
	}

	public String getShort_desc() {
		return short_desc;
	}

	public void setShort_desc(String short_desc) {
		this.short_desc = short_desc;
	}

	public String getTuan_price() {
		return tuan_price;
	}

	public void setTuan_price(String tuan_price) {
		this.tuan_price = tuan_price;
	}
}
