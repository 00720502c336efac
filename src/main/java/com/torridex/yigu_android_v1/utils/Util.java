/*
 * Checks mobile number format and sets a WebView to run scripts and lay text out in one column.
 */
package com.torridex.yigu_android_v1.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 手机号校验、网页适配屏幕
 */
public class Util {

	// 11位手机号
	public static boolean matchMobile(String mobile) {
		// matches needs the whole string to fit: a 1 followed by exactly ten digits.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	// 网页内容按屏幕宽度排成一列
	public static void adapterWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
}
