/*
 * Holds one line item as six String fields and implements Serializable; since every field is a
 * String, the whole object serializes through standard Java serialization without extra code.
 */
package com.torridex.yigu_android_v1.entity;

import java.io.Serializable;

/**
 * 订单商品实体类
 */
public class ShopCarEntity implements Serializable {

	private String mIcon;

	private String mId;

	private String mName;

	private String mNumber;

	private String mPrice;

	/**
	 * mTotal is stored separately from mPrice and mNumber and is never recomputed from them here,
	 * so the three can disagree when set independently.
	 */
	private String mTotal;

	public String getmIcon() {
		return mIcon;
	}

	public void setmIcon(String mIcon) {
		this.mIcon = mIcon;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmNumber() {
		return mNumber;
	}

	public void setmNumber(String mNumber) {
		this.mNumber = mNumber;
	}

	public String getmPrice() {
		return mPrice;
	}

	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getmTotal() {
		return mTotal;
	}

	public void setmTotal(String mTotal) {
		this.mTotal = mTotal;
	}
}
