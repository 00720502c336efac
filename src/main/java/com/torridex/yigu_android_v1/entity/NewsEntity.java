/*
 * Holds five String fields with plain getters and setters and no logic; all start as null.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 资讯详情实体类
 */
public class NewsEntity {

	/**
	 * n_content is stored exactly as passed, with no trimming, length limit or escaping, so the
	 * reader gets the same text back.
	 */
	private String n_content;

	private String n_id;

	private String n_img;

	private String n_name;

	private String roundup;

	public String getN_content() {
		return n_content;
	}

	public void setN_content(String n_content) {
		this.n_content = n_content;
	}

	public String getN_id() {
		return n_id;
	}

	public void setN_id(String n_id) {
		this.n_id = n_id;
	}

	public String getN_img() {
		return n_img;
	}

	public void setN_img(String n_img) {
		this.n_img = n_img;
	}

	public String getN_name() {
		return n_name;
	}

	public void setN_name(String n_name) {
		this.n_name = n_name;
	}

	public String getRoundup() {
		return roundup;
	}

	public void setRoundup(String roundup) {
		this.roundup = roundup;
	}
}
