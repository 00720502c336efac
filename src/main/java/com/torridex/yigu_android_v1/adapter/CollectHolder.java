/*
 * Caches a row's icon, name, two prices, price layout and cancle_btn button for reuse.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CollectHolder {
	ImageView mIcon;
	TextView mName;
	TextView mShopPrice;
	TextView mMarketPrice;
	RelativeLayout price_ll;
	Button cancle_btn;
}
