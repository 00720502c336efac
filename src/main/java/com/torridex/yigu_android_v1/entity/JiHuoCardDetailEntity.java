/*
 * Carries nineteen String fields, each with one getter and one setter and nothing else. No method
 * reads or changes another field, so the order of setter calls does not matter, and an object may
 * be left partly filled with nulls.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 卡券订单详情实体类
 */
public class JiHuoCardDetailEntity {

	/**
	 * address is free text kept apart from the three code fields; nothing here keeps the text and
	 * the codes in agreement.
	 */
	private String address;

	/**
	 * area_code, city_code and province_code are separate Strings; the class does not check that
	 * the area lies in the city or the city in the province.
	 */
	private String area_code;

	/**
	 * c_amount, like every numeric-looking field here, is a String, so callers must parse it
	 * before any sum or comparison and must handle null or non-numeric text.
	 */
	private String c_amount;

	private String c_frequ;

	private String c_name;

	private String c_no;

	private String c_period;

	private String c_times;

	private String city_code;

	/**
	 * m_date and m_year are both kept as given text; no format is enforced and neither is derived
	 * from the other.
	 */
	private String m_date;

	private String m_desc;

	private String m_img;

	private String m_year;

	private String member_name;

	private String mobile;

	private String province_code;

	private String remark;

	/**
	 * week_date and week_day are stored independently, so setting one never updates the other.
	 */
	private String week_date;

	private String week_day;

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

	public String getC_amount() {
		return c_amount;
	}

	public void setC_amount(String c_amount) {
		this.c_amount = c_amount;
	}

	public String getC_frequ() {
		return c_frequ;
	}

	public void setC_frequ(String c_frequ) {
		this.c_frequ = c_frequ;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getC_no() {
		return c_no;
	}

	public void setC_no(String c_no) {
		this.c_no = c_no;
	}

	public String getC_period() {
		return c_period;
	}

	public void setC_period(String c_period) {
		this.c_period = c_period;
	}

	public String getC_times() {
		return c_times;
	}

	public void setC_times(String c_times) {
		this.c_times = c_times;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getM_date() {
		return m_date;
	}

	public void setM_date(String m_date) {
		this.m_date = m_date;
	}

	public String getM_desc() {
		return m_desc;
	}

	public void setM_desc(String m_desc) {
		this.m_desc = m_desc;
	}

	public String getM_img() {
		return m_img;
	}

	public void setM_img(String m_img) {
		this.m_img = m_img;
	}

	public String getM_year() {
		return m_year;
	}

	public void setM_year(String m_year) {
		this.m_year = m_year;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince_code() {
		return province_code;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getWeek_date() {
		return week_date;
	}

	public void setWeek_date(String week_date) {
		this.week_date = week_date;
	}

	public String getWeek_day() {
		return week_day;
	}

	public void setWeek_day(String week_day) {
		this.week_day = week_day;
	}
}
