package com.torridex.yigu_android_v1;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/**
 * 测试基类：商城替身每个 JVM 启动一次，app 的 HTTP 经代理指向它，每个测试前重置它的状态
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

	@Before
	public void standIn() throws Exception {
		if (StoreServer.port() == 0) {
			StoreServer.start(0);
		}
		StoreServer.reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(StoreServer.port()));
	}

	/** 键,值,键,值… 组成的参数表 */
	protected static Map<String, String> map(String... kv) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	/** 等后台任务答复并在主线程处理完（最多约10秒） */
	protected static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** 像系统那样打开一个界面 */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** from 打开的下一个界面，须是 screen */
	protected static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	protected static void click(Activity screen, int id) {
		assertTrue(screen.findViewById(id).performClick());
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String pref(String key) {
		return SharedPreferencesUtil.gainData(RuntimeEnvironment.getApplication(), key);
	}

	/** 经登录页以种子会员登录 */
	protected static void login() throws InterruptedException {
		LoginActivity login = open(LoginActivity.class, new Intent().putExtra("balance", "balance"));
		type(login, R.id.login_username, "yigu");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_btn);
		until(() -> !pref("m_id").equals(""));
	}
}
