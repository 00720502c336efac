/*
 * Pairs a region code with its name; AddressDbAdapter fills id from the region table's code column
 * and provinceName from its name column.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 省份实体类
 */
public class Province {

	private String id;

	private String provinceName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
