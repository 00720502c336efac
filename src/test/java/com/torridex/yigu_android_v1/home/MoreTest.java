/*
 * Covers the More screen: browsing history built by opening product details, the update check
 * against the installed version name, feedback submission, the about and dial entries, and cache
 * size display and clearing. The helper view opens and tears down a ProductDetailActivity for one
 * goods id, and the history test relies on this to record visits. clickDialog presses a button on
 * the latest alert dialog and drains the main looper so the button's handler runs before the test
 * goes on.
 */
package com.torridex.yigu_android_v1.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.ProductDetailActivity;
import com.torridex.yigu_android_v1.activity.more.AboutOursActivity;
import com.torridex.yigu_android_v1.activity.more.FeedbackActivity;
import com.torridex.yigu_android_v1.activity.more.HistoryActivity;
import com.torridex.yigu_android_v1.activity.more.MoreActivity;
import com.torridex.yigu_android_v1.service.UpdateService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import store.StoreServer;

/** 更多：浏览历史、检查更新、意见反馈、关于我们、联系电话、缓存 */
public class MoreTest extends StandInTest {

	/** 像用户那样看一眼商品详情 */
	private static void view(String goodsId) throws Exception {
		// Product detail takes its goods id from the goods_id extra; waiting for a non-empty name
		// confirms the detail has loaded before the activity is torn down.
		ActivityController<ProductDetailActivity> detail = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("goods_id", goodsId)).setup();
		until(() -> !text(detail.get(), R.id.goods_name).isEmpty());
		// Full teardown through destroy makes each call a separate visit.
		detail.pause().stop().destroy();
	}

	private static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idling the main looper runs work posted by the click, such as starting the service or
		// refreshing the size text.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void historyListsViewedProductsNewestFirst() throws Exception {
		// Visits go 101, 102, 101: the repeat of 101 must move it to the front rather than add a
		// row, so the list holds two rows with 101 first.
		view("101");
		view("102");
		view("101");
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.browsing_history_ll);
		HistoryActivity history = open(HistoryActivity.class, next(more, HistoryActivity.class));
		ListView list = (ListView) history.findViewById(R.id.history_lv);
		until(() -> list.getChildCount() == 2);
		assertEquals("智利车厘子", ((TextView) list.getChildAt(0).findViewById(R.id.collect_name)).getText().toString());
		assertEquals("新西兰奇异果", ((TextView) list.getChildAt(1).findViewById(R.id.collect_name)).getText().toString());
		// Row 1 is product 102, and clicking it opens its detail with that goods id.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("102", next(history, ProductDetailActivity.class).getStringExtra("goods_id"));
	}

	@Test
	public void updateCheckComparesVersionNames() throws Exception {
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.version_update_ll);
		// With the installed version name older than the one served, a dialog appears; confirming
		// it starts UpdateService with the apk download URL.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		Intent service = shadowOf(more).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals("http://www.store.example/app/download/yigu.apk", service.getStringExtra("Key_Down_Url"));

		// Clearing the recorded latest dialog means the later null check sees only dialogs from
		// the second check.
		ShadowAlertDialog.reset();
		Context app = RuntimeEnvironment.getApplication();
		// With the installed versionName raised to "1.1", the second check toasts that the app is
		// current and shows no dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		click(more, R.id.version_update_ll);
		until(() -> "已经是最新版本!".equals(toast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void feedbackRefusesEmptyAndSendsText() throws Exception {
		// Feedback is stored against the member, and the row is later looked up with m_id "1".
		login();
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.feedback_ll);
		FeedbackActivity feedback = open(FeedbackActivity.class, next(more, FeedbackActivity.class));
		// An empty submit is refused with a toast; the stored row count later shows that only the
		// second submit reached the store.
		click(feedback, R.id.submit_btn);
		assertEquals("请填写反馈内容！", toast());
		type(feedback, R.id.leave_words_content, "希望多上些应季蔬菜");
		click(feedback, R.id.submit_btn);
		until(() -> "感谢您的宝贵意见".equals(toast()));
		// A successful send clears the input box.
		assertEquals("", text(feedback, R.id.leave_words_content));
		assertEquals(1, StoreServer.rows("feedback", "m_id", "1", "content", "希望多上些应季蔬菜").size());
	}

	@Test
	public void aboutUsAndContactNumber() {
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.about_ours_ll);
		// The about screen opens and does not finish itself.
		assertFalse(open(AboutOursActivity.class, next(more, AboutOursActivity.class)).isFinishing());
		click(more, R.id.contact_us_ll);
		// The dial intent is read from the application, since that is where the started activity
		// is recorded.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void cacheSizeShownAndCleared() throws Exception {
		// External storage is marked mounted so the external cache counts as present and is
		// included in the size.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		File inner = new File(app.getCacheDir(), "img/a");
		File outer = new File(app.getExternalCacheDir(), "b");
		// Only the internal "img" folder needs creating; the external file sits directly in the
		// external cache directory.
		inner.getParentFile().mkdirs();
		try (FileOutputStream a = new FileOutputStream(inner); FileOutputStream b = new FileOutputStream(outer)) {
			a.write(new byte[1024]);
			b.write(new byte[512]);
		}
		MoreActivity more = open(MoreActivity.class);
		// 1024 + 512 = 1536 bytes, and 1536 / 1024 = 1.50, so the size covers the nested internal
		// file and the external one, shown with two decimals.
		assertEquals("1.50 KB", text(more, R.id.cache_size_tv));
		click(more, R.id.qkhc_ll);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0 B", text(more, R.id.cache_size_tv));
		assertEquals("清除成功", toast());
		// Clearing removes files in both caches, nested ones included, but keeps the internal
		// cache directory itself.
		assertFalse(inner.exists() || outer.exists());
		assertTrue(app.getCacheDir().exists());
	}
}
