/*
 * Checks product search: typing a key, arriving with a class key in img_link, opening a result,
 * and adding a row to the cart. onlyRow waits until both the adapter and the list's laid-out
 * children count one, then checks the single row's name. The cart test first hits the login gate,
 * then after login opens ShopCarActivity so the badge count starts at zero. It then adds one item
 * and checks the stored cart row and the badge on search and home.
 */
package com.torridex.yigu_android_v1.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.ProductDetailActivity;
import com.torridex.yigu_android_v1.activity.SerchProductsActivity;
import com.torridex.yigu_android_v1.activity.ShopCarActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.fragment.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import store.StoreServer;

/** 搜索：输入关键字、轮播给的关键字、打开商品、一行加入购物车 */
public class SearchTest extends StandInTest {

	/** 等结果列表只剩 name 一行，返回这一行 */
	static View onlyRow(SerchProductsActivity search, String name) throws Exception {
		ListView list = (ListView) search.findViewById(R.id.product_lv1);
		// Both counts are checked because the adapter can hold the filtered data before the
		// ListView has laid out the row that getChildAt reads.
		until(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals(name, ((TextView) row.findViewById(R.id.product_name)).getText().toString());
		return row;
	}

	@Test
	public void typedKeyFindsProductThatOpens() throws Exception {
		SerchProductsActivity search = open(SerchProductsActivity.class);
		ListView list = (ListView) search.findViewById(R.id.product_lv1);
		// With no key, 13 products are listed before typing narrows them to one.
		until(() -> list.getAdapter().getCount() == 13);
		type(search, R.id.search_content, "奇异果");
		View row = onlyRow(search, "新西兰奇异果");
		list.performItemClick(row, 0, 0);
		assertEquals("102", next(search, ProductDetailActivity.class).getStringExtra("goods_id"));
	}

	@Test
	public void bannerKeySearchesItsClass() throws Exception {
		// "0301" is the key that banner 2 passes in HomePageTest and it matches one product; a key
		// that matches nothing then empties the adapter.
		SerchProductsActivity search = open(SerchProductsActivity.class, new Intent().putExtra("img_link", "0301"));
		onlyRow(search, "金华火腿");
		type(search, R.id.search_content, "没有的东西");
		ListView list = (ListView) search.findViewById(R.id.product_lv1);
		until(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void rowAddsOneToCartAndBadgesCountIt() throws Exception {
		SerchProductsActivity search = open(SerchProductsActivity.class);
		type(search, R.id.search_content, "奇异果");
		onlyRow(search, "新西兰奇异果").findViewById(R.id.product_add_shopcar).performClick();
		assertEquals("您还未登陆，请登录后操作!", toast());
		next(search, LoginActivity.class);

		login();
		ActivityController<ShopCarActivity> car = Robolectric.buildActivity(ShopCarActivity.class).setup();
		// Opening the cart screen stores shopcar_sum "0" in preferences; waiting for it makes the
		// badge start from zero before the add.
		until(() -> "0".equals(pref("shopcar_sum")));
		car.pause().stop();
		SerchProductsActivity again = open(SerchProductsActivity.class);
		type(again, R.id.search_content, "奇异果");
		onlyRow(again, "新西兰奇异果").findViewById(R.id.product_add_shopcar).performClick();
		until(() -> "已加入购物车".equals(toast()));
		// Exactly one cart row for member 1 with goods 102 and quantity 1, and the search badge
		// reads 1.
		assertEquals(1, StoreServer.rows("cart", "m_id", "1", "cart_goods", "102", "buy_num", "1").size());
		assertEquals("1", text(again, R.id.car_num));

		ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
		// A freshly built home screen shows the same count on creation, and its cart button now
		// opens the cart rather than login.
		assertEquals("1", text(home.get(), R.id.car_num));
		click(home.get(), R.id.car_btn);
		next(home.get(), ShopCarActivity.class);
		home.pause().stop();
	}
}
