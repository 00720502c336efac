/*
 * Plain id and name pair for a city, both Strings, with getters and setters.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 城市实体类
 */
public class City {

	private String cityId;

	private String cityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
