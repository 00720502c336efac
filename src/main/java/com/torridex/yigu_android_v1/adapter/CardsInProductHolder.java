/*
 * Caches the layout and three text views of a CarInProductAdapter row.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class CardsInProductHolder {
	LinearLayout item_ll;
	TextView mName;
	TextView mNum;
	TextView mNo;
}
