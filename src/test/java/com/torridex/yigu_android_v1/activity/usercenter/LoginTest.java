/*
 * Checks login through the screens that reach it: a guarded menu entry while logged out, the
 * member centre entry, and opening the screen directly. Success shows in the m_id preference, the
 * finished LoginActivity and what it starts next; logging out clears m_id, so the gate applies
 * again.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.ShopCarActivity;
import com.torridex.yigu_android_v1.activity.more.AboutOursActivity;

import org.junit.Test;

/** 登录关卡、登录、退出 */
public class LoginTest extends MemberScreens {

	@Test
	public void gateLogsInAndReturnsToTheScreen() throws Exception {
		AboutOursActivity about = open(AboutOursActivity.class);
		// Logged out, the cart entry shows a toast and starts LoginActivity instead of the cart.
		menu(about, "购物车");
		assertEquals("您还未登陆，请登录后操作!", toast());
		LoginActivity login = open(LoginActivity.class, next(about, LoginActivity.class));
		type(login, R.id.login_username, "yigu");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_btn);
		until(login::isFinishing);
		assertEquals("登录成功", toast());
		assertEquals("1", pref("m_id"));
		// Logging in from the gate only finishes LoginActivity, which returns the user to the
		// calling screen; the cart then opens directly.
		assertNull(shadowOf(login).getNextStartedActivity());
		menu(about, "购物车");
		next(about, ShopCarActivity.class);
	}

	@Test
	public void myYiguLogsInToUserCentreThenLogsOut() throws Exception {
		AboutOursActivity about = open(AboutOursActivity.class);
		menu(about, "我的依谷");
		LoginActivity login = open(LoginActivity.class, next(about, LoginActivity.class));
		type(login, R.id.login_username, "yigu");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_btn);
		until(login::isFinishing);
		UserCenterActivity centre = open(UserCenterActivity.class, next(login, UserCenterActivity.class));
		until(() -> text(centre, R.id.menber_name).contains("小依"));
		menu(about, "我的依谷");
		// Once the user is logged in, LoginActivity finishes at once and forwards to the member
		// centre.
		LoginActivity again = open(LoginActivity.class, next(about, LoginActivity.class));
		assertTrue(again.isFinishing());
		next(again, UserCenterActivity.class);
		click(centre, R.id.login_out);
		assertTrue(centre.isFinishing());
		// Logout leaves m_id as an empty string, not absent.
		assertEquals("", pref("m_id"));
		menu(about, "我的依谷");
		assertFalse(open(LoginActivity.class, next(about, LoginActivity.class)).isFinishing());
	}

	@Test
	public void wrongOrMissingPasswordIsRefused() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent().putExtra("balance", "balance"));
		type(login, R.id.login_username, "yigu");
		click(login, R.id.login_btn);
		// The missing password is refused at once without a request, so no wait is needed; the
		// wrong password needs the server reply.
		assertEquals("请输入您的用户名和密码", toast());
		type(login, R.id.login_password, "654321");
		click(login, R.id.login_btn);
		until(() -> "密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertEquals("", pref("m_id"));
	}
}
