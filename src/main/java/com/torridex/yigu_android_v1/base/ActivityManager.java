/*
 * Lazily created singleton that holds a list of Activity references, which callers add and remove.
 * getInstance is synchronized so that concurrent first calls create only one instance.
 */
package com.torridex.yigu_android_v1.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面管理：记录打开着的界面
 */
public class ActivityManager {

	private static ActivityManager instance;
	/**
	 * Order of addition is kept, and remove deletes the first matching reference.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
