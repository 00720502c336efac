/*
 * Serializable holder for one delivery address: receiver details, the address text, province, city
 * and area codes, and an is_default flag. All of these are Strings with plain getters and setters,
 * so an instance can travel as a Serializable Intent extra.
 */
package com.torridex.yigu_android_v1.entity;

import java.io.Serializable;

/**
 * 收货地址实体类
 */
public class AddressEntity implements Serializable {

	/**
	 * Free-text address line, kept apart from the three region codes below.
	 */
	private String address;

	private String area_code;

	private String city_code;

	/**
	 * Stored as a String; this class does not interpret or validate its value.
	 */
	private String is_default;

	private String province_code;

	private String receiver_id;

	/**
	 * The mobile number and receiver_tel are two separate fields; neither is checked here.
	 */
	private String receiver_mobile;

	private String receiver_name;

	private String receiver_tel;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getProvince_code() {
		return province_code;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public String getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}

	public String getReceiver_mobile() {
		return receiver_mobile;
	}

	public void setReceiver_mobile(String receiver_mobile) {
		this.receiver_mobile = receiver_mobile;
	}

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public String getReceiver_tel() {
		return receiver_tel;
	}

	public void setReceiver_tel(String receiver_tel) {
		this.receiver_tel = receiver_tel;
	}
}
