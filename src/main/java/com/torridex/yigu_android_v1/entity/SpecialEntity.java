/*
 * Each instance carries a topic id and goods id, image, name, ordered count, retail and tuan
 * prices and a short description, all as strings with plain accessors.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 特卖专题实体类
 */
public class SpecialEntity {

	private String Special_id;

	private String goods_id;

	private String goods_img;

	private String goods_name;

	/**
	 * ordered_num and both prices are text, so parse them before counting or comparing.
	 */
	private String ordered_num;

	private String retail_price;

	private String short_desc;

	private String tuan_price;

	public String getSpecial_id() {
		return Special_id;
	}

	public void setSpecial_id(String special_id) {
		// The parameter is lowercase and the field is capitalized, so this assignment reaches the
		// field without needing this.
		Special_id = special_id;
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

	public String getOrdered_num() {
		return ordered_num;
	}

	public void setOrdered_num(String ordered_num) {
		this.ordered_num = ordered_num;
	}

	public String getRetail_price() {
		return retail_price;
	}

	public void setRetail_price(String retail_price) {
		this.retail_price = retail_price;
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
