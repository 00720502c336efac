package com.torridex.yigu_android_v1.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.SerchProductsActivity;
import com.torridex.yigu_android_v1.activity.ShopCarActivity;
import com.torridex.yigu_android_v1.activity.more.MoreActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.activity.usercenter.UserCenterActivity;
import com.torridex.yigu_android_v1.fragment.HomePageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 标题栏菜单：内页五项（首页、搜索、分类、购物车、我的依谷），首页式四项 */
public class TitleMenuTest extends StandInTest {

	/** 点“更多”，再点菜单里名为 title 的一项；返回菜单项数 */
	static int pick(Activity screen, String title) {
		click(screen, R.id.more_btn);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.title_list);
		int n = list.getAdapter().getCount();
		for (int i = 0; i < n; i++) {
			TextView item = (TextView) list.getAdapter().getView(i, null, list);
			if (item.getText().toString().equals(title)) {
				list.performItemClick(item, i, i);
				assertFalse(popup.isShowing());
				return n;
			}
		}
		throw new AssertionError(title);
	}

	@Test
	public void innerMenuOpensItsScreens() throws Exception {
		MoreActivity more = open(MoreActivity.class);
		assertEquals(5, pick(more, "首页"));
		Intent home = next(more, HomePageActivity.class);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		pick(more, "搜索");
		next(more, SerchProductsActivity.class);
		pick(more, "购物车");
		assertEquals("您还未登陆，请登录后操作!", toast());
		next(more, LoginActivity.class);
		pick(more, "我的依谷");
		next(more, LoginActivity.class);

		login();
		pick(more, "购物车");
		next(more, ShopCarActivity.class);
		pick(more, "我的依谷");
		LoginActivity login = open(LoginActivity.class, next(more, LoginActivity.class));
		next(login, UserCenterActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void homeStyleMenuHasNoCart() {
		SerchProductsActivity search = open(SerchProductsActivity.class);
		assertEquals(4, pick(search, "我的依谷"));
		next(search, LoginActivity.class);
		pick(search, "首页");
		next(search, HomePageActivity.class);
	}
}
