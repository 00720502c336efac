/*
 * Describes one node of a tree: three String fields plus a list of children of the same type, so a
 * whole hierarchy nests through nextClasses.
 */
package com.torridex.yigu_android_v1.entity;

import java.util.List;

/**
 * 分类实体类
 */
public class NextClassEntity {

	private String class_icon;

	private String class_id;

	private String class_name;

	/**
	 * nextClasses stays null until set, so code walking the tree must treat null like an empty
	 * list; the setter keeps the caller's list itself, not a copy.
	 */
	private List<NextClassEntity> nextClasses;

	public String getClass_icon() {
		return class_icon;
	}

	public void setClass_icon(String class_icon) {
		this.class_icon = class_icon;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public List<NextClassEntity> getNextClasses() {
		return nextClasses;
	}

	public void setNextClasses(List<NextClassEntity> nextClasses) {
		this.nextClasses = nextClasses;
	}
}
