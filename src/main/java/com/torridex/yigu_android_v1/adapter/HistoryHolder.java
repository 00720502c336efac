/*
 * Caches the views of one history row, including the period and frequency fields, for reuse.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HistoryHolder {
	ImageView mIcon;
	TextView mName;
	TextView mShopPrice;
	TextView mMarketPrice;
	TextView mPeriod;
	TextView mFreque;
}
