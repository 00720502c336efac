/*
 * Caches the four views of one order_buy_item row for OrderBuyAdapter.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderBuyHolder {
    ImageView mIcon;
    TextView mName;
    TextView mPrice;
    TextView mNumber;
}
