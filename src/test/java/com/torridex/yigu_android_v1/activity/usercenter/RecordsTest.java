package com.torridex.yigu_android_v1.activity.usercenter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.http.DataService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** 消费记录：每页10条，上拉加载下一页，下拉回到第一页；没有记录时的空视图 */
public class RecordsTest extends MemberScreens {

	/** 手指在列表上从 from 分十步拖到 to 再松开 */
	private static void drag(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String row(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	/** 屏幕高到两页都显示得下，上拉从列表末尾开始 */
	@Test
	@Config(qualifiers = "h3000dp")
	public void pagesOfRecords() throws Exception {
		for (int i = 0; i < 11; i++) {
			DataService.AddShopCarUrl(map("m_id", "1", "goods_id", "304", "buy_num", "1"));
			DataService.pay("m_id=1&order_id=" + DataService
					.orderSubmmitAddress("m_id=1&addr_id=1&pay_type=4&send_date=&order_remark=").get("order_id"));
		}
		UserCenterActivity centre = centre();
		click(centre, R.id.center_rechargerecord);
		ConsumeRecordActivity screen = open(ConsumeRecordActivity.class, next(centre, ConsumeRecordActivity.class));
		until(() -> screen.findViewById(R.id.record_lv) != null);
		PullToRefreshListView records = (PullToRefreshListView) screen.findViewById(R.id.record_lv);
		ListView list = records.getRefreshableView();
		until(() -> list.getAdapter().getCount() == 10 + 2);
		assertEquals("类型：消费", row(list, 1, R.id.record_type));
		assertEquals("金额：￥18.00", row(list, 1, R.id.record_money));
		assertEquals("余额：￥102.00", row(list, 1, R.id.record_balance));

		drag(records, 1500, 1200);
		until(() -> list.getAdapter().getCount() == 11 + 2);
		assertEquals("余额：￥282.00", row(list, 11, R.id.record_balance));
		drag(records, 1500, 1200);
		until(() -> "没有更多数据".equals(toast()));
		assertEquals(11 + 2, list.getAdapter().getCount());
		drag(records, 100, 400);
		until(() -> list.getAdapter().getCount() == 10 + 2);
		assertEquals("余额：￥102.00", row(list, 1, R.id.record_balance));
	}

	@Test
	public void noRecordsShowsEmptyView() throws Exception {
		login();
		ConsumeRecordActivity screen = open(ConsumeRecordActivity.class);
		FrameLayout content = (FrameLayout) screen.findViewById(R.id.content_fl);
		until(() -> content.getChildCount() == 1);
		assertEquals("暂无数据", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
