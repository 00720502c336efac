/*
 * A ScrollView that reports its vertical scroll offset to one optional listener after each scroll
 * change.
 */
package com.torridex.yigu_android_v1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能回调滚动位置的ScrollView
 */
public class MyScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		// Setting null stops callbacks; a second call replaces the first listener.
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// Only the new top offset t is passed; horizontal and old offsets are dropped.
			onScrollListener.onScroll(t);
		}
	}

	public interface OnScrollListener {
		// scrollY 滚动的距离
		void onScroll(int scrollY);
	}
}
