package com.torridex.yigu_android_v1.activity.usercenter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * 会员界面测试的基类：下拉框像真机那样在布局时报告选中项（带选中的视图）
 */
public abstract class MemberScreens extends StandInTest {

	private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

	@BeforeClass
	public static void realSpinners() {
		System.setProperty(REAL_SPINNER, "true");
	}

	@AfterClass
	public static void fakeSpinners() {
		System.clearProperty(REAL_SPINNER);
	}

	/** 标题栏菜单的第 item 项 */
	static void menu(Activity screen, int item) {
		click(screen, R.id.more_btn);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.title_list);
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
	}

	/** 登录后打开会员中心，等它显示会员信息 */
	static UserCenterActivity centre() throws InterruptedException {
		login();
		UserCenterActivity centre = open(UserCenterActivity.class);
		until(() -> text(centre, R.id.menber_name).contains("小依"));
		return centre;
	}

	/** 倒计时线程数到 0 时发出的消息（不等真实的60秒） */
	static void countdownEnds(Handler handler) {
		Message msg = new Message();
		msg.arg1 = 0;
		handler.sendMessage(msg);
		shadowOf(getMainLooper()).idle();
	}
}
