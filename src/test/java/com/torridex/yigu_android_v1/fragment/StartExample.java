/*
 * Drives the launch screen through to the home page and prints what the home page shows, as a
 * runnable example rather than an assertion test. The intent the start screen sends is passed on
 * into the home activity, so its extras such as the version code reach it. Banner and guess
 * entries are then read from the activity's rolls and guess lists. All visible text under the main
 * frame is gathered by a recursive walk.
 */
package com.torridex.yigu_android_v1.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.StartActivity;
import com.torridex.yigu_android_v1.entity.ImageEntity;

import org.junit.Test;

/**
 * 启动示例（README）：商城替身和启动页，打印首页显示的内容。不在默认测试中运行。
 */
public class StartExample extends StandInTest {

	@Test
	public void start() throws Exception {
		StartActivity start = open(StartActivity.class);
		// The start screen hands off later, not at once, so the next started activity is waited
		// for before it is read.
		until(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent intent = next(start, HomePageActivity.class);
		HomePageActivity home = open(HomePageActivity.class, intent);
		ViewPager banners = (ViewPager) home.findViewById(R.id.vpViewPager1);
		// The banner adapter is set only once home data has loaded; calling getCount before that
		// would hit a null adapter.
		until(() -> banners.getAdapter() != null);
		System.out.println("首页（版本 " + intent.getStringExtra("androidVersionCode") + " 可更新）");
		System.out.println("轮播图 " + banners.getAdapter().getCount() + " 张：");
		for (ImageEntity roll : home.rolls) {
			System.out.println("  类型 " + roll.getType() + "  链接 " + roll.getImg_link()
					+ "  图片 http://images.shop.example/" + roll.getImg_src());
		}
		System.out.println("猜你喜欢：");
		for (ImageEntity guess : home.guess) {
			System.out.println("  类型 " + guess.getType() + "  链接 " + guess.getImg_link()
					+ "  图片 http://ws.fruitmall.example/" + guess.getImg_src());
		}
		StringBuilder words = new StringBuilder();
		texts(home.findViewById(R.id.main_frame), words);
		System.out.println("文字：" + words);
	}

	/**
	 * Depth-first walk: a shown TextView adds its text with a leading space, a ViewGroup is
	 * descended child by child, and a hidden TextView or any other view adds nothing.
	 */
	private static void texts(View view, StringBuilder words) {
		if (view instanceof TextView && view.isShown()) {
			words.append(' ').append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), words);
			}
		}
	}
}
