/*
 * Caches one cart row's views, including its quantity buttons and trash icon, so getView looks
 * them up only when a row is inflated.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShopCarHolder {
	RelativeLayout shopcar_item;
	ImageView mIcon;
	TextView mName;
	TextView mPrice;
	EditText mNumber;
	TextView mTotal;
	ImageView mRight;
	ImageView mTrash;
	Button shopcar_reducebtn;
	Button shopcar_addbtn;
}
