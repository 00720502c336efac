/*
 * Walks the monthly basket flow from categories to payment, checking StoreServer's border table
 * and the member balance after each step. The category list expands to sub-categories that open
 * the paged basket list. A basket row opens the detail screen with quantity buttons, and buying
 * from the detail or straight from the list writes an unpaid order before the pay screen opens.
 * Payment here succeeds when the balance covers the amount; a failed payment leaves both balance
 * and order state unchanged. Logged-out buys are sent to login without writing an order.
 */
package com.torridex.yigu_android_v1.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.MonthlyBuyActivity;
import com.torridex.yigu_android_v1.activity.MonthlyDeliveryDetailActivity;
import com.torridex.yigu_android_v1.activity.MonthlyHomeDeliveryActivity;
import com.torridex.yigu_android_v1.activity.ProductListActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyCardsOrderActivity;
import com.torridex.yigu_android_v1.activity.usercenter.OnLineRechargeActivity;
import com.torridex.yigu_android_v1.entity.BasketsEntity;
import com.torridex.yigu_android_v1.http.DataService;

import org.json.JSONObject;
import org.junit.Test;

import store.StoreServer;

/** 每月送货上门：分类、果篮列表、详情与数量、余额支付 */
public class MonthlyDeliveryTest extends StandInTest {

	/**
	 * Returns the inner list of the pull-to-refresh view once its row count reaches rows, so
	 * callers click rows only after the load.
	 */
	static ListView baskets(ProductListActivity list, int rows) throws InterruptedException {
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.products_lv)).getRefreshableView();
		until(() -> count(lv) == rows);
		return lv;
	}

	/**
	 * Joins the texts of the given views in one row with single spaces and trims the trailing one,
	 * e.g. name and price ids give "name price".
	 */
	static String texts(View row, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(text(row, id)).append(' ');
		}
		return s.toString().trim();
	}

	/**
	 * Reads member 1's balance through DataService, compared after each payment attempt.
	 */
	static String balance() {
		return DataService.getMenberInfoUrl(map("m_id", "1")).get("balance");
	}

	@Test
	public void categoriesOpenPagedBasketList() throws Exception {
		MonthlyHomeDeliveryActivity home = open(MonthlyHomeDeliveryActivity.class);
		ListView list = (ListView) home.findViewById(R.id.list);
		until(() -> list.getCount() == 2);
		// This plain list starts at row 0, while the pull-to-refresh lists below use row 1 for
		// their first item.
		View fruit = row(list, 0);
		assertEquals("水果月配", texts(fruit, R.id.classify_name));
		assertEquals(View.GONE, fruit.findViewById(R.id.expandable).getVisibility());
		// The sub-category block stays hidden until the toggle is clicked.
		fruit.findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals(View.VISIBLE, fruit.findViewById(R.id.expandable).getVisibility());
		ListView sub = (ListView) fruit.findViewById(R.id.classify_lv);
		assertEquals("家庭果篮 进口果篮", texts(sub.getAdapter().getView(0, null, sub), R.id.classify_item_name) + " "
				+ texts(sub.getAdapter().getView(1, null, sub), R.id.classify_item_name));
		// Clicking the second sub-category, 进口果篮, starts the basket list.
		sub.performItemClick(null, 1, 1);

		ProductListActivity baskets = open(ProductListActivity.class, next(home, ProductListActivity.class));
		ListView lv = baskets(baskets, 1);
		assertEquals("进口精品果篮 ￥588.00 配送周期：6个月 配送频次：1次/月", texts(row(lv, 1), R.id.product_name,
				R.id.product_price, R.id.product_times, R.id.product_nums));
		// Pulling up on a one-item list finds no next page: a toast appears and the count stays 1.
		pull((PullToRefreshListView) baskets.findViewById(R.id.products_lv), false);
		until(() -> "没有更多数据".equals(toast()));
		assertEquals(1, count(lv));
	}

	@Test
	public void loggedOutBuyGoesToLogin() throws Exception {
		ProductListActivity list = open(ProductListActivity.class, new Intent().putExtra("parentId", "040101"));
		// Both buy buttons need a login; neither writes an order, so border stays empty.
		baskets(list, 1).getChildAt(1).findViewById(R.id.product_buy_btn).performClick();
		assertEquals("您还未登陆，请登录后操作!", toast());
		next(list, LoginActivity.class);
		MonthlyDeliveryDetailActivity detail = open(MonthlyDeliveryDetailActivity.class,
				new Intent().putExtra("m_id", "1").putExtra("id", "1"));
		click(detail, R.id.just_tobuy);
		next(detail, LoginActivity.class);
		assertTrue(StoreServer.rows("border").isEmpty());
	}

	@Test
	public void emptiedQuantityStepsFromOne() throws Exception {
		MonthlyDeliveryDetailActivity detail = open(MonthlyDeliveryDetailActivity.class,
				new Intent().putExtra("m_id", "1").putExtra("id", "1"));
		// An emptied quantity counts as 1 for both buttons: add turns it into 1, not 2, and reduce
		// also leaves 1.
		type(detail, R.id.product_numbers1, "");
		click(detail, R.id.productdetail_addbtn);
		assertEquals("1", text(detail, R.id.product_numbers1));
		type(detail, R.id.product_numbers1, "");
		click(detail, R.id.productdetail_reducebtn);
		assertEquals("1", text(detail, R.id.product_numbers1));
	}

	@Test
	public void detailQuantityThenTooLittleBalance() throws Exception {
		login();
		ProductListActivity list = open(ProductListActivity.class, new Intent().putExtra("parentId", "040101"));
		ListView lv = baskets(list, 1);
		lv.performItemClick(row(lv, 1), 1, 0);
		MonthlyDeliveryDetailActivity detail = open(MonthlyDeliveryDetailActivity.class,
				next(list, MonthlyDeliveryDetailActivity.class));
		until(() -> text(detail, R.id.goods_name).equals("家庭水果篮"));
		assertEquals("￥298.00 ￥358.00 3个月 2次/月", text(detail, R.id.goods_mall_price) + " "
				+ text(detail, R.id.goods_retail_price) + " " + text(detail, R.id.goods_retail_period) + " "
				+ text(detail, R.id.goods_retail_frequ));
		// Reduce stops at 1 and add raises it to 2, so the order amount is 2 × 298.00 = 596.00,
		// written with state 0 before the pay screen opens.
		click(detail, R.id.productdetail_reducebtn);
		assertEquals("1", text(detail, R.id.product_numbers1));
		click(detail, R.id.productdetail_addbtn);
		click(detail, R.id.just_tobuy);
		until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		JSONObject order = StoreServer.rows("border").get(0);
		assertEquals("596.00 0", order.getString("c_amount") + " " + order.getString("state"));

		MonthlyBuyActivity buy = open(MonthlyBuyActivity.class, next(detail, MonthlyBuyActivity.class));
		assertEquals("月配名称：家庭水果篮 ￥596.0", text(buy, R.id.order_id) + " " + text(buy, R.id.order_money));
		// The balance of 300.00 is below 596.0, so payment fails with a dialog and a toast, and
		// balance and order state stay 300.00 and 0.
		until(() -> text(buy, R.id.acount_total).equals("￥300.00"));
		click(buy, R.id.gotobuy_btn);
		until(() -> buy.findViewById(R.id.cancle_btn) != null);
		assertEquals("支付失败，账户余额不足！", text(buy, R.id.dialog_msg));
		assertEquals("支付失败，账户余额不足", toast());
		assertEquals("300.00 0", balance() + " " + StoreServer.rows("border").get(0).getString("state"));
		// The dialog button leads to recharge with dataType other.
		click(buy, R.id.dialog_btn);
		assertEquals("other", next(buy, OnLineRechargeActivity.class).getStringExtra("dataType"));
	}

	@Test
	public void listBuyPaidFromBalance() throws Exception {
		login();
		ProductListActivity list = open(ProductListActivity.class, new Intent().putExtra("parentId", "040201"));
		ListView lv = baskets(list, 1);
		// The list's buy button also writes an order first; that order's id becomes the basket id
		// passed with quantity 1.
		row(lv, 1).findViewById(R.id.product_buy_btn).performClick();
		until(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent intent = next(list, MonthlyBuyActivity.class);
		BasketsEntity basket = (BasketsEntity) intent.getSerializableExtra("BasketsEntity");
		String id = StoreServer.rows("border").get(0).getString("id");
		assertEquals(id + " 1", basket.getBasket_id() + " " + basket.getNumbers());

		// A row click opens the detail with the same value, 3, for m_id and id.
		lv.performItemClick(row(lv, 1), 1, 0);
		Intent again = next(list, MonthlyDeliveryDetailActivity.class);
		assertEquals("3 3", again.getStringExtra("m_id") + " " + again.getStringExtra("id"));

		MonthlyBuyActivity buy = open(MonthlyBuyActivity.class, intent);
		// Basket 3 costs 199.00 (see MyCardOrdersTest), so paying from 300.00 leaves 101.00 and
		// sets the order state to 1.
		click(buy, R.id.gotobuy_btn);
		until(buy::isFinishing);
		assertEquals("支付成功", toast());
		assertEquals("101.00 1", balance() + " " + StoreServer.rows("border").get(0).getString("state"));
		MyCardsOrderActivity orders = open(MyCardsOrderActivity.class, next(buy, MyCardsOrderActivity.class));
		// The paid order then appears on the card orders' second tab with an activate button.
		View paid = row(MyCardOrdersTest.tab(orders, R.id.dispatchingListView, 1), 1);
		assertEquals("卡号：M001001 去激活", MyCardOrdersTest.number(paid) + " " + texts(paid, R.id.order_button2));
	}
}
