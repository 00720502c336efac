/*
 * Exercises the home screen: the banner carousel advancing and opening by type, the guess tiles,
 * the pull-to-refresh reload, the entry tiles and search box, the login gate on three entries, the
 * side menu and the first back press. Each test starts from a fresh HomePageActivity built through
 * setup() in openHome, which also waits for the banner adapter. closeHome pauses and stops that
 * activity afterwards. Clicks are checked by the intent the activity starts next and the extra it
 * carries.
 */
package com.torridex.yigu_android_v1.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mellelor.zxing.CaptureActivity;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.ActivityListActivity;
import com.torridex.yigu_android_v1.activity.CardExchangeActivity;
import com.torridex.yigu_android_v1.activity.CharactReserveActivity;
import com.torridex.yigu_android_v1.activity.FreshfruitActivity;
import com.torridex.yigu_android_v1.activity.MonthlyHomeDeliveryActivity;
import com.torridex.yigu_android_v1.activity.ProductDetailActivity;
import com.torridex.yigu_android_v1.activity.SearchLogisticsActivity;
import com.torridex.yigu_android_v1.activity.SerchProductsActivity;
import com.torridex.yigu_android_v1.activity.TodayMenuActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.fragment.HomePageActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import store.StoreServer;

/** 首页：轮播、猜你喜欢、下拉刷新、七个入口、搜索框、返回键 */
public class HomePageTest extends StandInTest {

	/**
	 * Kept so closeHome can drive the same activity through pause and stop after each test.
	 */
	private ActivityController<HomePageActivity> controller;
	private HomePageActivity home;
	private ViewPager banners;

	@Before
	public void openHome() throws Exception {
		controller = Robolectric.buildActivity(HomePageActivity.class).setup();
		home = controller.get();
		banners = (ViewPager) home.findViewById(R.id.vpViewPager1);
		// The banner adapter appears only after the home data load finishes; every test relies on
		// the banners being in place.
		until(() -> banners.getAdapter() != null);
	}

	@After
	public void closeHome() {
		controller.pause().stop();
	}

	/** 第 i 个轮播点是否为当前点 */
	private boolean focused(int i) {
		View point = ((LinearLayout) home.findViewById(R.id.points_ll)).getChildAt(i);
		// A dot counts as current when its background drawable was created from
		// R.drawable.pointfocus; the shadow reports the resource id the drawable came from.
		return shadowOf(point.getBackground()).getCreatedFromResId() == R.drawable.pointfocus;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void bannersMoveOnByThemselvesAndOpenByType() throws Exception {
		assertEquals(3, banners.getAdapter().getCount());
		// The carousel moves off item 0 on its own; waiting for item 1 with dot 1 focused and dot
		// 0 not checks that the page turn and the dot highlight moved together.
		until(() -> banners.getCurrentItem() == 1 && focused(1) && !focused(0));
		// Parallel arrays indexed by banner position: banner 0 opens product detail with goods_id
		// "101", banner 1 the activity list with img_link "1", and banner 2 search with img_link
		// "0301".
		String[] extras = { "goods_id", "img_link", "img_link" };
		Class<?>[] screens = { ProductDetailActivity.class, ActivityListActivity.class, SerchProductsActivity.class };
		String[] links = { "101", "1", "0301" };
		for (int i = 0; i < 3; i++) {
			final int item = i;
			// Passing false changes the item without a scroll animation; the wait then confirms
			// the change before the click.
			banners.setCurrentItem(i, false);
			until(() -> banners.getCurrentItem() == item);
			((List<View>) ReflectionHelpers.getField(home, "imageViews")).get(i).performClick();
			assertEquals(links[i], next(home, screens[i]).getStringExtra(extras[i]));
		}
	}

	@Test
	public void guessTilesOpenByTypeAndPullDownReloads() throws Exception {
		// The extra differs by target: the product tile carries goods_id "102" and the activity
		// tile carries img_link "1".
		click(home, R.id.like_btn1);
		assertEquals("102", next(home, ProductDetailActivity.class).getStringExtra("goods_id"));
		click(home, R.id.like_btn2);
		assertEquals("1", next(home, ActivityListActivity.class).getStringExtra("img_link"));

		// 替身把第二块换成搜索类，下拉后首页照新数据打开
		List<JSONObject> guess = StoreServer.rows("guess");
		// The row returned by rows is edited in place: tile 2 becomes type "3" with link "0101",
		// so after the reload it should open search with that link instead of the activity list.
		guess.get(1).put("type", "3").put("img_link", "0101");
		// The pull reloads home data, and the next click on like_btn2 shows whether the edited row
		// was applied.
		pull((PullToRefreshScrollView) home.findViewById(R.id.pullToRefreshScrollView), true);
		click(home, R.id.like_btn2);
		assertEquals("0101", next(home, SerchProductsActivity.class).getStringExtra("img_link"));
		// After the reload the dot row still holds three dots, one per banner, so a refresh must
		// replace the dots rather than add to them.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.points_ll)).getChildCount());
	}

	@Test
	public void tilesAndSearchBoxOpenTheirScreens() throws Exception {
		// Parallel arrays: each id in tiles opens the screen at the same index in screens, with
		// the search button last.
		int[] tiles = { R.id.home_fresh_fruit_ll, R.id.home_feature_reserve_ll, R.id.home_today_menu_ll,
				R.id.home_byzp_ll, R.id.serch_btn };
		Class<?>[] screens = { FreshfruitActivity.class, CharactReserveActivity.class, TodayMenuActivity.class,
				MonthlyHomeDeliveryActivity.class, SerchProductsActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(home, tiles[i]);
			next(home, screens[i]);
		}
		click(home, R.id.home_aqzs_ll);
		// The safety tile opens the scanner with result "result_safety", the extra that ScanTest
		// uses to put the scanner in trace mode.
		assertEquals("result_safety", next(home, CaptureActivity.class).getStringExtra("result"));

		// Logistics, card and cart entries each show the not-logged-in toast and route to
		// LoginActivity while logged out.
		int[] gated = { R.id.home_wlcx_ll, R.id.home_wdkq_ll, R.id.car_btn };
		for (int tile : gated) {
			click(home, tile);
			assertEquals("您还未登陆，请登录后操作!", toast());
			next(home, LoginActivity.class);
		}
		// After login the logistics and card tiles open their own screens; the cart button is not
		// checked again here.
		login();
		click(home, R.id.home_wlcx_ll);
		next(home, SearchLogisticsActivity.class);
		click(home, R.id.home_wdkq_ll);
		next(home, CardExchangeActivity.class);
	}

	@Test
	public void sideMenuOpensItsOtherEntries() {
		// The side menu is opened first; each item must be shown before it is clicked, which
		// confirms the menu opened.
		click(home, R.id.menu_btn);
		int[] items = { R.id.left_fresh_fruit, R.id.left_monthly_delivery, R.id.left_charact_reserve,
				R.id.left_today_menu };
		Class<?>[] screens = { FreshfruitActivity.class, MonthlyHomeDeliveryActivity.class,
				CharactReserveActivity.class, TodayMenuActivity.class };
		for (int i = 0; i < items.length; i++) {
			assertTrue(home.findViewById(items[i]).isShown());
			click(home, items[i]);
			next(home, screens[i]);
		}
	}

	@Test
	public void firstBackShowsTheHint() {
		// Only a single back press is sent, so the hint toast appears and the activity is not
		// finishing.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次就退出程序了！", toast());
		assertFalse(home.isFinishing());
	}
}
