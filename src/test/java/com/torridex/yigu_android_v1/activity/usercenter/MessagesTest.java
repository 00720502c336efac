/*
 * Covers the member's message list, paged by pull-to-refresh, and the leave-a-message form reached
 * from it. The screen is built through an ActivityController so the test can pause and resume it,
 * which reloads the list and shows the new message.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.http.DataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import store.StoreServer;

/** 我的留言（含回复）分页，去留言，回来后显示 */
public class MessagesTest extends MemberScreens {

	private static String words(ListView list, int i) {
		// Adds the header count so index 0 is the first message row, not the list header.
		return text(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list), R.id.words_contents);
	}

	@Test
	public void myWordsPagedWithRepliesThenLeaveOne() throws Exception {
		for (int i = 1; i <= 11; i++) {
			DataService.LeaveWordsUrl(map("m_id", "1", "content", "留言" + i));
		}
		UserCenterActivity centre = centre();
		click(centre, R.id.center_myleavedmsg);
		ActivityController<MyWordsActivity> c = Robolectric.buildActivity(MyWordsActivity.class,
				next(centre, MyWordsActivity.class)).setup();
		MyWordsActivity screen = c.get();
		PullToRefreshListView words = (PullToRefreshListView) screen.findViewById(R.id.words_lv);
		ListView list = words.getRefreshableView();
		until(() -> count(list) == 10);
		// Newest first: the eleventh message heads page one.
		assertEquals("留言11", words(list, 0));
		pull(words, false);
		// Page two adds the first seeded message plus a message already in the store whose reply
		// takes its own row, so 10 + 3 = 13.
		until(() -> count(list) == 13);
		assertEquals("留言1", words(list, 10));
		assertEquals("车厘子什么时候到货？", words(list, 11));
		assertEquals("预计下周到货，敬请关注。", words(list, 12));
		// Scrolling to the end lets the next pull-up ask for a third page, which is empty.
		list.setSelection(13);
		pull(words, false);
		until(() -> "没有更多数据".equals(toast()));
		assertEquals(13, count(list));
		pull(words, true);
		// Pulling down reloads only the first page.
		until(() -> count(list) == 10);

		click(screen, R.id.leave_words_btn);
		LeaveWordsActivity leave = open(LeaveWordsActivity.class, next(screen, LeaveWordsActivity.class));
		// An empty message is refused without a request.
		click(leave, R.id.submit_btn);
		assertEquals("留言不能为空", toast());
		assertFalse(leave.isFinishing());
		type(leave, R.id.leave_words_content, "能送到郊区吗？");
		click(leave, R.id.submit_btn);
		until(leave::isFinishing);
		assertEquals("留言成功", toast());
		assertEquals(1, StoreServer.rows("msgs", "content", "能送到郊区吗？").size());

		// Pausing and resuming reloads the list from page one, with the new message first.
		c.pause().resume();
		until(() -> "能送到郊区吗？".equals(words(list, 0)));
		assertEquals(10, count(list));
		c.pause().stop();
	}
}
