/*
 * Shared helpers for the screen tests that extend this class: checking the login gate, reading the
 * address an image view is loading, reading the cart badge, and swapping a screen's share content
 * and share panel for recording subclasses by reflection. A screen has to be built through sharing
 * before share is called on it, because share casts both fields to the recording types. Image
 * loading is paused before each test and resumed after it.
 */
package com.torridex.yigu_android_v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 本 issue 各界面测试共用：登录关卡、图片地址、购物车角标、分享替身的记录 */
public abstract class JobTest extends StandInTest {

	/** 未登录时点了 id：提示并打开登录页 */
	static void gate(Activity screen, View button) {
		button.performClick();
		assertEquals("您还未登陆，请登录后操作!", toast());
		next(screen, LoginActivity.class);
	}

	/** 图片库暂不取图，正取的地址便一直留在图片控件上 */
	@Before
	public void holdImages() {
		ImageLoader.getInstance().pause();
	}

	/**
	 * Resumed after every test because the loader is a singleton, so its paused state would
	 * otherwise carry into the next test.
	 */
	@After
	public void releaseImages() {
		ImageLoader.getInstance().resume();
	}

	/** 图片库正为该图片控件取的地址 */
	static String image(Activity screen, int id) {
		// The loader's key for a view ends in a size suffix, which the pattern strips: an address
		// ending in 103.jpg_480x800 comes back ending in 103.jpg.
		return ImageLoader.getInstance().getLoadingUriForView((ImageView) screen.findViewById(id))
				.replaceFirst("_\\d+x\\d+$", "");
	}

	static int badge(Activity screen) {
		return Integer.parseInt(text(screen, R.id.car_num));
	}

	static Field field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so the field must be declared on the
		// screen class itself and not on a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** 分享内容：记下界面写入的文字和图片 */
	static class Content extends FrontiaSocialShareContent {
		String text;
		Uri image;

		@Override
		public void setContent(String content) {
			// The values stay in this object's own fields rather than being passed on, so share
			// can read them back.
			text = content;
		}

		@Override
		public void setImageUri(Uri uri) {
			image = uri;
		}
	}

	/** 分享面板：记下交给它的内容，再照替身那样以取消结束 */
	static class Panel extends FrontiaSocialShare {
		FrontiaSocialShareContent shown;

		@Override
		public void show(View parent, FrontiaSocialShareContent content, FrontiaTheme theme,
				FrontiaSocialShareListener listener) {
			shown = content;
			super.show(parent, content, theme, listener);
		}
	}

	/** 像调用方那样打开界面，分享内容与面板换成记录用的 */
	static <T extends Activity> T sharing(Class<T> screen, Intent intent) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		// Set before setup so the screen writes its share text and image into the recorder while
		// it is created.
		field(controller.get(), "mImageContent").set(controller.get(), new Content());
		controller.setup();
		// Set only after setup, so anything the screen assigns to this field while starting up is
		// replaced.
		field(controller.get(), "mSocialShare").set(controller.get(), new Panel());
		return controller.get();
	}

	/** 点分享 id：面板拿到的是界面自己的内容，返回其文字和图片 */
	static String share(Activity screen, int id) throws Exception {
		click(screen, id);
		Content content = (Content) field(screen, "mImageContent").get(screen);
		// Fails unless the panel was shown the very content object the screen holds; when no image
		// was set, the result ends in null.
		assertSame(content, ((Panel) field(screen, "mSocialShare").get(screen)).shown);
		return content.text + " " + content.image;
	}
}
