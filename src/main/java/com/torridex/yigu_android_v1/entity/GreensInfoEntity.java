/*
 * Holder for one menu's detail: id, name, image, info and roundup text and a collect count as
 * Strings, plus a goods list of ProductsEntity. getGoods returns the stored list itself, so
 * changes made by a caller show up here, and it is null until setGoods is called.
 */
package com.torridex.yigu_android_v1.entity;

import java.util.List;

/**
 * 菜谱详情实体类
 */
public class GreensInfoEntity {

	private String collect_num;

	/**
	 * Starts as null; the only way to set it is setGoods.
	 */
	private List<ProductsEntity> goods;

	private String menu_id;

	private String menu_img;

	private String menu_info;

	private String menu_name;

	private String menu_roundup;

	public String getCollect_num() {
		return collect_num;
	}

	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}

	public List<ProductsEntity> getGoods() {
		return goods;
	}

	public void setGoods(List<ProductsEntity> goods) {
		this.goods = goods;
	}

	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getMenu_img() {
		return menu_img;
	}

	public void setMenu_img(String menu_img) {
		this.menu_img = menu_img;
	}

	public String getMenu_info() {
		return menu_info;
	}

	public void setMenu_info(String menu_info) {
		this.menu_info = menu_info;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getMenu_roundup() {
		return menu_roundup;
	}

	public void setMenu_roundup(String menu_roundup) {
		this.menu_roundup = menu_roundup;
	}
}
