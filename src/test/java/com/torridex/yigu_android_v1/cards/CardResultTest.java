/*
 * Drives CardResultActivity the way the scanner does, by passing a card number, and follows each
 * card type through lookup, relation with a password and the screen it leads to. The lookup reply
 * either fills car_name or closes the screen. Relation replies show an in-screen dialog whose
 * button decides what opens next. Card rows, orders and balances are read back from StoreServer
 * and DataService to confirm the server changes.
 */
package com.torridex.yigu_android_v1.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mellelor.zxing.CaptureActivity;
import com.mellelor.zxing.CardResultActivity;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.MCardsSendFilActivity;
import com.torridex.yigu_android_v1.activity.PCardsSendFilActivity;
import com.torridex.yigu_android_v1.activity.TycardUseActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.activity.usercenter.UserCenterActivity;
import com.torridex.yigu_android_v1.http.DataService;

import java.util.ArrayList;

import org.junit.Test;

import store.StoreServer;

/** 卡券结果页：查卡、激活或充值、按类型去使用 */
public class CardResultTest extends StandInTest {

	/** 像扫描页那样带 resultString 打开，等查卡答复 */
	static CardResultActivity scanned(String cardNo) throws InterruptedException {
		CardResultActivity card = open(CardResultActivity.class, new Intent().putExtra("resultString", cardNo));
		// An unknown card closes the screen instead of filling the name, so either outcome ends
		// the wait.
		until(() -> !text(card, R.id.car_name).isEmpty() || card.isFinishing());
		return card;
	}

	/** 输入密码激活，等弹框 */
	static void relate(Activity card, String pwd) throws InterruptedException {
		type(card, R.id.card_password, pwd);
		click(card, R.id.relation_card_btn);
		// The dialog is part of the activity's views, so its button can be found through
		// findViewById once the reply is shown.
		until(() -> card.findViewById(R.id.dialog_btn) != null);
	}

	@Test
	public void malformedOrUnknownCardCloses() throws Exception {
		// A card_no extra with a hyphen is refused at once, before any lookup, so no wait is
		// needed.
		CardResultActivity bad = open(CardResultActivity.class, new Intent().putExtra("card_no", "M88-0001"));
		assertEquals("卡号格式不正确", toast());
		assertTrue(bad.isFinishing());
		CardResultActivity unknown = scanned("X000");
		assertTrue(unknown.isFinishing());
		assertEquals("卡号不存在，请核对后重试", toast());
	}

	@Test
	public void monthCardRelatedThenDeliveryDays() throws Exception {
		login();
		CardResultActivity card = scanned("M880001");
		assertEquals("月配卡        卡号：M880001", text(card, R.id.car_name));
		assertEquals("周   期：3个月    频   次：2次/月", text(card, R.id.m_car_name));
		// The month card lists two products, delivered twice a month for three months.
		assertEquals(2, ((ListView) card.findViewById(R.id.m_product_lv)).getAdapter().getCount());
		click(card, R.id.relation_card_btn);
		// An empty password is checked locally.
		assertEquals("激活密码不能为空", toast());

		relate(card, "000000");
		assertEquals("卡密码错误", text(card, R.id.dialog_msg));
		click(card, R.id.dialog_btn);
		// Tapping the dialog button removes the dialog, and the wrong password leaves the card's
		// status at 1.
		assertNull(card.findViewById(R.id.dialog_btn));
		assertEquals("1", StoreServer.rows("cards", "card_no", "M880001").get(0).getString("status"));

		relate(card, "111111");
		assertEquals("激活成功", text(card, R.id.dialog_hint));
		click(card, R.id.dialog_btn);
		Intent days = next(card, MCardsSendFilActivity.class);
		// The frequency 2 and the card number are passed on to pick delivery days, and the result
		// screen closes.
		assertEquals("2 M880001", days.getStringExtra("frequ") + " " + days.getStringExtra("cardNo"));
		assertTrue(card.isFinishing());
		// Relation sets status 0 with m_id 1 and adds a border row with state 1.
		assertEquals("0", StoreServer.rows("cards", "card_no", "M880001", "m_id", "1").get(0).getString("status"));
		assertEquals("1", StoreServer.rows("border", "c_no", "M880001").get(0).getString("state"));
	}

	@Test
	public void loggedOutRelationGoesToLogin() throws Exception {
		CardResultActivity card = scanned("P880001");
		type(card, R.id.card_password, "222222");
		click(card, R.id.relation_card_btn);
		// Logged out, relation stops at the login gate.
		assertEquals("您还未登陆，请登录后操作!", toast());
		next(card, LoginActivity.class);
	}

	@Test
	public void packageCardRelatedThenDelivery() throws Exception {
		login();
		CardResultActivity card = scanned("P880001");
		assertEquals("套餐卡    卡号：P880001", text(card, R.id.car_name));
		assertEquals("五常大米    2（袋）\n", text(card, R.id.p_products));
		relate(card, "222222");
		click(card, R.id.dialog_btn);
		Intent send = next(card, PCardsSendFilActivity.class);
		// The package card passes its card number and goods id 202 on to the delivery screen.
		assertEquals("P880001 202", send.getStringExtra("cardNo") + " " + send.getStringExtra("goodsId"));
	}

	@Test
	public void valueCardRechargesBalance() throws Exception {
		login();
		CardResultActivity card = scanned("C880001");
		assertEquals("类型：谷穗卡", text(card, R.id.car_name));
		relate(card, "333333");
		assertEquals("充值成功", text(card, R.id.dialog_hint));
		// The value card adds its amount to the member balance: 300.00 before, 500.00 after.
		assertEquals("500.00", DataService.getMenberInfoUrl(map("m_id", "1")).get("balance"));
		click(card, R.id.dialog_btn);
		next(card, UserCenterActivity.class);
	}

	@Test
	public void fieldCardOpensVisit() throws Exception {
		login();
		CardResultActivity card = scanned("F880001");
		// A field card opens the visit screen straight from the lookup, passing card_no, and the
		// result screen closes.
		assertTrue(card.isFinishing());
		assertEquals("F880001", next(card, TycardUseActivity.class).getStringExtra("card_no"));
	}

	@Test
	public void scanAgainReopensScannerInCardMode() throws Exception {
		CardResultActivity card = scanned("M880001");
		ArrayList<View> again = new ArrayList<View>();
		// The rescan button is found by its text.
		card.getWindow().getDecorView().findViewsWithText(again, "重新扫描", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(again.get(0).performClick());
		// The scanner is started without a result extra, and the result screen closes.
		assertNull(next(card, CaptureActivity.class).getStringExtra("result"));
		assertTrue(card.isFinishing());
	}
}
