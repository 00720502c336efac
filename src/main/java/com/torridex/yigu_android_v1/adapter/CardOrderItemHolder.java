/*
 * Caches an order item row's icon, name, number, price and total views.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CardOrderItemHolder {
	ImageView mIcon;
	TextView mName;
	TextView mNumber;
	TextView mPrice;
	TextView mTotal;
}
