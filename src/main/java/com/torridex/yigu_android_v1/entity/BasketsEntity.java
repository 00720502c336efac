/*
 * Serializable holder for a basket record. Every field, including price, times and numbers, is a
 * String with a plain getter and setter, so any numeric parsing is left to callers.
 */
package com.torridex.yigu_android_v1.entity;

import java.io.Serializable;

/**
 * 月配菜篮实体类
 */
public class BasketsEntity implements Serializable {

	private String basket_icon;

	private String basket_id;

	private String basket_name;

	private String basket_no;

	/**
	 * The price is kept as text; no arithmetic happens in this class.
	 */
	private String basket_price;

	private String basket_times;

	/**
	 * Kept separately from basket_id; this class does not relate the two.
	 */
	private String id;

	private String numbers;

	public String getBasket_icon() {
		return basket_icon;
	}

	public void setBasket_icon(String basket_icon) {
		this.basket_icon = basket_icon;
	}

	public String getBasket_id() {
		return basket_id;
	}

	public void setBasket_id(String basket_id) {
		this.basket_id = basket_id;
	}

	public String getBasket_name() {
		return basket_name;
	}

	public void setBasket_name(String basket_name) {
		this.basket_name = basket_name;
	}

	public String getBasket_no() {
		return basket_no;
	}

	public void setBasket_no(String basket_no) {
		this.basket_no = basket_no;
	}

	public String getBasket_price() {
		return basket_price;
	}

	public void setBasket_price(String basket_price) {
		this.basket_price = basket_price;
	}

	public String getBasket_times() {
		return basket_times;
	}

	public void setBasket_times(String basket_times) {
		this.basket_times = basket_times;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumbers() {
		return numbers;
	}

	public void setNumbers(String numbers) {
		this.numbers = numbers;
	}
}
