/*
 * Plain holder of nine string fields describing one basket entry, with a getter and setter for
 * each and no logic; every field is null until its setter runs.
 */
package com.torridex.yigu_android_v1.entity;

public class BasketsInfoEntity {

	private String m_id;
	private String m_img;
	private String m_name;
	/**
	 * m_period, m_frequ and m_times are stored exactly as received, with no range or format
	 * checks.
	 */
	private String m_period;
	private String m_frequ;
	private String m_times;
	/**
	 * retail_price and m_amount are kept as text, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String retail_price;
	private String m_amount;
	private String m_remark;

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {

		this.m_id = m_id;
	}

	public String getM_img() {
		return m_img;
	}

	public void setM_img(String m_img) {
		this.m_img = m_img;
	}

	public String getM_name() {
		return m_name;
	}

	public void setM_name(String m_name) {
		this.m_name = m_name;
	}

	public String getM_period() {
		return m_period;
	}

	public void setM_period(String m_period) {
		this.m_period = m_period;
	}

	public String getM_frequ() {
		return m_frequ;
	}

	public void setM_frequ(String m_frequ) {
		this.m_frequ = m_frequ;
	}

	public String getM_times() {
		return m_times;
	}

	public void setM_times(String m_times) {
		this.m_times = m_times;
	}

	public String getRetail_price() {
		return retail_price;
	}

	public void setRetail_price(String retail_price) {
		this.retail_price = retail_price;
	}

	public String getM_amount() {
		return m_amount;
	}

	public void setM_amount(String m_amount) {
		this.m_amount = m_amount;
	}

	public String getM_remark() {
		return m_remark;
	}

	public void setM_remark(String m_remark) {
		this.m_remark = m_remark;
	}
}
