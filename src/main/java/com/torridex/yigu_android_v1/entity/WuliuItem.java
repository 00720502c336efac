/*
 * Pairs a node text with a time text; both are Strings kept exactly as set, with no parsing.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 物流节点实体类
 */
public class WuliuItem {

	private String node;

	private String time;

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
