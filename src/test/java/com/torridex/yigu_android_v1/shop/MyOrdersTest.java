/*
 * Tests MyOrderActivity's three tabs: unpaid orders with paging, deletion and payment; orders
 * awaiting receipt with the signed receipt and logistics; completed orders with reviews and
 * returns. Order details are reached by tapping a product row. tab() clicks a header and waits for
 * n rows. Several tests issue clicks before any reply and check that each reply acts on its own
 * order.
 */
package com.torridex.yigu_android_v1.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.OrderPayActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LookLogisticsActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyOrderActivity;
import com.torridex.yigu_android_v1.activity.usercenter.OrderDetailActivity;
import com.torridex.yigu_android_v1.activity.usercenter.ReturnSerchActivity;
import com.torridex.yigu_android_v1.activity.usercenter.ToEvaluateActivity;

import org.junit.Test;

import store.StoreServer;

/** 我的订单：三个标签页、翻页、取消、付款、确认收货、物流、各状态的订单详情 */
public class MyOrdersTest extends ShopFlow {

	/** 切到第 tab 页，等它的列表有 n 行 */
	private static ListView tab(MyOrderActivity orders, int tab, int list, int n) throws Exception {
		// The tab index 0, 1 or 2 selects the matching header.
		click(orders, new int[] { R.id.tvTag1, R.id.tvTag2, R.id.tvTag3 }[tab]);
		return tabList(orders, list, n);
	}

	/** 点订单行里的商品：打开订单详情 */
	private static void product(View row) {
		ListView products = (ListView) row.findViewById(R.id.order_products_lv);
		products.performItemClick(row(products, 0), 0, 0);
	}

	@Test
	public void unpaidTabPagesCancelsAndPays() throws Exception {
		login();
		// Ten balance orders and then one online order: a page holds 10, newest first, so the
		// online order is row 0 and the oldest needs the pull.
		for (int i = 0; i < 10; i++) {
			order("4", "104", "1");
		}
		String online = order("2", "103", "2");
		MyOrderActivity orders = open(MyOrderActivity.class);
		ListView lv = tab(orders, 0, R.id.nonPaymentListView, 10);
		View row = row(lv, 0);
		assertEquals("订单号：" + online, text(row, R.id.order_number));
		View item = row((ListView) row.findViewById(R.id.order_products_lv), 0);
		assertEquals("烟台红富士苹果", text(item, R.id.order_item_name));
		assertEquals("数量：2", text(item, R.id.order_item_number));
		assertEquals("小计：￥59.80", text(item, R.id.order_item_total));

		// Pulling for more loads the 11th row, the first order stored.
		pull((PullToRefreshListView) orders.findViewById(R.id.nonPaymentListView), false);
		until(() -> count(lv) == 11);

		// order_button2 on an unpaid order opens payment with that order's pay_type "2".
		row.findViewById(R.id.order_button2).performClick();
		Intent pay = next(orders, OrderPayActivity.class);
		assertEquals(online, pay.getStringExtra("order_id"));
		assertEquals("2", pay.getStringExtra("pay_type"));

		// The first stored row is the oldest balance order, now at row 10.
		String balance = StoreServer.rows("orders").get(0).optString("order_id");
		row(lv, 10).findViewById(R.id.order_button1).performClick();
		OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
		until(() -> text(detail, R.id.order_number).equals("订单号: " + balance));
		assertTrue(detail.findViewById(R.id.non_pay_btn).isShown());
		click(detail, R.id.non_pay_btn);
		pay = next(detail, OrderPayActivity.class);
		assertEquals(balance, pay.getStringExtra("order_id"));
		assertEquals("4", pay.getStringExtra("pay_type"));

		// Deleting removes the order from the list and from the store.
		row(lv, 0).findViewById(R.id.order_delete).performClick();
		until(() -> count(lv) == 10);
		assertEquals("订单已删除", toast());
		assertEquals(0, StoreServer.rows("orders", "order_id", online).size());
	}

	@Test
	public void twoDeletesBeforeTheFirstReplyRemoveTheirOwnOrders() throws Exception {
		login();
		// kept was created first, so it is listed last; deleting rows 0 and 1 before either reply
		// must still leave kept.
		String kept = order("2", "101", "1");
		order("2", "102", "1");
		order("2", "103", "1");
		MyOrderActivity orders = open(MyOrderActivity.class);
		ListView lv = tab(orders, 0, R.id.nonPaymentListView, 3);
		row(lv, 0).findViewById(R.id.order_delete).performClick();
		row(lv, 1).findViewById(R.id.order_delete).performClick();
		until(() -> count(lv) == 1);
		assertEquals("订单号：" + kept, text(row(lv, 0), R.id.order_number));
		assertEquals(1, StoreServer.rows("orders").size());
	}

	@Test
	public void twoReviewTapsBeforeTheFirstReplyOpenEachOrdersForm() throws Exception {
		login();
		// Two completed orders; both review taps go out before the first reply.
		done("104", "1");
		done("103", "1");
		MyOrderActivity orders = open(MyOrderActivity.class);
		ListView lv = tab(orders, 2, R.id.historyListView, 2);
		for (int i = 0; i < 2; i++) {
			row(lv, i).findViewById(R.id.order_button1).performClick();
		}
		until(() -> orders.findViewById(R.id.progress_bar_hint) == null);
		// next() 先取出最后打开的那个
		for (int i = 1; i >= 0; i--) {
			assertEquals(text(row(lv, i), R.id.order_number),
					"订单号：" + next(orders, ToEvaluateActivity.class).getStringExtra("order_id"));
		}
	}

	@Test
	public void toReceiveTabNeedsSignerAndShowsLogisticsAndDetail() throws Exception {
		login();
		// Both are cash-on-delivery orders awaiting receipt; id is newer, so it is row 0.
		String first = order("1", "104", "1");
		String id = order("1", "103", "1");
		MyOrderActivity orders = open(MyOrderActivity.class);
		ListView lv = tab(orders, 1, R.id.dispatchingListView, 2);
		View row = row(lv, 0);
		assertEquals("待收货", text(row, R.id.order_status));

		// Logistics gets the order id, its status and send_type "1".
		row.findViewById(R.id.order_button2).performClick();
		Intent look = next(orders, LookLogisticsActivity.class);
		assertEquals(id, look.getStringExtra("order_id"));
		assertEquals("待收货", look.getStringExtra("order_status"));
		assertEquals("1", look.getStringExtra("send_type"));

		// The receipt dialog requires a signer's name; on success the dialog closes and the order
		// moves to type "2".
		row.findViewById(R.id.order_button1).performClick();
		click(orders, R.id.queding_btn);
		assertEquals("请签上您的姓名", toast());
		type(orders, R.id.receiver_name, "小依");
		click(orders, R.id.queding_btn);
		until(() -> orders.findViewById(R.id.receiver_name) == null);
		assertEquals("确认收货成功", toast());
		assertEquals("2", store("orders", "order_id", id).optString("type"));

		// Row 1 holds the earlier order, first, whose detail also shows cash on delivery and no
		// pay button.
		product(row(lv, 1));
		OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
		assertEquals("1", detail.getIntent().getStringExtra("pay_type"));
		until(() -> text(detail, R.id.pay_type).equals("货到付款"));
		assertEquals("浙江省杭州市西湖区文三路100号", text(detail, R.id.buyer_address));
		assertEquals("小依", text(detail, R.id.buyer_name));
		assertFalse(detail.findViewById(R.id.non_pay_btn).isShown());
		// The detail page's own receipt action completes first as well.
		click(detail, R.id.to_receiving);
		type(detail, R.id.receiver_name, "小依");
		click(detail, R.id.queding_btn);
		until(() -> detail.findViewById(R.id.receiver_name) == null);
		assertEquals("2", store("orders", "order_id", first).optString("type"));
	}

	@Test
	public void detailWithoutPayTypeStillShows() throws Exception {
		// 只答一份没有支付方式的订单详情
		HttpServer server = answering("{\"detailList\":[],\"order\":{\"order_id\":\"00001001\",\"order_state\":\"待付款\",\"pay_state\":\"0\"}}");
		try {
			OrderDetailActivity detail = open(OrderDetailActivity.class,
					new Intent().putExtra("who", "1").putExtra("order_id", "00001001"));
			until(() -> text(detail, R.id.order_number).equals("订单号: 00001001"));
			assertEquals("待付款", text(detail, R.id.order_status));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void completedOrderDetailLeadsToReturnRecords() throws Exception {
		login();
		// A completed order's detail opens with who "3", offers a comment, and leads to return
		// records for the same order id.
		String id = done("104", "1");
		MyOrderActivity orders = open(MyOrderActivity.class);
		ListView lv = tab(orders, 2, R.id.historyListView, 1);
		assertEquals("已完成", text(row(lv, 0), R.id.order_status));
		product(row(lv, 0));
		OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
		assertEquals("3", detail.getIntent().getStringExtra("who"));
		until(() -> text(detail, R.id.order_number).equals("订单号: " + id));
		assertTrue(detail.findViewById(R.id.to_comment).isShown());
		click(detail, R.id.return_applications);
		assertEquals(id, next(detail, ReturnSerchActivity.class).getStringExtra("order_id"));
	}
}
