/*
 * Checks the title-bar menu on an inner screen and on a home-style screen. menu(activity, label)
 * picks an entry and returns the number of entries: five on MoreActivity and four on the search
 * screen. While logged out, the cart entry shows the login toast and my-account opens login. After
 * login, the cart entry opens the cart and the login screen passes straight on to the user center
 * and finishes.
 */
package com.torridex.yigu_android_v1.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.SerchProductsActivity;
import com.torridex.yigu_android_v1.activity.ShopCarActivity;
import com.torridex.yigu_android_v1.activity.more.MoreActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.activity.usercenter.UserCenterActivity;
import com.torridex.yigu_android_v1.fragment.HomePageActivity;

import org.junit.Test;

/** 标题栏菜单：内页五项（首页、搜索、分类、购物车、我的依谷），首页式四项 */
public class TitleMenuTest extends StandInTest {

	@Test
	public void innerMenuOpensItsScreens() throws Exception {
		MoreActivity more = open(MoreActivity.class);
		assertEquals(5, menu(more, "首页"));
		Intent home = next(more, HomePageActivity.class);
		// Home is opened with FLAG_ACTIVITY_CLEAR_TOP, so screens above an existing home are
		// cleared rather than another home being stacked.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		menu(more, "搜索");
		next(more, SerchProductsActivity.class);
		menu(more, "购物车");
		assertEquals("您还未登陆，请登录后操作!", toast());
		next(more, LoginActivity.class);
		menu(more, "我的依谷");
		next(more, LoginActivity.class);

		login();
		menu(more, "购物车");
		next(more, ShopCarActivity.class);
		menu(more, "我的依谷");
		LoginActivity login = open(LoginActivity.class, next(more, LoginActivity.class));
		// Once logged in, LoginActivity forwards to UserCenterActivity and finishes itself.
		next(login, UserCenterActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void homeStyleMenuHasNoCart() {
		SerchProductsActivity search = open(SerchProductsActivity.class);
		assertEquals(4, menu(search, "我的依谷"));
		next(search, LoginActivity.class);
		menu(search, "首页");
		next(search, HomePageActivity.class);
	}
}
