/*
 * Holds one grid cell's looked-up views for reuse by ActivityGridViewAdapter.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ActivityHolder {
	ImageView mIcon;
	TextView mName;
	TextView mMallPrice;
	TextView mRetailPrice;
}
