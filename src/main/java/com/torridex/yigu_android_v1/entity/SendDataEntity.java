/*
 * Holds a data string, a name and a list of day strings, with plain getters and setters.
 */
package com.torridex.yigu_android_v1.entity;

import java.util.List;

/**
 * 配送日期实体类
 */
public class SendDataEntity {

	private String data;

	/**
	 * day_list stays null until set, and the setter keeps the caller's list itself.
	 */
	private List<String> day_list;

	private String name;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public List<String> getDay_list() {
		return day_list;
	}

	public void setDay_list(List<String> day_list) {
		this.day_list = day_list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
