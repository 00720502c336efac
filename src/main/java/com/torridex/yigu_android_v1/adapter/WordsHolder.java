/*
 * Holds an icon, time and count labels, and an editable content field.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class WordsHolder {
    ImageView mIcon;
	TextView mTime;
	TextView mCounts;
	EditText mContents;
	
}
