/*
 * Caches one menu grid cell's icon and title views.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuHolder {
	ImageView mIcon;
	TextView mTitle;
}
