/*
 * Caches the four text views of one card row so that MyCardsAdapter looks them up only once per
 * inflated view.
 */
package com.torridex.yigu_android_v1.adapter;

import android.widget.TextView;

/**
 * 我的卡管理Holder
 */
class MyCardsHolder {
	TextView cardNo,cardStatus,cardAmount,cardEndDate;
}
