/*
 * PagerAdapter over a list of Views that are built before it is created. Each page object is the
 * View itself, so instantiateItem attaches views.get(position) to the container and returns it,
 * destroyItem detaches it, and isViewFromObject is a plain identity check.
 */
package com.torridex.yigu_android_v1.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 标签页的ViewPager适配器，每页一个View
 */
public class MyViewPagerAdapter extends PagerAdapter {

	/**
	 * Held by reference, so getCount follows the list's current size.
	 */
	private List<View> views;

	public MyViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// 第position页的View
	public View getItemAtPosition(int position) {
		return views.get(position);
	}
}
