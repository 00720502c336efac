/*
 * Checks the update flow launched from startup. startIntent runs StartActivity and returns the
 * intent it hands to HomePageActivity, whose "up" extra decides whether home asks first or
 * downloads at once. download runs UpdateService on a given start intent and returns the activity
 * intent it starts for the saved package. With "up" set to "1", the download starts without asking
 * unless the installed versionCode is already current.
 */
package com.torridex.yigu_android_v1.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.StartActivity;
import com.torridex.yigu_android_v1.fragment.HomePageActivity;
import com.torridex.yigu_android_v1.service.UpdateService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 启动时的版本更新：up 为 "0" 先问，"1" 立即下载；下载服务取回替身给的安装包 */
public class UpdateTest extends StandInTest {

	/** 启动页交给首页的 Intent */
	static Intent startIntent() throws Exception {
		StartActivity start = open(StartActivity.class);
		until(() -> shadowOf(start).peekNextStartedActivity() != null);
		return next(start, HomePageActivity.class);
	}

	/** 跑一遍下载服务，等它把安装包交给系统 */
	static Intent download(Intent service) throws Exception {
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// create then startCommand, with flags 0 and start id 1, runs the service's command
		// handling as a normal start would.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		// The install activity starts only after the download completes, so it is waited for.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void upZeroAsksThenDownloads() throws Exception {
		ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, startIntent()).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，是否更新?", shadowOf(dialog).getMessage().toString());
		// No service may start before the user confirms.
		assertNull(shadowOf(home.get()).getNextStartedService());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the positive button's handler, which starts the download service.
		shadowOf(getMainLooper()).idle();
		Intent install = download(shadowOf(home.get()).getNextStartedService());
		File apk = new File(Environment.getExternalStorageDirectory(), "yigu.apk");
		// The install intent points at the saved file and carries the Android package-archive MIME
		// type.
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file holds exactly the served bytes, read back as UTF-8.
		assertEquals("yigu 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		home.pause().stop();
	}

	@Test
	public void upOneDownloadsAtOnceUnlessCodeIsCurrent() throws Exception {
		// Forcing "up" to "1" on the handed-over intent skips the dialog.
		Intent intent = startIntent().putExtra("up", "1");
		ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, intent).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		download(shadowOf(home.get()).getNextStartedService());
		home.pause().stop();

		Context app = RuntimeEnvironment.getApplication();
		// With versionCode set to 2, the same intent leads to neither a dialog nor a service
		// start.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		home = Robolectric.buildActivity(HomePageActivity.class, intent).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(home.get()).getNextStartedService());
		home.pause().stop();
	}
}
