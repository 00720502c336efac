/*
 * Caches a send row's name label and day spinner for view reuse.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.Spinner;
import android.widget.TextView;

class SendDataHolder {
	TextView mName;
	Spinner mSpinner;
}
