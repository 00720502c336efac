/*
 * Caches one order row's views: number, status, nested MyListView, two action buttons and delete.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.torridex.yigu_android_v1.view.MyListView;

class CardOrdersHolder {
	TextView mNumber;
	TextView mStatus;
	MyListView mListView;
	Button mButton1;
	Button mButton2;
	Button mDelete;
}
