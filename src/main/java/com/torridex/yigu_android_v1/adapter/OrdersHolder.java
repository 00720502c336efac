/*
 * Holds one order row's number and status texts, a nested MyListView and three buttons.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.torridex.yigu_android_v1.view.MyListView;

class OrdersHolder {
    TextView mNumber;
    TextView mStatus;
    MyListView mListView;
    Button mButton1;
    Button mButton2;
    Button mDelete;

}
