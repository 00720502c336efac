/*
 * Holds one page's data: eight String fields plus a list of ProductDetailEntity items, with plain
 * getters and setters and no logic.
 */
package com.torridex.yigu_android_v1.entity;

import java.util.List;

/**
 * 活动专题实体类
 */
public class ZActivityEntity {

	private String act_img;

	/**
	 * bg is a String like the other image fields; this class does not define or check what form it
	 * takes.
	 */
	private String bg;

	private String bottom_img;

	/**
	 * end_date and start_date are plain text; nothing checks their format or that start comes
	 * before end.
	 */
	private String end_date;

	/**
	 * goods holds the caller's list reference, not a copy, and is null until set, so code showing
	 * the items must allow for null.
	 */
	private List<ProductDetailEntity> goods;

	private String remark;

	private String start_date;

	private String title;

	private String top_img;

	public String getAct_img() {
		return act_img;
	}

	public void setAct_img(String act_img) {
		this.act_img = act_img;
	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getBottom_img() {
		return bottom_img;
	}

	public void setBottom_img(String bottom_img) {
		this.bottom_img = bottom_img;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public List<ProductDetailEntity> getGoods() {
		return goods;
	}

	public void setGoods(List<ProductDetailEntity> goods) {
		this.goods = goods;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTop_img() {
		return top_img;
	}

	public void setTop_img(String top_img) {
		this.top_img = top_img;
	}
}
