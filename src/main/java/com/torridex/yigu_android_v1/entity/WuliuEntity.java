/*
 * Groups driver_name, driver_mobile and order_state with a list of WuliuItem nodes, each field
 * with a plain getter and setter.
 */
package com.torridex.yigu_android_v1.entity;

import java.util.List;

/**
 * 物流信息实体类
 */
public class WuliuEntity {

	private String driver_mobile;

	private String driver_name;

	/**
	 * logistList is null until set; the class keeps the caller's list and does not sort it, so
	 * node order is whatever the caller supplies.
	 */
	private List<WuliuItem> logistList;

	private String order_state;

	public String getDriver_mobile() {
		return driver_mobile;
	}

	public void setDriver_mobile(String driver_mobile) {
		this.driver_mobile = driver_mobile;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public List<WuliuItem> getLogistList() {
		return logistList;
	}

	public void setLogistList(List<WuliuItem> logistList) {
		this.logistList = logistList;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}
}
