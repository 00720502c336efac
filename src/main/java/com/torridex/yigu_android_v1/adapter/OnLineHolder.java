/*
 * Caches a recharge row's check-mark image and bank icon.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;

class OnLineHolder {
	ImageView mType;//选择。勾勾
	ImageView mBank;//银行ICON
}
