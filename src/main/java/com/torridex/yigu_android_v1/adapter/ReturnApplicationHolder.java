/*
 * Caches one return_application_item row's check mark, icon, name, quantity, minus and plus
 * buttons, and clickable row layout.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ReturnApplicationHolder {
    ImageView mCheck;
    ImageView mIcon;
    TextView mName;
    TextView mNumber;
    Button mReducebtn;
    Button mAddbtn;
    LinearLayout products_itemll;
}
