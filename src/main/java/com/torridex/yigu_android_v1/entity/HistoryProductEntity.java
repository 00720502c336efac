/*
 * Holder for a browsed product in the form HistoryActivity lists it; HistoryActivity passes getId
 * as the goods_id extra when opening the detail screen. All fields are Strings with plain getters
 * and setters.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 浏览记录实体类
 */
public class HistoryProductEntity {

	private String freque;

	/**
	 * HistoryActivity uses this value as the goods_id for the product detail screen.
	 */
	private String id;

	private String image;

	private String mall_price;

	private String master_price;

	private String name;

	private String period;

	private String type;

	public String getFreque() {
		return freque;
	}

	public void setFreque(String freque) {
		this.freque = freque;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMall_price() {
		return mall_price;
	}

	public void setMall_price(String mall_price) {
		this.mall_price = mall_price;
	}

	public String getMaster_price() {
		return master_price;
	}

	public void setMaster_price(String master_price) {
		this.master_price = master_price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
