/*
 * Drives the recipe and news screens under Robolectric against rows held in StoreServer, editing
 * rows between pulls so that a refresh has to show fresh data. The tests go from the two tabbed
 * lists into the recipe and news details and follow the login gate before ticked goods are added.
 * They also check collecting, sharing, and that a quick tab switch does not mix one tab's first
 * page into the other.
 */
package com.torridex.yigu_android_v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torridex.yigu_android_v1.R;

import org.junit.Test;

import store.StoreServer;

/** 今日菜谱：菜谱与资讯两个列表、菜谱详情、资讯详情 */
public class MenuTest extends JobTest {

	@Test
	public void recipesAndNewsTabsPageAndOpen() throws Exception {
		TodayMenuActivity screen = open(TodayMenuActivity.class);
		PullToRefreshGridView recipes = (PullToRefreshGridView) screen.findViewById(R.id.product_gv1);
		until(() -> count(recipes.getRefreshableView()) == 3);
		assertEquals("菠菜炒蛋", text(row(recipes.getRefreshableView(), 0), R.id.activity_title));
		// A pull from the end finds no further page here and reports it with a toast.
		pull(recipes, false);
		assertEquals("没有更多数据", toast());
		// The store row is renamed so the refresh that follows must show the new name, which
		// proves the list is fetched again and not reused.
		StoreServer.rows("recipes", "id", "1").get(0).put("menu_name", "菠菜鸡蛋");
		pull(recipes, true);
		assertEquals("菠菜鸡蛋", text(row(recipes.getRefreshableView(), 0), R.id.activity_title));
		// Position 2 is the third recipe, which carries menu id 3.
		recipes.getRefreshableView().performItemClick(row(recipes.getRefreshableView(), 2), 2, 2);
		assertEquals("3", next(screen, MenuDetailActivity.class).getStringExtra("menu_id"));

		click(screen, R.id.tvTag2);
		PullToRefreshGridView news = (PullToRefreshGridView) screen.findViewById(R.id.product_gv2);
		until(() -> count(news.getRefreshableView()) == 2);
		assertEquals("如何挑选车厘子", text(row(news.getRefreshableView(), 1), R.id.activity_title));
		pull(news, false);
		assertEquals("没有更多数据", toast());
		news.getRefreshableView().performItemClick(row(news.getRefreshableView(), 1), 1, 1);
		assertEquals("2", next(screen, NewsInfoDetailActivity.class).getStringExtra("n_id"));
	}

	@Test
	public void recipeDetailAddsTickedGoodsCollectsAndShares() throws Exception {
		MenuDetailActivity screen = sharing(MenuDetailActivity.class, new Intent().putExtra("menu_id", "3"));
		until(() -> !text(screen, R.id.menu_product_name).isEmpty());
		assertEquals("鲜果沙拉 清爽开胃", text(screen, R.id.menu_product_name) + " "
				+ text(screen, R.id.menu_product_detail));
		ListView goods = (ListView) screen.findViewById(R.id.menu_details_listview);
		assertEquals(3, goods.getCount());
		assertEquals("新西兰奇异果 ￥39.90元", text(row(goods, 1), R.id.product_name) + " "
				+ text(row(goods, 1), R.id.product_price));
		// Ticks toggle, so row 2, clicked twice, ends unticked; the cart then gets two rows and
		// none for goods 102.
		row(goods, 1).findViewById(R.id.change_type).performClick();
		row(goods, 2).findViewById(R.id.change_type).performClick();
		row(goods, 2).findViewById(R.id.change_type).performClick();

		row(goods, 0).performClick();
		open(ProductDetailActivity.class, next(screen, ProductDetailActivity.class));
		// Adding the ticked goods sits behind the login gate, and after login the same button adds
		// them.
		gate(screen, screen.findViewById(R.id.product_add_shopcar));
		login();
		click(screen, R.id.product_add_shopcar);
		until(() -> "已加入购物车".equals(toast()));
		assertEquals(2, StoreServer.rows("cart", "m_id", "1").size());
		assertEquals(0, StoreServer.rows("cart", "cart_goods", "102").size());

		click(screen, R.id.menu_product_collect_btn);
		until(() -> "收藏成功".equals(toast()));
		// Recipes are collected with type 2, while products in ProductDetailTest use type 1.
		assertEquals(1, StoreServer.rows("collects", "m_id", "1", "type", "2", "goods_id", "3").size());
		assertEquals("朋友们！我通过示例网向大家推荐一道美食  ---鲜果沙拉 http://ws.shop.example/upload/menu/3.jpg",
				share(screen, R.id.share_btn));

		// Opening menu id 9 ends in the data-error toast instead of a filled screen.
		open(MenuDetailActivity.class, new Intent().putExtra("menu_id", "9"));
		until(() -> "获取数据异常".equals(toast()));
	}

	@Test
	public void newsDetailShowsAndShares() throws Exception {
		NewsInfoDetailActivity screen = sharing(NewsInfoDetailActivity.class, new Intent().putExtra("n_id", "1"));
		until(() -> !text(screen, R.id.news_title).isEmpty());
		assertEquals("春季时令蔬果推荐", text(screen, R.id.news_title));
		// The news body reaches the web view through loadDataWithBaseURL, so the shadow's last
		// data holds the raw HTML.
		assertEquals("<p>春天多吃菠菜和草莓。</p>",
				shadowOf((WebView) screen.findViewById(R.id.news_details_webview)).getLastLoadDataWithBaseURL().data);
		String image = "http://ws.newsportal.example/upload/news/1.jpg";
		assertEquals(image, image(screen, R.id.news_detail_pic));
		// The share text quotes the title and ends with the same address the picture view is
		// loading.
		assertEquals("朋友们,注意啦！示例网又有最新的资讯啦\n---\"春季时令蔬果推荐\" " + image, share(screen, R.id.share_btn));
	}

	@Test
	public void newsFirstPageStaysWithNewsWhenRecipesArePulled() throws Exception {
		TodayMenuActivity screen = open(TodayMenuActivity.class);
		PullToRefreshGridView recipes = (PullToRefreshGridView) screen.findViewById(R.id.product_gv1);
		PullToRefreshGridView news = (PullToRefreshGridView) screen.findViewById(R.id.product_gv2);
		// 翻到资讯又马上翻回，资讯首页还没显示就下拉菜谱
		click(screen, R.id.tvTag2);
		click(screen, R.id.tvTag1);
		// The drag must start a refresh; once queued work is drained, each list must still hold
		// only its own rows, three recipes and two news items.
		assertTrue(drag(recipes, true));
		CatalogueTest.drained(TodayMenuActivity.class);
		until(() -> !recipes.isRefreshing());
		assertEquals(3, count(recipes.getRefreshableView()));
		assertEquals(2, count(news.getRefreshableView()));
	}
}
