/*
 * Caches an icon, a name and a nested MyListView for one row.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.view.MyListView;

class ClassifyHolder {
	ImageView mIcon;
	TextView mName;
	MyListView mListView;
}
