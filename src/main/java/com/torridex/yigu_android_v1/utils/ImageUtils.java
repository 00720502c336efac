/*
 * Sets a view's layout size to given pixel width and height. The view keeps whatever params type
 * its parent gave it.
 */
package com.torridex.yigu_android_v1.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按屏幕宽度设置控件宽高
 */
public class ImageUtils {

	/**
	 * Same as adapterSgreenView; the ImageView type changes nothing.
	 */
	public static void adapterSgreenImageView(ImageView imageView, int width, int height) {
		adapterSgreenView(imageView, width, height);
	}

	// 改原有的LayoutParams，保留父布局的类型
	public static void adapterSgreenView(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view without params gets a plain ViewGroup.LayoutParams.
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		// Changing the fields alone does not request a new layout; setting the params back does.
		view.setLayoutParams(params);
	}
}
