/*
 * Builds a TitlePopup exactly as the parent does; it adds no members.
 */
package com.torridex.yigu_android_v1.view;

import android.content.Context;

/**
 * 内页标题栏弹出菜单，比首页菜单多一项购物车
 */
public class TitlePopupOne extends TitlePopup {

	public TitlePopupOne(Context context) {
		super(context);
	}
}
