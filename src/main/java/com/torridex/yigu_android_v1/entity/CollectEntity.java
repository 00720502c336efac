/*
 * Holder for one favourite entry, with collect_id and goods_id, an image, a name, mall and retail
 * prices and a type String. All fields are Strings with plain accessors, and the class is not
 * Serializable.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 收藏实体类
 */
public class CollectEntity {

	/**
	 * Kept separately from goods_id; the two are independent fields.
	 */
	private String collect_id;

	private String goods_id;

	private String img;

	private String mall_price;

	private String name;

	private String retail_price;

	private String type;

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMall_price() {
		return mall_price;
	}

	public void setMall_price(String mall_price) {
		this.mall_price = mall_price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
