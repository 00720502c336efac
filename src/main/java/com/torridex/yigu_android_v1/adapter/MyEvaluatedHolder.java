/*
 * Caches one evaluated row's widgets so that getView can skip repeated lookups.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class MyEvaluatedHolder {

	ImageView mIcon;
	RatingBar mGrade1,mGrade2,mGrade3,mGrade4,mGrade5,mGrade6;
	TextView mContent;
}
