package com.torridex.yigu_android_v1;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sun.net.httpserver.HttpServer;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/**
 * 测试基类：商城替身每个 JVM 启动一次，app 的 HTTP 和 HTTPS 经代理指向它（HTTPS 只信任替身的证书），每个测试前重置它的状态
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

	@Before
	public void standIn() throws Exception {
		if (StoreServer.port() == 0) {
			StoreServer.start(0);
		}
		// Runs every test, so rows a test edits never carry into the next one.
		StoreServer.reset();
		// Set every time, which also undoes a port override left by answering.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(StoreServer.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(StoreServer.tunnelPort()));
		// Applies to HttpsURLConnection objects made afterwards, so it must come before the app's
		// first HTTPS request.
		HttpsURLConnection.setDefaultSSLSocketFactory(StoreServer.trusted().getSocketFactory());
	}

	/** 让 app 的 HTTP 请求都只得到 json 这一个答复（替身给不出的答复）；用完 stop(0) */
	protected static HttpServer answering(String json) throws IOException {
		// Port 0 lets the OS pick a free port, read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			// The length is the byte count, which differs from the character count for Chinese
			// text in UTF-8.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** 键,值,键,值… 组成的参数表 */
	protected static Map<String, String> map(String... kv) {
		Map<String, String> map = new HashMap<String, String>();
		// kv must have even length or kv[i + 1] overflows. map("a", "1", "b", "2") gives {a=1,
		// b=2}, and a repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	/** 等后台任务答复并在主线程处理完（最多约10秒） */
	protected static void until(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms is about ten seconds. The condition is tested before each sleep, so
		// an already true one returns at once. Idling the main looper lets results posted from
		// background threads run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** 像系统那样打开一个界面 */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup drives the activity through create, start, resume and becoming visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** from 打开的下一个界面，须是 screen */
	protected static Intent next(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the intent from the queue, so another call sees the one
		// after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	protected static void click(Activity screen, int id) {
		// performClick returns true only when a click listener ran, so this also checks one is
		// attached.
		assertTrue(screen.findViewById(id).performClick());
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String pref(String key) {
		return SharedPreferencesUtil.gainData(RuntimeEnvironment.getApplication(), key);
	}

	/** 让界面走过布局、动画与延时消息 */
	protected static void settle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** 手指在列表上下拉（down）或上拉一次并松开，不处理主线程消息；返回列表是否已开始刷新 */
	protected static boolean drag(PullToRefreshBase<?> list, boolean down) {
		long t = SystemClock.uptimeMillis();
		// Pulling down starts at y 50 and moves 30 px ten times to 350; pulling up mirrors that
		// from 350 to 50.
		float y = down ? 50 : 350, dy = down ? 30 : -30;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y + i * dy, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y + 10 * dy, 0));
		// The main looper isn't idled, so the refresh callback's work stays queued and only the
		// gesture's effect shows.
		return list.isRefreshing();
	}

	/** 手指在下拉刷新的列表、网格或滚动视图上下拉（down）或上拉，直到它开始刷新，不等刷新结束 */
	protected static void startPull(PullToRefreshBase<?> list, boolean down) {
		// Up to nine tries, each after 100 ms of settling so a previous reset animation can
		// finish.
		for (int n = 0; n < 9 && !list.isRefreshing(); n++) {
			settle(100);
			drag(list, down);
		}
		assertTrue(list.isRefreshing());
		// Also checks the refresh runs in the direction of the pull.
		assertEquals(down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END,
				list.getCurrentMode());
	}

	/** 同 startPull，松手后等刷新结束 */
	protected static void pull(PullToRefreshBase<?> list, boolean down) throws InterruptedException {
		startPull(list, down);
		until(() -> !list.isRefreshing());
	}

	/** 列表里的条数（不算下拉头和上拉尾） */
	protected static int count(AdapterView<?> list) {
		// A ListView's headers and footers, such as the loading rows, count in getCount and are
		// taken off; other adapter views count as is.
		return list instanceof ListView ? list.getCount() - ((ListView) list).getHeaderViewsCount()
				- ((ListView) list).getFooterViewsCount() : list.getCount();
	}

	/** 列表第 i 项（有下拉头时它是第 0 项）在屏上的视图 */
	protected static View row(AdapterView<?> list, int i) {
		settle(100);
		// Gives null when position i is off screen. Positions include the header, so the first
		// product is 1.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** 点标题栏的“更多”，再点菜单里名为 title 的一项；返回菜单项数 */
	protected static int menu(Activity screen, String title) {
		click(screen, R.id.more_btn);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.title_list);
		int n = list.getAdapter().getCount();
		for (int i = 0; i < n; i++) {
			// Each row is built fresh from the adapter to read its text, whether or not the list
			// has laid out children.
			TextView item = (TextView) list.getAdapter().getView(i, null, list);
			if (item.getText().toString().equals(title)) {
				// The popup's click listener dismisses it, which is checked next.
				list.performItemClick(item, i, i);
				assertFalse(popup.isShowing());
				return n;
			}
		}
		throw new AssertionError(title);
	}

	/** 经登录页以种子会员登录 */
	protected static void login() throws InterruptedException {
		LoginActivity login = open(LoginActivity.class, new Intent().putExtra("balance", "balance"));
		type(login, R.id.login_username, "yigu");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_btn);
		// Login counts as done once the member id preference is no longer empty.
		until(() -> !pref("m_id").equals(""));
	}
}
