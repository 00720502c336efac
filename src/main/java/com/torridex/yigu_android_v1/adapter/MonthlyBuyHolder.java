/*
 * Caches the icon and four text views of one monthly-buy row.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MonthlyBuyHolder {
	ImageView mIcon;
	TextView mPrice;
	TextView mNumber;
	TextView mPeriod;
	TextView mFrequ;
}
