/*
 * Holds seven String fields for one item, with plain getters and setters; ZActivityEntity keeps a
 * list of these objects.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 商品详情实体类
 */
public class ProductDetailEntity {

	/**
	 * goods_desc is stored as passed, with no length limit or escaping.
	 */
	private String goods_desc;

	private String goods_id;

	private String goods_img;

	private String goods_name;

	private String goods_unit;

	/**
	 * mall_price and retail_price are separate Strings; the class neither parses them nor requires
	 * one to be lower, so any difference shown must be computed by the caller.
	 */
	private String mall_price;

	private String retail_price;

	public String getGoods_desc() {
		return goods_desc;
	}

	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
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

	public String getGoods_unit() {
		return goods_unit;
	}

	public void setGoods_unit(String goods_unit) {
		this.goods_unit = goods_unit;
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
}
