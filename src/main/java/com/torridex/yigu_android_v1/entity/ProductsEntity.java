/*
 * Holds one goods item: id, name, retail and mall prices, icon and standard, each a string with a
 * getter and setter.
 */
package com.torridex.yigu_android_v1.entity;

public class ProductsEntity {
	private String goods_id;
	private String goods_name;
	/**
	 * Both prices are stored as received text; comparing or adding them needs parsing first, and
	 * either may be null if never set.
	 */
	private String goods_retail_price;
	private String goods_mall_price;
	private String goods_icon;
	/**
	 * goods_standard is free text with no format enforced here.
	 */
	private String goods_standard;

	public String getGoods_standard() {
		return goods_standard;
	}

	public void setGoods_standard(String goods_standard) {
		this.goods_standard = goods_standard;
	}

	public String getGoods_icon() {
		return goods_icon;
	}

	public void setGoods_icon(String goods_icon) {
		this.goods_icon = goods_icon;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_mall_price() {
		return goods_mall_price;
	}

	public void setGoods_mall_price(String goods_mall_price) {
		this.goods_mall_price = goods_mall_price;
	}

	public String getGoods_retail_price() {
		return goods_retail_price;
	}

	public void setGoods_retail_price(String goods_retail_price) {
		this.goods_retail_price = goods_retail_price;
	}
}
