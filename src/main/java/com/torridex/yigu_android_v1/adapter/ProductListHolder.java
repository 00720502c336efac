/*
 * Caches icon, name, price, delivery period, delivery frequency and buy-button views of one
 * product_list_item row.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ProductListHolder {
    ImageView mIcon;
    TextView mName;
    TextView mPrice;
    TextView mTimes;
    TextView mNums;
    Button mBtn;
}
