/*
 * Caches one address row's views, looked up once by AddressListAdapter.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AddressHolder {
	TextView mName;
	TextView mPhone;
	TextView mAddress;
	ImageView mType;
	LinearLayout mModified;
}
