/*
 * Reads and writes string values in the private preference file "yigu".
 */
package com.torridex.yigu_android_v1.utils;

import android.content.Context;

/**
 * 本地保存的登录信息、购物车数量等
 */
public class SharedPreferencesUtil {

	private static final String NAME = "yigu";

	// 取值，没有保存过的返回""
	public static String gainData(Context context, String key) {
		// Tests read m_id through this and treat "" as logged out.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	// 存值
	public static void leaveData(Context context, String key, String value) {
		// commit writes on the calling thread; its success result is ignored.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
