/*
 * Caches the four views of one return row so getView skips findViewById.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ReturnSerchItemHolder {
    ImageView mIcon;
	TextView mName;
	TextView mNumber;
	TextView mPrice;
	
}
