/*
 * Holds the result of one card lookup: eight String fields plus a list of SerchCardProduct items,
 * with plain getters and setters. msg and status sit beside the card fields, so one object can
 * carry both a reply message and card data.
 */
package com.torridex.yigu_android_v1.entity;

import java.util.List;

/**
 * 卡券查询实体类
 */
public class SerchCardInfoEntity {

	private String card_frequ;

	private String card_name;

	private String card_no;

	private String card_period;

	private String card_times;

	/**
	 * goods is null until set; the setter stores the caller's list reference, not a copy.
	 */
	private List<SerchCardProduct> goods;

	private String msg;

	/**
	 * status and type are plain Strings with no values defined or checked here, so callers must
	 * agree on them.
	 */
	private String status;

	private String type;

	public String getCard_frequ() {
		return card_frequ;
	}

	public void setCard_frequ(String card_frequ) {
		this.card_frequ = card_frequ;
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

	public List<SerchCardProduct> getGoods() {
		return goods;
	}

	public void setGoods(List<SerchCardProduct> goods) {
		this.goods = goods;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
