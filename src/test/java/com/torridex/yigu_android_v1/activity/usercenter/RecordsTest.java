/*
 * Builds real consumption records by placing and paying orders through DataService, then opens the
 * record screen from the member centre and checks paging and balances. The screen fills content_fl
 * with either the record list or an empty-state text view, so tests wait for that frame to be
 * populated.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.http.DataService;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** 消费记录：每页10条，上拉加载下一页，下拉回到第一页；没有记录时的空视图 */
public class RecordsTest extends MemberScreens {

	/** 屏幕高到两页都显示得下，上拉从列表末尾开始 */
	@Test
	@Config(qualifiers = "h3000dp")
	public void pagesOfRecords() throws Exception {
		for (int i = 0; i < 11; i++) {
			// Each round buys one item and pays for the order, giving one 18.00 consumption
			// record, 11 in all.
			DataService.AddShopCarUrl(map("m_id", "1", "goods_id", "304", "buy_num", "1"));
			DataService.pay("m_id=1&order_id=" + DataService
					.orderSubmmitAddress("m_id=1&addr_id=1&pay_type=4&send_date=&order_remark=").get("order_id"));
		}
		UserCenterActivity centre = centre();
		click(centre, R.id.center_rechargerecord);
		ConsumeRecordActivity screen = open(ConsumeRecordActivity.class, next(centre, ConsumeRecordActivity.class));
		// record_lv may not exist until the first reply arrives, so it is looked up only after
		// this wait.
		until(() -> screen.findViewById(R.id.record_lv) != null);
		PullToRefreshListView records = (PullToRefreshListView) screen.findViewById(R.id.record_lv);
		ListView list = records.getRefreshableView();
		until(() -> count(list) == 10);
		assertEquals("类型：消费", text(row(list, 1), R.id.record_type));
		assertEquals("金额：￥18.00", text(row(list, 1), R.id.record_money));
		// Row 1 is the newest record: starting from 300.00, 300 − 11 × 18 = 102.00.
		assertEquals("余额：￥102.00", text(row(list, 1), R.id.record_balance));

		pull(records, false);
		until(() -> count(list) == 11);
		// The eleventh row is the first payment: 300 − 18 = 282.00.
		assertEquals("余额：￥282.00", text(row(list, 11), R.id.record_balance));
		pull(records, false);
		until(() -> "没有更多数据".equals(toast()));
		assertEquals(11, count(list));
		pull(records, true);
		until(() -> count(list) == 10);
		assertEquals("余额：￥102.00", text(row(list, 1), R.id.record_balance));
	}

	@Test
	public void noRecordsShowsEmptyView() throws Exception {
		login();
		ConsumeRecordActivity screen = open(ConsumeRecordActivity.class);
		FrameLayout content = (FrameLayout) screen.findViewById(R.id.content_fl);
		// With no records the frame holds a single child, the empty-state text view.
		until(() -> content.getChildCount() == 1);
		assertEquals("暂无数据", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
