/*
 * Caches the name and icon views of one row for reuse.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ClassifyItemHolder {
	TextView mName;
	ImageView mIcon;
}
