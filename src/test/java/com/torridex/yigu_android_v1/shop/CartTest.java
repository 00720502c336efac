/*
 * Drives the home page and ShopCarActivity under Robolectric, and checks that the screen, the
 * stored cart rows and the shopcar_sum preference agree. Replies arrive after clicks, so each
 * check on a changed row or count first waits with until. The last two tests cover several clicks
 * issued before any reply, and an empty cart.
 */
package com.torridex.yigu_android_v1.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.BalanceCenterActivity;
import com.torridex.yigu_android_v1.activity.ShopCarActivity;
import com.torridex.yigu_android_v1.activity.SearchLogisticsActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.entity.ShopCarItemsEntity;
import com.torridex.yigu_android_v1.fragment.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import store.StoreServer;

/** 购物车：数量加减、删除、合计与件数、去结算、空购物车；首页的购物车和物流查询在登录之后 */
public class CartTest extends ShopFlow {

	private static String num(ListView list, int i) {
		// Reads buy_num from the adapter's entity rather than from the row view, so it reflects
		// what the reply updated.
		return ((ShopCarItemsEntity) items(list).getItem(i)).getBuy_num();
	}

	@Test
	public void homeOpensCartAndLogisticsOnlyAfterLogin() throws Exception {
		ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
		// Before login, both the cart button and the logistics entry must toast and open
		// LoginActivity with extra "balance" set to "balance".
		for (int id : new int[] { R.id.car_btn, R.id.home_wlcx_ll }) {
			click(home.get(), id);
			assertEquals("您还未登陆，请登录后操作!", toast());
			assertEquals("balance", next(home.get(), LoginActivity.class).getStringExtra("balance"));
		}
		login();
		click(home.get(), R.id.car_btn);
		next(home.get(), ShopCarActivity.class);
		click(home.get(), R.id.home_wlcx_ll);
		next(home.get(), SearchLogisticsActivity.class);
		home.pause().stop();
	}

	@Test
	public void quantitiesDeleteTotalsAndCheckout() throws Exception {
		login();
		cart("103", "2", "101", "1");
		ShopCarActivity car = open(ShopCarActivity.class);
		ListView list = shown(car, R.id.shopcar_lv);
		until(() -> list.getCount() == 2);
		View apple = row(list, 0);
		assertEquals("烟台红富士苹果", text(apple, R.id.product_name));
		assertEquals("售价：￥29.90", text(apple, R.id.product_price));
		// 2 × 29.90 = 59.8 and 59.80 + 88.00 = 147.8; these totals are shown without trailing
		// zeros, and the count is 2 + 1 = 3.
		assertEquals("小计：￥59.8", text(apple, R.id.product_total));
		assertEquals("3", text(car, R.id.totle_number));
		assertEquals("￥147.8", text(car, R.id.totle_money));

		// Adding raises goods 103 to 3: the total becomes 3 × 29.90 + 88.00 = 177.7, shopcar_sum
		// becomes 4 and the stored buy_num 3.
		apple.findViewById(R.id.shopcar_addbtn).performClick();
		until(() -> num(list, 0).equals("3"));
		assertEquals("增加数量成功", toast());
		assertEquals("￥177.7", text(car, R.id.totle_money));
		assertEquals("4", pref("shopcar_sum"));
		assertEquals(3, store("cart", "cart_goods", "103").getInt("buy_num"));
		// Each decrement is awaited before the next click, so 3 → 2 → 1.
		for (String n : new String[] { "2", "1" }) {
			row(list, 0).findViewById(R.id.shopcar_reducebtn).performClick();
			until(() -> num(list, 0).equals(n));
		}
		// A decrement at 1 has no effect: the quantity stays 1 on screen and in the store, and the
		// count is 1 + 1 = 2.
		row(list, 0).findViewById(R.id.shopcar_reducebtn).performClick();
		assertEquals("1", num(list, 0));
		assertEquals(1, store("cart", "cart_goods", "103").getInt("buy_num"));
		assertEquals("2", text(car, R.id.totle_number));

		// Deleting the goods 101 row removes it from the store, leaving a total of 29.9 and
		// shopcar_sum 1.
		row(list, 1).findViewById(R.id.trash_gg).performClick();
		until(() -> list.getCount() == 1);
		assertEquals("删除成功", toast());
		assertEquals(0, StoreServer.rows("cart", "cart_goods", "101").size());
		assertEquals("￥29.9", text(car, R.id.totle_money));
		assertEquals("1", pref("shopcar_sum"));

		click(car, R.id.to_buy);
		next(car, BalanceCenterActivity.class);
	}

	@Test
	public void deleteAndAddsBeforeTheRepliesActOnTheirOwnRows() throws Exception {
		login();
		cart("101", "1", "102", "1", "103", "1");
		ShopCarActivity car = open(ShopCarActivity.class);
		ListView list = shown(car, R.id.shopcar_lv);
		until(() -> list.getCount() == 3);
		ShopCarItemsEntity gone = (ShopCarItemsEntity) items(list).getItem(0);
		ShopCarItemsEntity second = (ShopCarItemsEntity) items(list).getItem(1);
		ShopCarItemsEntity third = (ShopCarItemsEntity) items(list).getItem(2);
		// All three clicks go out before any reply, after the delete has shifted positions. Each
		// reply must still act on the row it was issued for: the first item is gone and the other
		// two reach 2.
		row(list, 0).findViewById(R.id.trash_gg).performClick();
		row(list, 1).findViewById(R.id.shopcar_addbtn).performClick();
		row(list, 2).findViewById(R.id.shopcar_addbtn).performClick();
		until(() -> list.getCount() == 2 && num(list, 0).equals("2") && num(list, 1).equals("2"));
		assertEquals(second, items(list).getItem(0));
		assertEquals(third, items(list).getItem(1));
		// The progress hint must be gone once every reply is handled.
		assertNull(car.findViewById(R.id.progress_bar_hint));
		assertEquals(0, StoreServer.rows("cart", "cart_goods", gone.getGoods_id()).size());
		assertEquals(2, store("cart", "cart_goods", second.getGoods_id()).getInt("buy_num"));
		assertEquals(2, store("cart", "cart_goods", third.getGoods_id()).getInt("buy_num"));
	}

	@Test
	public void emptyCartLeadsHome() throws Exception {
		login();
		ShopCarActivity car = open(ShopCarActivity.class);
		// An empty cart shows goto_buy, which opens home with FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue(shown(car, R.id.goto_buy).isShown());
		click(car, R.id.goto_buy);
		Intent home = next(car, HomePageActivity.class);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
