/*
 * Holds five String fields with plain getters and setters and no logic; every field starts as null
 * and each setter stores whatever is passed, null or empty text included, unchanged.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 首页图片实体类
 */
public class ImageEntity {

	/**
	 * goods_id is kept as text; nothing here checks that it refers to an existing item.
	 */
	private String goods_id;

	private String img_link;

	private String img_name;

	private String img_src;

	private String type;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getImg_link() {
		return img_link;
	}

	public void setImg_link(String img_link) {
		this.img_link = img_link;
	}

	public String getImg_name() {
		return img_name;
	}

	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}

	public String getImg_src() {
		return img_src;
	}

	public void setImg_src(String img_src) {
		this.img_src = img_src;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
