/*
 * Shared steps for the cart and order tests, all acting for member 1 ("yigu") with delivery
 * address 1, so tests must log that member in first. cart() and order() go through DataService as
 * the app does, and store() reads StoreServer's rows directly. The screen helpers wait for views
 * and rows that appear only after data arrives. row() and items() get list data through the
 * adapter rather than the views on screen.
 */
package com.torridex.yigu_android_v1.shop;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.http.DataService;

import org.json.JSONObject;

import store.StoreServer;

/** 购物车和订单测试的共用步骤：像商品页、结算中心那样经 DataService 备好购物车和订单，读替身的状态 */
public abstract class ShopFlow extends StandInTest {

	/** 加入购物车：商品号,数量,商品号,数量… */
	static void cart(String... goods) {
		// Arguments come in id, count pairs, so an odd count runs past the end of the array.
		for (int i = 0; i < goods.length; i += 2) {
			DataService.AddShopCarUrl(map("m_id", "1", "goods_id", goods[i], "buy_num", goods[i + 1]));
		}
	}

	/** 以默认地址结算成订单，返回订单号 */
	static String order(String payType, String... goods) {
		cart(goods);
		return DataService.orderSubmmitAddress("m_id=1&m_name=yigu&pay_type=" + payType
				+ "&addr_id=1&send_date=2030-01-01&order_remark=").get("order_id");
	}

	/** 货到付款并已签收的订单 */
	static String done(String... goods) {
		String id = order("1", goods);
		// StoreServer confirms receipt only for an order already waiting for delivery (type 1) and
		// moves it to completed (type 2).
		DataService.OrderReceipt("m_id=1&m_name=yigu&order_id=" + id + "&signing_name=yigu&signing_remark=");
		return id;
	}

	static JSONObject store(String table, String... kv) {
		// Gives the first matching row itself, not a copy, so changes to it change the server's
		// state. With no match, get(0) throws.
		return StoreServer.rows(table, kv).get(0);
	}

	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// next() gives the intent the from-screen started, and open() builds the target screen
		// from it.
		return open(screen, next(from, screen));
	}

	/** 等界面装上这个视图（数据到了才装上的列表等） */
	@SuppressWarnings("unchecked")
	static <V extends View> V shown(Activity screen, int id) throws InterruptedException {
		until(() -> screen.findViewById(id) != null);
		return (V) screen.findViewById(id);
	}

	/** 我的订单某页的列表（下拉刷新列表里的 ListView），等它有 n 行 */
	static ListView tabList(Activity orders, int id, int n) throws InterruptedException {
		ListView list = ((PullToRefreshListView) shown(orders, id)).getRefreshableView();
		// Waits for exactly n rows, so a list holding more never satisfies the wait.
		until(() -> count(list) == n);
		return list;
	}

	/** 列表的适配器（带头尾的取里面那个） */
	static ListAdapter items(ListView list) {
		ListAdapter a = list.getAdapter();
		// A ListView with header or footer views wraps its adapter, so unwrapping keeps positions
		// counting data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** 列表第 i 条数据的行，由适配器现绑（不是屏上那行；行里的小列表也用得上） */
	static View row(ListView list, int i) {
		// A null convertView makes the adapter build a new row instead of reusing one.
		return items(list).getView(i, null, list);
	}
}
