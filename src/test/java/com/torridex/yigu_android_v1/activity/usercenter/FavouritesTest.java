/*
 * Drives the favourites screen end to end against the store server: each test seeds collects rows
 * through DataService, opens MyCollectActivity from the member centre or directly, waits for the
 * list to fill, then taps rows or cancel buttons and checks the screens, toasts and rows that
 * result. Rows are listed newest first, so the item added last sits at the top. The third test
 * points the http.proxyPort system property at a dead port to make one page request fail, then
 * sets it back to the store server's port.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.MenuDetailActivity;
import com.torridex.yigu_android_v1.activity.ProductDetailActivity;
import com.torridex.yigu_android_v1.http.DataService;

import java.net.ServerSocket;

import org.junit.Test;

import store.StoreServer;

/** 我的收藏：商品和菜谱，点开，取消 */
public class FavouritesTest extends MemberScreens {

	@Test
	public void listOpenAndRemove() throws Exception {
		// Type 1 is a goods favourite and type 2 a recipe favourite, as the row labels and the
		// detail screens they open show below.
		DataService.AddCollect(map("m_id", "1", "goods_id", "101", "type", "1"));
		DataService.AddCollect(map("m_id", "1", "goods_id", "2", "type", "2"));
		UserCenterActivity centre = centre();
		click(centre, R.id.center_mycollection);
		MyCollectActivity screen = open(MyCollectActivity.class, next(centre, MyCollectActivity.class));
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// The raw adapter count of 4 for two favourites includes two extra rows, which is why the
		// items are read at positions 1 and 2.
		until(() -> list.getAdapter().getCount() == 4);
		// Position 1 is the recipe because it was added last.
		View recipe = list.getAdapter().getView(1, null, list);
		View goods = list.getAdapter().getView(2, null, list);
		assertEquals("清蒸带鱼(菜谱收藏)", ((TextView) recipe.findViewById(R.id.collect_name)).getText().toString());
		// Recipe rows keep the price block in the layout but hidden.
		assertEquals(View.INVISIBLE, recipe.findViewById(R.id.price_ll).getVisibility());
		assertEquals("智利车厘子(商品收藏)", ((TextView) goods.findViewById(R.id.collect_name)).getText().toString());
		assertEquals("￥88.00", ((TextView) goods.findViewById(R.id.collect_shop_price)).getText().toString());

		// The recipe opens the menu detail with its goods_id passed as menu_id, while the goods
		// row passes goods_id unchanged.
		list.performItemClick(recipe, 1, 1);
		assertEquals("2", next(screen, MenuDetailActivity.class).getStringExtra("menu_id"));
		list.performItemClick(goods, 2, 2);
		Intent intent = next(screen, ProductDetailActivity.class);
		assertEquals("101", intent.getStringExtra("goods_id"));

		// Cancelling deletes only the type 2 row; the goods favourite stays in the store.
		recipe.findViewById(R.id.cancle_btn).performClick();
		until(() -> list.getAdapter().getCount() == 3);
		assertEquals("已取消收藏", toast());
		assertEquals(1, StoreServer.rows("collects").size());
		assertTrue(StoreServer.rows("collects", "type", "2").isEmpty());
	}

	@Test
	public void twoCancelsBeforeTheFirstReplyRemoveTheirOwnRows() throws Exception {
		DataService.AddCollect(map("m_id", "1", "goods_id", "101", "type", "1"));
		DataService.AddCollect(map("m_id", "1", "goods_id", "102", "type", "1"));
		DataService.AddCollect(map("m_id", "1", "goods_id", "2", "type", "2"));
		UserCenterActivity centre = centre();
		click(centre, R.id.center_mycollection);
		MyCollectActivity screen = open(MyCollectActivity.class, next(centre, MyCollectActivity.class));
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		until(() -> count(list) == 3);
		// Both cancel buttons are pressed before either reply is handled, so the second still
		// targets goods 102 and the survivor must be 101.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cancle_btn).performClick();
		list.getAdapter().getView(2, null, list).findViewById(R.id.cancle_btn).performClick();
		until(() -> count(list) == 1);
		assertEquals("智利车厘子(商品收藏)",
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.collect_name)).getText().toString());
		assertEquals("101", StoreServer.rows("collects").get(0).optString("goods_id"));
	}

	@Test
	public void pageThatFailedToLoadIsAskedAgain() throws Exception {
		login();
		for (String goods : "101 102 103 104 201 202 203 204 205 301 302".split(" ")) {
			DataService.AddCollect(map("m_id", "1", "goods_id", goods, "type", "1"));
		}
		MyCollectActivity screen = open(MyCollectActivity.class);
		PullToRefreshListView lv = (PullToRefreshListView) screen.findViewById(R.id.collect_lv);
		until(() -> count(lv.getRefreshableView()) == 10);
		// The socket is closed when the block ends, leaving a free port with nothing listening, so
		// the next page request cannot connect.
		try (ServerSocket closed = new ServerSocket(0)) { // 网络不通
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		pull(lv, false);
		assertEquals("网络异常，请检查您的网络", toast());
		System.setProperty("http.proxyPort", String.valueOf(StoreServer.port()));
		// After the port is restored, pulling up again must fetch the same second page, raising
		// the count from 10 to 11 rather than skipping it.
		pull(lv, false);
		until(() -> count(lv.getRefreshableView()) == 11);
	}
}
