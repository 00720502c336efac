/*
 * Tests the product detail screen, opened through sharing so its share content is recorded,
 * against cart and collect rows in StoreServer and the browsing history kept in MySqlite. detail
 * opens a screen and waits for its data, and history and ids read the local history back for
 * comparison. The quantity tests check the steppers, the amount sent to the cart, and the badge
 * and shopcar_sum preference that follow.
 */
package com.torridex.yigu_android_v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.MyCollectActivity;
import com.torridex.yigu_android_v1.entity.HistoryProductEntity;
import com.torridex.yigu_android_v1.service.MySqlite;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** 商品详情：显示、数量、加入购物车、立即购买、收藏、分享、浏览记录 */
public class ProductDetailTest extends JobTest {

	static ProductDetailActivity detail(String goodsId) throws Exception {
		// Waiting for the goods name means the goods data has arrived before any check runs.
		ProductDetailActivity screen = sharing(ProductDetailActivity.class, new Intent().putExtra("goods_id", goodsId));
		until(() -> !text(screen, R.id.goods_name).isEmpty());
		return screen;
	}

	/** 浏览记录，最早的在前 */
	static List<HistoryProductEntity> history() {
		MySqlite db = new MySqlite(RuntimeEnvironment.getApplication());
		List<HistoryProductEntity> list = db.selectList();
		db.close();
		return list;
	}

	static String ids() {
		// Ids are joined with spaces in stored order; trim drops the trailing space, and an empty
		// history gives an empty string.
		String ids = "";
		for (HistoryProductEntity h : history()) {
			ids += h.getId() + " ";
		}
		return ids.trim();
	}

	@Test
	public void detailShowsTheGoodsSharesAndIsRemembered() throws Exception {
		ProductDetailActivity screen = detail("103");
		// Mall price and unit run together with no space, which gives ￥29.90/箱.
		assertEquals("烟台红富士苹果 ￥29.90/箱 ￥35.00", text(screen, R.id.goods_name) + " "
				+ text(screen, R.id.goods_mall_price) + text(screen, R.id.goods_unit) + " "
				+ text(screen, R.id.goods_retail_price));
		assertEquals("http://ws.shop.example/upload/goods/103.jpg", image(screen, R.id.product_detail_pic));
		// Opening the detail records the goods in the local history with its name, mall price and
		// image.
		HistoryProductEntity seen = history().get(0);
		assertEquals("103 烟台红富士苹果 29.90 http://ws.shop.example/upload/goods/103.jpg",
				seen.getId() + " " + seen.getName() + " " + seen.getMall_price() + " " + seen.getImage());
		assertEquals("朋友们!好食网向大家推荐最优质健康的食品---烟台红富士苹果，赶快来看看吧！ "
				+ "http://ws.shop.example/upload/goods/103.jpg", share(screen, R.id.menu_product_share_btn));

		open(ProductDetailActivity.class, new Intent().putExtra("goods_id", "999"));
		until(() -> "获取数据异常".equals(toast()));
	}

	@Test
	public void quantityShownIsAddedAndBuyNowOpensCheckout() throws Exception {
		login();
		ProductDetailActivity screen = detail("103");
		// Reducing at 1 leaves the quantity at 1.
		click(screen, R.id.productdetail_reducebtn);
		assertEquals("1", text(screen, R.id.product_numbers1));
		click(screen, R.id.productdetail_addbtn);
		click(screen, R.id.productdetail_addbtn);
		click(screen, R.id.productdetail_reducebtn);
		assertEquals("2", text(screen, R.id.product_numbers1));
		// The typed 5 replaces the stepper's 2 and is the amount sent to the cart.
		type(screen, R.id.product_numbers1, "5");
		click(screen, R.id.add_shopcar);
		until(() -> "已加入购物车".equals(toast()));
		assertEquals(1, StoreServer.rows("cart", "m_id", "1", "cart_goods", "103", "buy_num", "5").size());
		settle(2000);
		assertEquals(5, badge(screen));
		assertEquals("5", pref("shopcar_sum"));

		click(screen, R.id.just_tobuy);
		until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		next(screen, BalanceCenterActivity.class);
		// Buy now adds the same 5 again to the existing cart row, which goes from 5 to 10, before
		// checkout opens.
		assertEquals(1, StoreServer.rows("cart", "m_id", "1", "cart_goods", "103", "buy_num", "10").size());
	}

	@Test
	public void collectBehindTheGateThenInFavourites() throws Exception {
		ProductDetailActivity screen = detail("101");
		gate(screen, screen.findViewById(R.id.menu_product_collect_btn));
		login();
		click(screen, R.id.menu_product_collect_btn);
		until(() -> "收藏成功".equals(toast()));
		click(screen, R.id.menu_product_collect_btn);
		// A second collect only reports that the goods is already collected, and the store still
		// holds one row.
		until(() -> "您已经收藏过了".equals(toast()));
		assertEquals(1, StoreServer.rows("collects", "m_id", "1", "type", "1", "goods_id", "101").size());

		MyCollectActivity favourites = open(MyCollectActivity.class);
		until(() -> favourites.findViewById(R.id.collect_name) != null);
		// The favourites list labels the entry as a product collection.
		assertEquals("智利车厘子(商品收藏)", text(favourites, R.id.collect_name));
	}

	@Test
	public void historyKeepsTenAndAReviewedProduct() throws Exception {
		// Ten entries are seeded. Viewing 101 moves it to the end, and viewing 302 appends it and
		// drops the oldest, 102, so ten remain.
		String[] ids = { "101", "102", "103", "104", "201", "202", "203", "204", "205", "301" };
		MySqlite db = new MySqlite(RuntimeEnvironment.getApplication());
		for (String id : ids) {
			db.insert("1", "商品" + id, id, "", "1.00", "2.00");
		}
		db.close();
		detail("101");
		assertEquals("102 103 104 201 202 203 204 205 301 101", ids());
		detail("302");
		assertEquals("103 104 201 202 203 204 205 301 101 302", ids());
	}

	@Test
	public void emptiedQuantityStepsFromOneAndTheBadgeAddsWhatWasSent() throws Exception {
		login();
		ProductDetailActivity screen = detail("103");
		// From an emptied field, both plus and minus leave the quantity at 1.
		type(screen, R.id.product_numbers1, "");
		click(screen, R.id.productdetail_addbtn);
		assertEquals("1", text(screen, R.id.product_numbers1));
		type(screen, R.id.product_numbers1, "");
		click(screen, R.id.productdetail_reducebtn);
		assertEquals("1", text(screen, R.id.product_numbers1));
		type(screen, R.id.product_numbers1, "3");
		click(screen, R.id.add_shopcar);
		// The field is cleared before the answer arrives, yet the badge and shopcar_sum show the 3
		// that was sent.
		type(screen, R.id.product_numbers1, "");
		until(() -> "已加入购物车".equals(toast()));
		settle(2000);
		assertEquals(3, badge(screen));
		assertEquals("3", pref("shopcar_sum"));
	}

	@Test
	public void addToCartThenBuyNowEachDoTheirOwnJob() throws Exception {
		login();
		ProductDetailActivity screen = detail("103");
		// Toasts are counted from here so the wait below needs a toast from each of the two
		// clicks.
		int toasts = ShadowToast.shownToastCount();
		click(screen, R.id.add_shopcar);
		click(screen, R.id.just_tobuy);
		until(() -> ShadowToast.shownToastCount() == toasts + 2);
		settle(2000);
		assertEquals(1, badge(screen));
		next(screen, BalanceCenterActivity.class);
		// After the one checkout start is checked, no further start may remain, so adding to the
		// cart opened no screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
