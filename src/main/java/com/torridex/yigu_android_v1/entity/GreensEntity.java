/*
 * Serializable holder for one category with its id, name and icon reference, all strings with
 * plain getters and setters; being Serializable, it can be passed between screens in an Intent
 * extra.
 */
package com.torridex.yigu_android_v1.entity;

import java.io.Serializable;

public class GreensEntity implements Serializable {
	private String greens_id;// 分类id
	private String greens_name;// 分类名称
	private String greens_icon;// 分类图标
	public String getGreens_id() {
		return greens_id;
	}
	public void setGreens_id(String greens_id) {
		this.greens_id = greens_id;
	}
	public String getGreens_name() {
		return greens_name;
	}
	public void setGreens_name(String greens_name) {
		this.greens_name = greens_name;
	}
	public String getGreens_icon() {
		return greens_icon;
	}
	public void setGreens_icon(String greens_icon) {
		this.greens_icon = greens_icon;
	}
	
}
