/*
 * Tests the reservation lists and detail screen: two paged lists of running and ended specials,
 * and a detail with a day, hour, minute and second countdown. shown turns the four countdown
 * fields into seconds and ticks waits for single-second steps. rest and more edit the specials in
 * StoreServer before a screen is opened, which sets up the timing and paging cases. Reserving is
 * checked behind the login gate, with the badge adding to a preset shopcar_sum.
 */
package com.torridex.yigu_android_v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.entity.SpecialEntity;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import store.StoreServer;

/** 特色预订：正在预订与往期两个列表，预订详情的倒计时、预订和展开收起 */
public class ReserveTest extends JobTest {

	static ActivityController<CharactReserveDetailActivity> detail(Intent intent) throws InterruptedException {
		ActivityController<CharactReserveDetailActivity> controller = Robolectric
				.buildActivity(CharactReserveDetailActivity.class, intent).setup();
		// Waiting for the new price means the detail data has loaded before the countdown is read.
		until(() -> !text(controller.get(), R.id.product_detail_nprice).isEmpty());
		return controller;
	}

	static Intent special(String pageType, String id, String goodsId) {
		return new Intent().putExtra("pageType", pageType).putExtra("special_id", id).putExtra("goods_id", goodsId);
	}

	/** 倒计时显示的总秒数，各位都在范围内 */
	static int shown(CharactReserveDetailActivity screen) {
		int day = Integer.parseInt(text(screen, R.id.time_day));
		int hours = Integer.parseInt(text(screen, R.id.time_hours));
		int fen = Integer.parseInt(text(screen, R.id.time_fen));
		int miao = Integer.parseInt(text(screen, R.id.time_miao));
		assertTrue(day >= 0 && hours >= 0 && hours < 24 && fen >= 0 && fen < 60 && miao >= 0 && miao < 60);
		// For 9 days, 23 hours, 59 minutes and 30 seconds this gives ((9*24+23)*60+59)*60+30 =
		// 863970; a unit out of range, such as 60 seconds or a negative value, fails the check
		// above.
		return ((day * 24 + hours) * 60 + fen) * 60 + miao;
	}

	/** 等 n 次跳秒，每次少一秒 */
	static void ticks(CharactReserveDetailActivity screen, int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			int before = shown(screen);
			// Each wait must end exactly one second lower, so a skipped or repeated second fails.
			until(() -> shown(screen) != before);
			assertEquals(before - 1, shown(screen));
		}
	}

	/** 活动还剩 seconds 秒 */
	static void rest(String id, double seconds) throws Exception {
		StoreServer.reset();
		// Days are stored as a fraction, so 3603 seconds becomes 3603/86400, about 0.0417 days;
		// the store is reset before this edit.
		StoreServer.rows("specials", "id", id).get(0).put("days", String.valueOf(seconds / 86400));
	}

	@Test
	public void runningAndEndedListsReserveBehindTheGate() throws Exception {
		CharactReserveActivity screen = open(CharactReserveActivity.class);
		PullToRefreshListView running = (PullToRefreshListView) screen.findViewById(R.id.product_lv1);
		until(() -> count(running.getRefreshableView()) == 2);
		// Row positions count the list header, so the first item, NO.1, is row 1.
		View first = row(running.getRefreshableView(), 1);
		assertEquals("NO.1 智利车厘子 ￥68.00元 已经有36人购买 我要预订", text(first, R.id.product_no) + " "
				+ text(first, R.id.product_name) + " " + text(first, R.id.product_shop_price) + " "
				+ text(first, R.id.product_buynumers) + " " + text(first, R.id.product_add_shopcar));
		pull(running, false);
		assertEquals("没有更多数据", toast());
		// The bought count is changed in the store, so the pull-down refresh must show 40.
		StoreServer.rows("specials", "id", "1").get(0).put("ordered_num", "40");
		pull(running, true);
		assertEquals("已经有40人购买", text(row(running.getRefreshableView(), 1), R.id.product_buynumers));

		PullToRefreshListView ended = CatalogueTest.list(screen, R.id.tvTag2, R.id.product_lv2);
		until(() -> count(ended.getRefreshableView()) == 1);
		ListView rows = ended.getRefreshableView();
		assertEquals("宁波水磨年糕 已结束", text(row(rows, 1), R.id.product_name) + " "
				+ text(row(rows, 1), R.id.product_add_shopcar));
		rows.performItemClick(row(rows, 1), 1, 1);
		Intent intent = next(screen, CharactReserveDetailActivity.class);
		// The ended item passes page type 2 together with its own special and goods ids.
		assertEquals("2 3 304", intent.getStringExtra("pageType") + " " + intent.getStringExtra("special_id") + " "
				+ intent.getStringExtra("goods_id"));

		click(screen, R.id.tvTag1);
		View reserve = row(running.getRefreshableView(), 1).findViewById(R.id.product_add_shopcar);
		gate(screen, reserve);
		login();
		// The cart sum is preset to 1, so the badge must show that sum plus the one reserved,
		// which is 2.
		SharedPreferencesUtil.leaveData(screen, "shopcar_sum", "1");
		reserve.performClick();
		until(() -> "已加入购物车".equals(toast()));
		assertEquals(2, badge(screen));
		assertEquals(1, StoreServer.rows("cart", "m_id", "1", "cart_goods", "101", "buy_num", "1").size());
	}

	@Test
	public void recycledRowOfAnItemWithoutDescriptionDropsThePreviousOne() throws Exception {
		CharactReserveActivity screen = open(CharactReserveActivity.class);
		ListView running = ((PullToRefreshListView) screen.findViewById(R.id.product_lv1)).getRefreshableView();
		until(() -> count(running) == 2);
		ListAdapter items = ((HeaderViewListAdapter) running.getAdapter()).getWrappedAdapter();
		((SpecialEntity) items.getItem(1)).setShort_desc(null);
		// Item 1 loses its description and is drawn into the view made for item 0; the web view
		// must then hold empty data and not item 0's description.
		View recycled = items.getView(1, items.getView(0, null, running), running);
		assertEquals("西湖龙井 ", text(recycled, R.id.product_name) + " "
				+ shadowOf((WebView) recycled.findViewById(R.id.product_detail)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void detailCountsDownReservesAndFoldsItsSections() throws Exception {
		ActivityController<CharactReserveDetailActivity> controller = detail(special("1", "1", "101"));
		CharactReserveDetailActivity screen = controller.get();
		assertEquals("￥68.00 ￥108.00 36", text(screen, R.id.product_detail_nprice) + " "
				+ text(screen, R.id.product_detail_oprice) + " " + text(screen, R.id.goods_detai_buynum));
		assertEquals("<p>预订结束后三天内发货</p>",
				shadowOf((WebView) screen.findViewById(R.id.peisong_webview)).getLastLoadDataWithBaseURL().data);
		assertEquals("9 23 59", text(screen, R.id.time_day) + " " + text(screen, R.id.time_hours) + " "
				+ text(screen, R.id.time_fen));
		ticks(screen, 1);

		int[][] sections = { { R.id.expandable_peisong_button, R.id.peisong_ll },
				{ R.id.expandable_detai_button, R.id.productdetail_ll } };
		for (int[] section : sections) {
			click(screen, section[0]);
			assertEquals(View.VISIBLE, screen.findViewById(section[1]).getVisibility());
			click(screen, section[0]);
			assertEquals(View.GONE, screen.findViewById(section[1]).getVisibility());
		}

		gate(screen, screen.findViewById(R.id.product_add_shopcar));
		login();
		// The preset sum of 3 plus the one reserved gives a badge of 4.
		SharedPreferencesUtil.leaveData(screen, "shopcar_sum", "3");
		click(screen, R.id.product_add_shopcar);
		until(() -> "已加入购物车".equals(toast()));
		assertEquals(4, badge(screen));
		assertEquals(1, StoreServer.rows("cart", "m_id", "1", "cart_goods", "101").size());

		controller.pause().stop().destroy();
		// timeFlag must be false once the screen is destroyed, as it also must be when the
		// countdown reaches zero or the screen is left during loading.
		assertFalse(screen.timeFlag);
	}

	@Test
	public void countdownBorrowsAcrossUnitsStopsAtZeroAndEndedOnesSaySo() throws Exception {
		CharactReserveDetailActivity ended = detail(special("2", "3", "304")).get();
		// An ended special shows zero in every unit and refuses to reserve.
		assertEquals(0, shown(ended));
		assertEquals("已结束", text(ended, R.id.product_add_shopcar));
		click(ended, R.id.product_add_shopcar);
		assertEquals("该活动已结束", toast());

		rest("1", 3603);
		ActivityController<CharactReserveDetailActivity> hour = detail(special("1", "1", "101"));
		int start = shown(hour.get());
		assertTrue(start >= 3600);
		// Counting down to 3598 crosses the hour. From a start of 3602 there are four ticks, 3602,
		// 3601, 3600, 3599, 3598, and at the step from 3600 the display turns from 0 1 0 0 into 0
		// 0 59 59.
		ticks(hour.get(), start - 3598);
		hour.pause().stop().destroy();

		rest("1", 4.5);
		CharactReserveDetailActivity last = detail(special("1", "1", "101")).get();
		// With 4.5 seconds left the display reaches zero; 1.5 seconds later it must still read
		// zero with timeFlag false, so the countdown stops there instead of going negative.
		until(() -> shown(last) == 0);
		Thread.sleep(1500);
		settle(10);
		assertEquals(0, shown(last));
		assertFalse(last.timeFlag);
	}

	@Test
	public void leavingWhileTheDetailLoadsStartsNoCountdown() throws Exception {
		CountDownLatch hold = new CountDownLatch(1);
		// A task blocked on the latch occupies the serial executor, which runs one task at a time,
		// so any work the screen queues there waits until countDown.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		ActivityController<CharactReserveDetailActivity> controller = Robolectric
				.buildActivity(CharactReserveDetailActivity.class, special("1", "1", "101")).setup();
		CharactReserveDetailActivity screen = controller.get();
		// The screen is left and destroyed while its load is held back; once released, the data
		// still fills in, but no countdown may start.
		click(screen, R.id.return_btn);
		controller.pause().stop().destroy();
		hold.countDown();
		until(() -> !text(screen, R.id.product_detail_nprice).isEmpty());
		assertFalse(screen.timeFlag);
	}

	@Test
	public void endedFirstPageStaysWithEndedWhenRunningIsPulled() throws Exception {
		CharactReserveActivity screen = open(CharactReserveActivity.class);
		PullToRefreshListView running = (PullToRefreshListView) screen.findViewById(R.id.product_lv1);
		PullToRefreshListView ended = (PullToRefreshListView) screen.findViewById(R.id.product_lv2);
		// 翻到往期又马上翻回，往期首页还没显示就下拉正在预订
		click(screen, R.id.tvTag2);
		click(screen, R.id.tvTag1);
		// As in MenuTest, the ended list's first page must not land in the running list when the
		// running list is pulled.
		assertTrue(drag(running, true));
		CatalogueTest.drained(CharactReserveActivity.class);
		until(() -> !running.isRefreshing());
		assertEquals(2, count(running.getRefreshableView()));
		assertEquals(1, count(ended.getRefreshableView()));
	}

	/** 替身里再加几个照 1 号的特色预订，各剩 days 天 */
	static void more(String... days) throws Exception {
		for (String d : days) {
			// Parsing the row's string gives an independent copy of the first special, and each
			// copy gets an id one past the current row count.
			StoreServer.add("specials", new JSONObject(StoreServer.rows("specials").get(0).toString())
					.put("id", "" + (StoreServer.rows("specials").size() + 1)).put("days", d));
		}
	}

	@Test
	public void emptyPullFromTheEndAsksForTheSamePageAgain() throws Exception {
		// Four added specials with 10 days join the two running ones, which gives six rows; the
		// two added with -1 days get ids 8 and 9 and do not show as running.
		more("10", "10", "10", "10", "-1", "-1");
		CharactReserveActivity screen = open(CharactReserveActivity.class);
		PullToRefreshListView running = (PullToRefreshListView) screen.findViewById(R.id.product_lv1);
		until(() -> count(running.getRefreshableView()) == 6);
		pull(running, false);
		assertEquals("没有更多数据", toast());
		StoreServer.rows("specials", "id", "8").get(0).put("days", "10");
		StoreServer.rows("specials", "id", "9").get(0).put("days", "10");
		// Once 8 and 9 have 10 days, the next pull from the end asks again for the page that came
		// back empty and adds both, which gives 8.
		pull(running, false);
		assertEquals(8, count(running.getRefreshableView()));
	}
}
