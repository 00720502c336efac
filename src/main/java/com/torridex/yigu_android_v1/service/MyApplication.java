/*
 * Initializes the image loader with default settings when the process starts. Also holds a static
 * flag: TitlePopup raises it on "分类" so the home page opens its side menu, and StartTest expects
 * it cleared once that page has opened.
 */
package com.torridex.yigu_android_v1.service;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载，保存“分类”标识
 */
public class MyApplication extends Application {

	// 为true时首页打开侧边栏
	private static boolean classifyFlag = false;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static boolean isClassifyFlag() {
		return classifyFlag;
	}

	public static void setClassifyFlag(boolean flag) {
		classifyFlag = flag;
	}
}
