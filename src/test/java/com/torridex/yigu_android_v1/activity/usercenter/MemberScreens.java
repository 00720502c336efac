/*
 * Shared helpers for member screen tests built on StandInTest: one opens the member centre after
 * logging in, the other ends a running SMS countdown by hand.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Message;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;

/** 会员界面测试的基类：登录后的会员中心、倒计时 */
public abstract class MemberScreens extends StandInTest {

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
		// Idling the main looper delivers the message now, so callers can check the reset button
		// text straight after.
		shadowOf(getMainLooper()).idle();
	}
}
