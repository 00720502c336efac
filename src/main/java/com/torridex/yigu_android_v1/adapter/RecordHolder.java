/*
 * Holds a record row's type, money, time and balance texts plus two line images.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RecordHolder {
    TextView mType;
    TextView mMoney;
    TextView mTime;
    TextView mBalance;
    ImageView mTopline;
    ImageView mButtomline;
}
