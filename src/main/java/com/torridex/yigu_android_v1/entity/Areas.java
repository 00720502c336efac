/*
 * Plain id and name pair for an area, both Strings, with getters and setters.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 区县实体类
 */
public class Areas {

	private String areaId;

	private String areaName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
