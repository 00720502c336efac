/*
 * Checks the month card delivery form, opened with frequ 2 and a card number. Once the address has
 * loaded, a linked card takes a month, one day per delivery and a remark, and StoreServer's border
 * table must then hold them. A card that was never linked is refused, and the form stays open.
 */
package com.torridex.yigu_android_v1.cards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.MCardsSendFilActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyCardsOrderActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.service.AddressDbAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import store.StoreServer;

/** 月配卡：选月份、每次配送的日子、地址和留言 */
public class MonthCardDaysTest extends StandInTest {

	@Test
	public void chosenDaysAndRemarkAreSaved() throws Exception {
		login();
		new AddressDbAdapter(RuntimeEnvironment.getApplication());
		DataService.cardRelation("m_id=1&card_no=M880001&card_pwd=111111");
		MCardsSendFilActivity days = open(MCardsSendFilActivity.class,
				new Intent().putExtra("frequ", "2").putExtra("cardNo", "M880001"));
		// The wait covers the address loading; the third receiver line then shows the full
		// address.
		until(() -> text(days, R.id.receiver_info1).equals("收货人：小依"));
		assertEquals("地    址：浙江省杭州市西湖区文三路100号", text(days, R.id.receiver_info3));
		Spinner month = (Spinner) days.findViewById(R.id.send_month_spinner);
		// Picking month position 1 and idling the looper copies the same text into the month
		// label.
		month.setSelection(1, false);
		shadowOf(getMainLooper()).idle();
		String chosen = month.getSelectedItem().toString();
		assertEquals(chosen, text(days, R.id.send_month_tv));
		ViewGroup rows = (ViewGroup) days.findViewById(R.id.data_lv);
		// frequ 2 gives two day rows; day positions 5 and 19 are stored as days 6 and 20, one more
		// than each position.
		assertEquals(2, rows.getChildCount());
		((Spinner) rows.getChildAt(0).findViewById(R.id.send_day_spinner)).setSelection(5, false);
		((Spinner) rows.getChildAt(1).findViewById(R.id.send_day_spinner)).setSelection(19, false);
		shadowOf(getMainLooper()).idle();
		type(days, R.id.leave_words, "放门口");
		click(days, R.id.submit_btn);
		until(days::isFinishing);
		assertEquals("激活成功，将按时为您配送", toast());
		assertEquals("jihuo", next(days, MyCardsOrderActivity.class).getStringExtra("jihuo"));
		JSONObject order = StoreServer.rows("border", "c_no", "M880001").get(0);
		// week_date is compared with the part of the chosen month label between 年 and 月.
		assertEquals("2 6,20 放门口 " + chosen.substring(chosen.indexOf("年") + 1, chosen.indexOf("月")),
				order.getString("state") + " " + order.getString("week_day") + " " + order.getString("remark")
						+ " " + order.getString("week_date"));
	}

	@Test
	public void cardNotYetRelatedIsRefused() throws Exception {
		login();
		new AddressDbAdapter(RuntimeEnvironment.getApplication());
		MCardsSendFilActivity days = open(MCardsSendFilActivity.class,
				new Intent().putExtra("frequ", "2").putExtra("cardNo", "M880001"));
		until(() -> text(days, R.id.receiver_info1).equals("收货人：小依"));
		// Without DataService.cardRelation the submit gets a refusal toast and the form does not
		// finish.
		click(days, R.id.submit_btn);
		until(() -> "该卡不能激活配送".equals(toast()));
		assertFalse(days.isFinishing());
	}
}
