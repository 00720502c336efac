/*
 * Checks the card manager screen, which shows one tab per card type with paged lists loaded from
 * StoreServer. The tab helper waits for a tab's list to exist and have rows, and card() reads
 * number and status of the first row. Tests cover each tab's contents and a second tab chosen
 * while the first still loads. They also cover the type extra that opens the second tab and row
 * clicks that lead to different screens by card status.
 */
package com.torridex.yigu_android_v1.cards;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mellelor.zxing.CardResultActivity;
import com.mellelor.zxing.CardResultActivityExchange;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.usercenter.MyCardsManagerActivity;
import com.torridex.yigu_android_v1.activity.usercenter.OrderDetailActivity;
import com.torridex.yigu_android_v1.http.DataService;

import org.junit.Test;

import store.StoreServer;

/** 我的卡券：按类型四个页卡，分页，按状态打开兑换、卡券结果或订单详情 */
public class MyCardsTest extends StandInTest {

	/**
	 * Unlike MyCardOrdersTest.tab, this waits only for at least one row, not an exact count.
	 */
	static ListView tab(MyCardsManagerActivity cards, int id) throws InterruptedException {
		until(() -> cards.findViewById(id) != null
				&& count(((PullToRefreshListView) cards.findViewById(id)).getRefreshableView()) > 0);
		return ((PullToRefreshListView) cards.findViewById(id)).getRefreshableView();
	}

	/**
	 * Row 1 holds the first card in these lists.
	 */
	static String card(ListView list) {
		View row = row(list, 1);
		return text(row, R.id.card_no) + " " + text(row, R.id.card_status);
	}

	@Test
	public void fourTabsByCardType() throws Exception {
		login();
		MyCardsManagerActivity cards = open(MyCardsManagerActivity.class);
		ListView value = tab(cards, R.id.product_lv1);
		assertEquals("卡号：C880002 已使用", card(value));
		// Tab 1 has a single card, so pulling up finds no more and the count stays 1.
		pull((PullToRefreshListView) cards.findViewById(R.id.product_lv1), false);
		until(() -> "没有更多数据".equals(toast()));
		assertEquals(1, count(value));
		click(cards, R.id.tvTag2);
		ListView packages = tab(cards, R.id.product_lv2);
		assertEquals("卡号：P880002 已激活", card(packages));
		// Tab 2 holds two cards, P880002 and P880003, opened by status in packageRowOpensByStatus.
		assertEquals(2, count(packages));
		click(cards, R.id.tvTag3);
		assertEquals("卡号：F880002 已激活", card(tab(cards, R.id.product_lv3)));
		click(cards, R.id.tvTag4);
		assertEquals("卡号：Q880001 已激活", card(tab(cards, R.id.product_lv4)));
	}

	@Test
	public void secondTabChosenWhileTheFirstStillLoads() throws Exception {
		login();
		MyCardsManagerActivity cards;
		synchronized (StoreServer.class) { // 替身先不答复，两个页卡的首次加载排在一起
			cards = open(MyCardsManagerActivity.class);
			click(cards, R.id.tvTag2);
		}
		Thread.sleep(1000); // 两个任务的后台部分都跑完，结果还没在主线程处理
		// Both tabs must show their rows once the queued loads are handled on the main thread.
		assertEquals("卡号：C880002 已使用", card(tab(cards, R.id.product_lv1)));
		assertEquals(2, count(tab(cards, R.id.product_lv2)));
	}

	@Test
	public void typeExtraMovesToSecondTabOnlyOnce() throws Exception {
		login();
		MyCardsManagerActivity cards = open(MyCardsManagerActivity.class, new Intent().putExtra("type", "exchange"));
		tab(cards, R.id.product_lv2);
		ViewPager pager = (ViewPager) cards.findViewById(R.id.viewpager);
		// The type extra moves the pager to index 1; a later tab click to index 2 is not undone by
		// it.
		assertEquals(1, pager.getCurrentItem());
		click(cards, R.id.tvTag3);
		tab(cards, R.id.product_lv3);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void packageRowOpensByStatus() throws Exception {
		login();
		MyCardsManagerActivity cards = open(MyCardsManagerActivity.class);
		click(cards, R.id.tvTag2);
		ListView list = tab(cards, R.id.product_lv2);
		// The activated package card opens the exchange result screen; the second row, P880003,
		// opens the plain card result screen.
		list.performItemClick(row(list, 1), 1, 0);
		assertEquals("P880002", next(cards, CardResultActivityExchange.class).getStringExtra("card_no"));
		list.performItemClick(row(list, 2), 2, 1);
		assertEquals("P880003", next(cards, CardResultActivity.class).getStringExtra("card_no"));

		// Using P880002 for goods 203 with the first offered send time turns its status to 已使用;
		// its row then opens the order detail with the card list's order_id and who 2.
		DataService.saveSendInfoP("m_id=1&card_no=P880002&goods_id=203&send_type=0&addr_id=&send_date="
				+ DataService.sendTimeAddress("m_id=1").get(0) + "&remark=");
		MyCardsManagerActivity used = open(MyCardsManagerActivity.class, new Intent().putExtra("type", "exchange"));
		ListView usedList = tab(used, R.id.product_lv2);
		assertEquals("卡号：P880002 已使用", card(usedList));
		usedList.performItemClick(row(usedList, 1), 1, 0);
		Intent order = next(used, OrderDetailActivity.class);
		assertEquals(DataService.getMyCardsListUrl("m_id=1&card_type=P&page=1").get(0).getOrder_id() + " 2",
				order.getStringExtra("order_id") + " " + order.getStringExtra("who"));
	}
}
