/*
 * Holds one product's icon, name, two prices, detail and purchase quantity, all as strings, with
 * three constructors that fill different subsets.
 */
package com.torridex.yigu_android_v1.entity;

public class ProductEntity1 {
	/**
	 * No constructor takes an icon, so product_icon is set only through setProduct_icon.
	 */
	private String product_icon;// 商品图标
	private String product_name;// 商品名称
	private String product_shop;// 依谷价
	private String product_market;// 市场价格
	private String product_detail;// 商品详情
	private String product_buynumbers;// 购买数量

	public ProductEntity1() {
		super();
	}

	/**
	 * Sets only the name and the two prices; icon, detail and buy count stay null.
	 */
	public ProductEntity1(String product_name, String product_shop,
			String product_market) {
		super();
		this.product_name = product_name;
		this.product_shop = product_shop;
		this.product_market = product_market;
	}

	/**
	 * Argument order is name, shop price, market price, detail, buy count; since all are strings,
	 * a swap still compiles.
	 */
	public ProductEntity1(String product_name, String product_shop,
			String product_market, String product_detail,
			String product_buynumbers) {
		super();
		this.product_name = product_name;
		this.product_shop = product_shop;
		this.product_market = product_market;
		this.product_detail = product_detail;
		this.product_buynumbers = product_buynumbers;
	}

	/**
	 * The quantity is text, so it must be parsed before any arithmetic.
	 */
	public String getProduct_buynumbers() {
		return product_buynumbers;
	}

	public void setProduct_buynumbers(String product_buynumbers) {
		this.product_buynumbers = product_buynumbers;
	}

	public String getProduct_detail() {
		return product_detail;
	}

	public void setProduct_detail(String product_detail) {
		this.product_detail = product_detail;
	}

	public String getProduct_icon() {
		return product_icon;
	}

	public void setProduct_icon(String product_icon) {
		this.product_icon = product_icon;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_shop() {
		return product_shop;
	}

	public void setProduct_shop(String product_shop) {
		this.product_shop = product_shop;
	}

	public String getProduct_market() {
		return product_market;
	}

	public void setProduct_market(String product_market) {
		this.product_market = product_market;
	}
}
