/*
 * Follows a home-page banner into the promotion screen and checks its goods grid, its three
 * images, its share text and its pull-down reload. The second test has its reload answered by the
 * server that answering returns, with an activity that lacks goods.
 */
package com.torridex.yigu_android_v1.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sun.net.httpserver.HttpServer;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.fragment.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import store.StoreServer;

/** 首页类型 2 的轮播图打开的活动页 */
public class PromotionTest extends JobTest {

	@Test
	public void bannerOpensPromotionWithImagesGoodsAndReload() throws Exception {
		ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
		ViewPager banners = (ViewPager) home.get().findViewById(R.id.vpViewPager1);
		// Waits until more than one banner page is built, then taps the second.
		until(() -> banners.getChildCount() > 1);
		banners.getChildAt(1).performClick();
		Intent intent = next(home.get(), ActivityListActivity.class);
		home.pause().stop();
		assertEquals("1", intent.getStringExtra("img_link"));

		// The screen is built from the banner's own intent, so it reads the img_link extra 1.
		ActivityListActivity screen = sharing(ActivityListActivity.class, intent);
		GridView grid = (GridView) screen.findViewById(R.id.activity_product_gv);
		until(() -> grid.getCount() == 4);
		assertEquals("智利车厘子 ￥88.00", text(row(grid, 0), R.id.activity_name) + " "
				+ text(row(grid, 0), R.id.activity_mall_price));
		int[] images = { R.id.activity_top, R.id.activity_bg, R.id.activity_bottom };
		String[] names = { "1_top", "1_bg", "1_bottom" };
		for (int i = 0; i < 3; i++) {
			assertEquals("http://ws.shop.example/upload/act/" + names[i] + ".jpg", image(screen, images[i]));
		}
		// No share image was set, so share returns the text followed by null.
		assertEquals("示例推出最新活动：春季鲜果节，赶快来看看吧！\n活动时间：2024-03-01-2030-12-31 null",
				share(screen, R.id.share_btn));

		grid.performItemClick(row(grid, 1), 1, 1);
		assertEquals("102", next(screen, ProductDetailActivity.class).getStringExtra("goods_id"));

		// With the activity's goods set to two ids, the pull-down reload must refetch, and the
		// grid shrinks from four items to two.
		StoreServer.rows("activities").get(0).put("goods", "301,302");
		pull((PullToRefreshScrollView) screen.findViewById(R.id.pullToRefreshScrollView), true);
		assertEquals(2, grid.getCount());
		assertEquals("金华火腿", text(row(grid, 0), R.id.activity_name));
	}

	@Test
	public void reloadOfAnActivityWithoutGoodsEmptiesTheGrid() throws Exception {
		ActivityListActivity screen = open(ActivityListActivity.class, new Intent().putExtra("img_link", "1"));
		GridView grid = (GridView) screen.findViewById(R.id.activity_product_gv);
		until(() -> grid.getCount() == 4);
		// 后台答的活动没有 goods（首次加载认这种答复）
		HttpServer server = answering("{\"title\":\"春季鲜果节\",\"act_img\":\"\",\"top_img\":\"upload/act/1_top.jpg\","
				+ "\"bg\":\"upload/act/1_bg.jpg\",\"bottom_img\":\"upload/act/1_bottom.jpg\",\"end_date\":\"2030-12-31\"}");
		// The server is stopped in finally so it does not outlive the test if the pull throws.
		try {
			pull((PullToRefreshScrollView) screen.findViewById(R.id.pullToRefreshScrollView), true);
		} finally {
			server.stop(0);
		}
		// A reload answer without goods empties the grid instead of keeping the four earlier
		// items.
		assertEquals(0, grid.getCount());
	}
}
