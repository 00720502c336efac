package com.torridex.yigu_android_v1.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import store.StoreServer;

/** 我的留言（含回复），去留言，回来后显示 */
public class MessagesTest extends MemberScreens {

	private static String words(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.words_contents)).getText()
				.toString();
	}

	@Test
	public void myWordsWithRepliesThenLeaveOne() throws Exception {
		UserCenterActivity centre = centre();
		click(centre, R.id.center_myleavedmsg);
		ActivityController<MyWordsActivity> c = Robolectric.buildActivity(MyWordsActivity.class,
				next(centre, MyWordsActivity.class)).setup();
		MyWordsActivity screen = c.get();
		ListView list = (ListView) screen.findViewById(R.id.words_lv);
		until(() -> list.getAdapter().getCount() == 2);
		assertEquals("车厘子什么时候到货？", words(list, 0));
		assertEquals("预计下周到货，敬请关注。", words(list, 1));

		click(screen, R.id.leave_words_btn);
		LeaveWordsActivity leave = open(LeaveWordsActivity.class, next(screen, LeaveWordsActivity.class));
		click(leave, R.id.submit_btn);
		assertEquals("留言不能为空", toast());
		assertFalse(leave.isFinishing());
		type(leave, R.id.leave_words_content, "能送到郊区吗？");
		click(leave, R.id.submit_btn);
		until(leave::isFinishing);
		assertEquals("留言成功", toast());
		assertEquals(1, StoreServer.rows("msgs", "content", "能送到郊区吗？").size());

		c.pause().resume();
		until(() -> list.getAdapter().getCount() == 3);
		assertEquals("能送到郊区吗？", words(list, 0));
		c.pause().stop();
	}
}
