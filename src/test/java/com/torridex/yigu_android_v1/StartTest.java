package com.torridex.yigu_android_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.torridex.yigu_android_v1.activity.CardsProductActivity;
import com.torridex.yigu_android_v1.activity.GreenProductsActivity;
import com.torridex.yigu_android_v1.activity.LocationFoodsActivity;
import com.torridex.yigu_android_v1.activity.StartActivity;
import com.torridex.yigu_android_v1.activity.more.AboutOursActivity;
import com.torridex.yigu_android_v1.activity.more.MoreActivity;
import com.torridex.yigu_android_v1.fragment.HomePageActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.service.MyApplication;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * 启动页打开首页；标题栏菜单的“分类”和首页侧边栏
 */
public class StartTest extends StandInTest {

	@Test
	public void startOpensHomePageWithStandInData() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// peek leaves the intent queued, so getNextStartedActivity below still returns it.
		until(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("androidVersionCode"));
		assertEquals("0", intent.getStringExtra("up"));
		assertTrue(start.isFinishing());
		// The start screen also leaves an address database file on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "addressdb/address.db3").exists());

		ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, intent).setup();
		ViewPager banners = (ViewPager) home.get().findViewById(R.id.vpViewPager1);
		// The banner adapter appears only after the home data request has answered.
		until(() -> banners.getAdapter() != null);
		int rolls = DataService.getHomeUrl().getRolls().size();
		assertTrue(rolls > 0);
		// One banner page and one indicator dot for each roll.
		assertEquals(rolls, banners.getAdapter().getCount());
		assertEquals(rolls, ((LinearLayout) home.get().findViewById(R.id.points_ll)).getChildCount());
		home.pause().stop();
	}

	@Test
	public void popupClassifyOpensSideMenu() {
		AboutOursActivity about = Robolectric.buildActivity(AboutOursActivity.class).setup().get();
		// The inner screen's menu holds five items.
		assertEquals(5, menu(about, "分类"));

		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, intent).setup();
		assertTrue(home.get().findViewById(R.id.left_more).isShown());
		// The flag is cleared again once the home page has opened.
		assertFalse(MyApplication.isClassifyFlag());
		home.pause().stop();
	}

	@Test
	public void sideMenuOpensItsScreens() {
		ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
		HomePageActivity page = home.get();
		page.findViewById(R.id.menu_btn).performClick();
		int[] items = { R.id.left_green_products, R.id.left_location_foods, R.id.left_cards_product, R.id.left_more };
		List<Class<? extends Activity>> screens = Arrays.asList(GreenProductsActivity.class,
				LocationFoodsActivity.class, CardsProductActivity.class, MoreActivity.class);
		for (int i = 0; i < items.length; i++) {
			// Robolectric never really leaves the page, so the side menu stays shown for every
			// click.
			assertTrue(page.findViewById(items[i]).isShown());
			page.findViewById(items[i]).performClick();
			Intent intent = shadowOf(page).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
			// Each screen, built from the started intent, is still open after setup.
			assertFalse(Robolectric.buildActivity(screens.get(i), intent).setup().get().isFinishing());
		}
		home.pause().stop();
	}
}
