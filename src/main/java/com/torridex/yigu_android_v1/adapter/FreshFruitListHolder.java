/*
 * Caches the five views of one fresh-fruit row so a recycled row skips findViewById.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FreshFruitListHolder {
	ImageView mIcon;
	TextView mName;
	TextView mShopPrice;
	TextView mMarketPrice;
	Button mAddShopCar;
}
