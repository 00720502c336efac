/*
 * Holds one message record as six String fields with plain getters and setters.
 */
package com.torridex.yigu_android_v1.entity;

/**
 * 留言实体类
 */
public class WordsEntity {

	/**
	 * content is stored unchanged, with no trimming or length limit.
	 */
	private String content;

	private String id;

	private String in_date;

	/**
	 * is_reply is a String, not a boolean, so callers compare its text and must treat null as
	 * unset.
	 */
	private String is_reply;

	private String membername;

	private String type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIn_date() {
		return in_date;
	}

	public void setIn_date(String in_date) {
		this.in_date = in_date;
	}

	public String getIs_reply() {
		return is_reply;
	}

	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}

	public String getMembername() {
		return membername;
	}

	public void setMembername(String membername) {
		this.membername = membername;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
