/*
 * Wraps a list of ShopCarEntity in one Serializable object; data is null until setData is called.
 */
package com.torridex.yigu_android_v1.entity;

import java.io.Serializable;
import java.util.List;

public class SerilazeEntity implements Serializable {
	List<ShopCarEntity> data;

	public List<ShopCarEntity> getData() {
		return data;
	}

	public void setData(List<ShopCarEntity> data) {
		this.data = data;
	}

}
