package com.torridex.yigu_android_v1.cards;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

/** 列表的手势与行 */
final class Screens {

	/** 手指在列表上滚到顶后下拉（刷新），或滚到底后上拉（加载更多） */
	static void pull(PullToRefreshListView list, boolean up) {
		float x = 50, y = up ? list.getHeight() - 5 : 5, dy = up ? -20 : 20;
		long t = SystemClock.uptimeMillis();
		ListView lv = list.getRefreshableView();
		lv.setSelection(up ? lv.getCount() - lv.getFooterViewsCount() - 1 : lv.getHeaderViewsCount());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 30; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy * 30, 0));
	}

	/** 列表的数据条数（除去下拉头和上拉尾） */
	static int count(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 列表第 i 条数据的行（除去下拉头） */
	static View row(ListView list, int i) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}
}
