/*
 * Caches one menu-detail row's icon, name, check mark and price views.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuDetailProductHolder {
	ImageView mIcon;
	TextView mName;
	ImageView change_type;
	TextView mShopPrice;
}
