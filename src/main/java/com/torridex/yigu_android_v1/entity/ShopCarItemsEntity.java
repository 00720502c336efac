/*
 * Holds one cart row as eight String fields with plain getters and setters; car_id and goods_id
 * are separate values, and nothing here stops one goods_id from appearing under several rows.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 购物车商品实体类
 */
public class ShopCarItemsEntity {

	/**
	 * buy_num is text; incrementing or validating it means parsing first, and a null or
	 * non-numeric value is stored as is.
	 */
	private String buy_num;

	private String car_id;

	private String goods_id;

	private String goods_img;

	private String goods_name;

	/**
	 * mall_price and retail_price are independent Strings, and no line total is derived here.
	 */
	private String mall_price;

	private String retail_price;

	private String type;

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public String getCar_id() {
		return car_id;
	}

	public void setCar_id(String car_id) {
		this.car_id = car_id;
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

	public String getMall_price() {
		return mall_price;
	}

	public void setMall_price(String mall_price) {
		this.mall_price = mall_price;
	}

	public String getRetail_price() {
		return retail_price;
	}

	public void setRetail_price(String retail_price) {
		this.retail_price = retail_price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
