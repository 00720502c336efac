/*
 * Caches the views of one CharactReserveAdapter row, including the MyWebView whose settings are
 * applied once at inflation.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.view.MyWebView;

class CharactReserveHolder {
	ImageView mIcon;
	TextView mNo;
	TextView mName;
	TextView mShopPrice;
	TextView mMarketPrice;
	MyWebView mDetail;
	Button mAddShopCar;
	TextView mNumbers;
}
