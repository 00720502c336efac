/*
 * Serializable holder for one evaluation with an icon, six grage values, a name, a time and the
 * content text. The no-argument constructor suits setter-based filling, and the full constructor
 * builds it in one call.
 */
package com.torridex.yigu_android_v1.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance go into an Intent extra or Bundle; every field
 * is a String, which is itself serializable.
 */
public class EvaluatedEntity implements Serializable {
	private String icon;
	private String grage1;
	private String grage2;
	private String grage3;
	private String grage4;
	private String grage5;
	private String grage6;
	private String name;
	private String time;
	private String content;
	
	public EvaluatedEntity() {
		super();
	}
	/**
	 * All ten arguments are strings, so passing them in the wrong order still compiles; they must
	 * follow the order icon, grage1 to grage6, name, time, content.
	 */
	public EvaluatedEntity(String icon, String grage1, String grage2,
			String grage3, String grage4, String grage5, String grage6,
			String name, String time, String content) {
		super();
		this.icon = icon;
		this.grage1 = grage1;
		this.grage2 = grage2;
		this.grage3 = grage3;
		this.grage4 = grage4;
		this.grage5 = grage5;
		this.grage6 = grage6;
		this.name = name;
		this.time = time;
		this.content = content;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getGrage1() {
		return grage1;
	}
	public void setGrage1(String grage1) {
		this.grage1 = grage1;
	}
	public String getGrage2() {
		return grage2;
	}
	public void setGrage2(String grage2) {
		this.grage2 = grage2;
	}
	public String getGrage3() {
		return grage3;
	}
	public void setGrage3(String grage3) {
		this.grage3 = grage3;
	}
	public String getGrage4() {
		return grage4;
	}
	public void setGrage4(String grage4) {
		this.grage4 = grage4;
	}
	public String getGrage5() {
		return grage5;
	}
	public void setGrage5(String grage5) {
		this.grage5 = grage5;
	}
	public String getGrage6() {
		return grage6;
	}
	public void setGrage6(String grage6) {
		this.grage6 = grage6;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
