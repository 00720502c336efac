/*
 * Holds one item entry of a card lookup as five String fields with plain getters and setters;
 * SerchCardInfoEntity keeps a list of these.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 卡券商品实体类
 */
public class SerchCardProduct {

	private String card_times;

	private String goods_id;

	private String goods_name;

	/**
	 * goods_num and card_times are text, so any count arithmetic needs parsing by the caller,
	 * including handling null.
	 */
	private String goods_num;

	private String goods_unit;

	public String getCard_times() {
		return card_times;
	}

	public void setCard_times(String card_times) {
		this.card_times = card_times;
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

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_unit() {
		return goods_unit;
	}

	public void setGoods_unit(String goods_unit) {
		this.goods_unit = goods_unit;
	}
}
