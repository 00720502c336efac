/*
 * Exercises the card order screen's unpaid, paid and activated tabs. Orders and card links are
 * created through DataService before the screen opens. The tab helper waits for a tab's list to
 * exist and reach a given row count, since tab pages and their loads appear asynchronously. Tests
 * cover row buttons for detail, payment, deletion, activation and the service number, paging by
 * pull-up and pull-down, and tab loads that are queued together or overlap.
 */
package com.torridex.yigu_android_v1.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.MCardsSendFilActivity;
import com.torridex.yigu_android_v1.activity.MonthlyBuyActivity;
import com.torridex.yigu_android_v1.activity.usercenter.CardOrderDetailActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyCardsOrderActivity;
import com.torridex.yigu_android_v1.entity.BasketsEntity;
import com.torridex.yigu_android_v1.http.DataService;

import org.junit.Test;

import store.StoreServer;

/** 我的卡券订单：未付款、已付款、已激活 */
public class MyCardOrdersTest extends StandInTest {

	/**
	 * Waits until the list with this id exists, is not empty and holds exactly rows items, then
	 * returns its inner ListView; MonthlyDeliveryTest uses it too.
	 */
	static ListView tab(MyCardsOrderActivity orders, int id, int rows) throws InterruptedException {
		until(() -> orders.findViewById(id) != null
				&& ((PullToRefreshListView) orders.findViewById(id)).getRefreshableView().getCount() > 0
				&& count(((PullToRefreshListView) orders.findViewById(id)).getRefreshableView()) == rows);
		return ((PullToRefreshListView) orders.findViewById(id)).getRefreshableView();
	}

	/**
	 * Reads the card number line of an order row, also used by MonthlyDeliveryTest.
	 */
	static String number(View row) {
		return text(row, R.id.order_number);
	}

	@Test
	public void unpaidOrderPayDetailDelete() throws Exception {
		login();
		// Two unpaid orders for basket 3; row 1 is the first of them, as the basket id check below
		// shows.
		String id = DataService.AddBasketUrl("m_id=1&id=3&buy_num=1").get("id");
		String other = DataService.AddBasketUrl("m_id=1&id=3&buy_num=1").get("id");
		MyCardsOrderActivity orders = open(MyCardsOrderActivity.class);
		ListView unpaid = tab(orders, R.id.nonPaymentListView, 2);
		View row = row(unpaid, 1);
		assertEquals("卡号：M001001", number(row));
		row.findViewById(R.id.order_button1).performClick();
		// The detail button opens the order detail, whose status reads 未付款 and whose remark block
		// is visible.
		CardOrderDetailActivity detail = open(CardOrderDetailActivity.class, next(orders, CardOrderDetailActivity.class));
		until(() -> text(detail, R.id.order_status).equals("未付款"));
		assertEquals("卡号：M001001 ￥199.00", text(detail, R.id.order_no) + " " + text(detail, R.id.order_money));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.card_remark_ll).getVisibility());

		// The pay button carries a basket built from the order row: its id, name, price and
		// quantity 1.
		row.findViewById(R.id.order_button2).performClick();
		Intent pay = next(orders, MonthlyBuyActivity.class);
		BasketsEntity basket = (BasketsEntity) pay.getSerializableExtra("BasketsEntity");
		assertEquals(id + " 有机蔬菜篮 199.00 1", basket.getBasket_id() + " " + basket.getBasket_name() + " "
				+ basket.getBasket_price() + " " + basket.getNumbers());
		MonthlyBuyActivity buy = open(MonthlyBuyActivity.class, pay);
		click(buy, R.id.gotobuy_btn);
		until(buy::isFinishing);
		assertEquals("1", StoreServer.rows("border", "id", id).get(0).getString("state"));

		// Row 1 is now paid, so its delete is refused and the list keeps 2 rows; the second,
		// unpaid row deletes, and the store drops it.
		row.findViewById(R.id.order_delete).performClick();
		until(() -> "只能删除未付款的果篮".equals(toast()));
		assertEquals(2, count(unpaid));
		row(unpaid, 2).findViewById(R.id.order_delete).performClick();
		until(() -> "删除成功".equals(toast()));
		assertEquals(1, count(unpaid));
		assertTrue(StoreServer.rows("border", "id", other).isEmpty());
	}

	@Test
	public void paidMonthCardActivates() throws Exception {
		login();
		DataService.cardRelation("m_id=1&card_no=M880001&card_pwd=111111");
		MyCardsOrderActivity orders = open(MyCardsOrderActivity.class);
		click(orders, R.id.tvTag2);
		View row = row(tab(orders, R.id.dispatchingListView, 1), 1);
		assertEquals("卡号：M880001", number(row));
		row.findViewById(R.id.order_button2).performClick();
		Intent days = next(orders, MCardsSendFilActivity.class);
		assertEquals("2 M880001", days.getStringExtra("frequ") + " " + days.getStringExtra("cardNo"));
	}

	@Test
	public void unpaidTabPages() throws Exception {
		login();
		// Eleven unpaid orders give a first page of 10; pulling up (false) adds the 11th, and
		// pulling down (true) reloads the first page back to 10.
		for (int i = 0; i < 11; i++) {
			DataService.AddBasketUrl("m_id=1&id=1&buy_num=1");
		}
		MyCardsOrderActivity orders = open(MyCardsOrderActivity.class);
		ListView unpaid = tab(orders, R.id.nonPaymentListView, 10);
		pull((PullToRefreshListView) orders.findViewById(R.id.nonPaymentListView), false);
		tab(orders, R.id.nonPaymentListView, 11);
		pull((PullToRefreshListView) orders.findViewById(R.id.nonPaymentListView), true);
		tab(orders, R.id.nonPaymentListView, 10);
		assertEquals("卡号：M001001", number(row(unpaid, 1)));
	}

	@Test
	public void openedOnThePaidTabFillsBothTabs() throws Exception {
		login();
		DataService.AddBasketUrl("m_id=1&id=3&buy_num=1");
		DataService.cardRelation("m_id=1&card_no=M880001&card_pwd=111111");
		MyCardsOrderActivity orders;
		synchronized (StoreServer.class) { // 替身先不答复，两个页卡的首次加载排在一起
			orders = open(MyCardsOrderActivity.class, new Intent().putExtra("sucsses", "sucsses"));
		}
		Thread.sleep(1000); // 两个任务的后台部分都跑完，结果还没在主线程处理
		// Both loads queued behind the lock must still fill their tabs, one row each.
		assertEquals("卡号：M880001", number(row(tab(orders, R.id.dispatchingListView, 1), 1)));
		tab(orders, R.id.nonPaymentListView, 1);
	}

	@Test
	public void pullUpThenPullDownOnAnotherTab() throws Exception {
		login();
		for (int i = 0; i < 11; i++) {
			DataService.AddBasketUrl("m_id=1&id=1&buy_num=1");
		}
		DataService.cardRelation("m_id=1&card_no=M880001&card_pwd=111111");
		MyCardsOrderActivity orders = open(MyCardsOrderActivity.class);
		tab(orders, R.id.nonPaymentListView, 10);
		click(orders, R.id.tvTag2);
		tab(orders, R.id.dispatchingListView, 1);
		click(orders, R.id.tvTag1);
		// A pull-up is started on the unpaid tab and left running while the paid tab is pulled
		// down fully; the unpaid tab must still end with its 11th row.
		startPull((PullToRefreshListView) orders.findViewById(R.id.nonPaymentListView), false);
		pull((PullToRefreshListView) orders.findViewById(R.id.dispatchingListView), true);
		tab(orders, R.id.nonPaymentListView, 11);
	}

	@Test
	public void activatedTabDetailAndServiceNumber() throws Exception {
		login();
		DataService.cardRelation("m_id=1&card_no=M880001&card_pwd=111111");
		DataService.saveSendInfo("m_id=1&card_no=M880001&addr_id=1&month=6&date=6,20&remark=abc");
		MyCardsOrderActivity orders = open(MyCardsOrderActivity.class, new Intent().putExtra("jihuo", "jihuo"));
		View row = row(tab(orders, R.id.historyListView, 1), 1);
		assertEquals("卡号：M880001", number(row));
		row.findViewById(R.id.order_button2).performClick();
		// The service button of an activated row opens a dialog; confirming starts a dial intent,
		// and the dialog stays until cancel removes it.
		click(orders, R.id.dialog_btn);
		Intent dial = shadowOf(orders).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:400-555-0100", dial.getAction() + " " + dial.getData());
		click(orders, R.id.cancle_btn);
		assertNull(orders.findViewById(R.id.cancle_btn));

		row.findViewById(R.id.order_button1).performClick();
		CardOrderDetailActivity detail = open(CardOrderDetailActivity.class, next(orders, CardOrderDetailActivity.class));
		// The detail shows the activated card's amount, the days 6,20 and remark saved by
		// saveSendInfo, and member 1's stored address.
		until(() -> text(detail, R.id.order_status).equals("已激活"));
		assertEquals("卡号：M880001 ￥298.00", text(detail, R.id.order_no) + " " + text(detail, R.id.order_money));
		assertEquals("配送日期：6,20日 abc", text(detail, R.id.send_date) + " " + text(detail, R.id.order_remark));
		assertEquals("浙江省杭州市西湖区文三路100号", text(detail, R.id.order_address));
	}
}
