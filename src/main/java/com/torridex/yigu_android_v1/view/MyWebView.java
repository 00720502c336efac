/*
 * A WebView subclass whose two-argument constructor lets layouts inflate it; it adds no behavior.
 */
package com.torridex.yigu_android_v1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 详情页里显示HTML内容的WebView
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
