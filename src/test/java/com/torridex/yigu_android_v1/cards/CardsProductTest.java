/*
 * Covers the card product screen's entry points. Logged-out clicks lead to login, and a logged-in
 * buy request is stored by StoreServer in the buys table. The exchange screen hands a typed card
 * number or a scan request on to the next activity. Each following screen is either opened from
 * the started intent or only checked through next().
 */
package com.torridex.yigu_android_v1.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellelor.zxing.CaptureActivity;
import com.mellelor.zxing.CardResultActivity;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.BuyCardActivity;
import com.torridex.yigu_android_v1.activity.CardExchangeActivity;
import com.torridex.yigu_android_v1.activity.CardsProductActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;

import store.StoreServer;

/** 卡券产品：购卡与兑换入口 */
public class CardsProductTest extends StandInTest {

	@Test
	public void loggedOutCardsGoToLogin() {
		CardsProductActivity cards = open(CardsProductActivity.class);
		// The first logged-out click shows a toast and passes a balance extra to login; the second
		// only checks that login is started again.
		click(cards, R.id.gushui_buy);
		assertEquals("您还未登陆，请登录后操作!", toast());
		assertEquals("balance", next(cards, LoginActivity.class).getStringExtra("balance"));
		click(cards, R.id.taocan_dh);
		next(cards, LoginActivity.class);
	}

	@Test
	public void buyMonthCard() throws Exception {
		login();
		CardsProductActivity cards = open(CardsProductActivity.class);
		click(cards, R.id.yuepei_buy);
		// The started intent is opened so the buy screen gets the card type set by the month-card
		// button.
		BuyCardActivity buy = open(BuyCardActivity.class, next(cards, BuyCardActivity.class));
		assertEquals("购卡类型：月配卡", text(buy, R.id.card_name));
		type(buy, R.id.receiver_name, "小依");
		type(buy, R.id.receiver_tel, "13800000001");
		type(buy, R.id.receiver_beizhu, "周末送");
		click(buy, R.id.submmit_btn);
		until(buy::isFinishing);
		assertEquals("提交成功，客服将尽快与您联系", toast());
		// The stored row keeps the short card name yp while the screen shows the full name, plus
		// the typed name, phone and remark for member 1.
		JSONObject row = StoreServer.rows("buys", "m_id", "1").get(0);
		assertEquals("yp 小依 13800000001 周末送", row.getString("card_name") + " " + row.getString("m_name") + " "
				+ row.getString("mobile") + " " + row.getString("remark"));
	}

	@Test
	public void buyCardNeedsNameAndValidPhone() throws Exception {
		login();
		BuyCardActivity buy = open(BuyCardActivity.class, new Intent().putExtra("card_name", "田园卡"));
		type(buy, R.id.receiver_tel, "13800000001");
		// A missing name is rejected at once; an invalid phone such as 123 is answered later,
		// hence the wait, and no buy row is written.
		click(buy, R.id.submmit_btn);
		assertEquals("请将信息填写完整", toast());
		type(buy, R.id.receiver_name, "小依");
		type(buy, R.id.receiver_tel, "123");
		click(buy, R.id.submmit_btn);
		until(() -> "请填写完整的购卡信息".equals(toast()));
		assertFalse(buy.isFinishing());
		assertTrue(StoreServer.rows("buys").isEmpty());
	}

	@Test
	public void exchangeByNumberOrScan() throws Exception {
		login();
		CardsProductActivity cards = open(CardsProductActivity.class);
		click(cards, R.id.yuepei_jh);
		CardExchangeActivity exchange = open(CardExchangeActivity.class, next(cards, CardExchangeActivity.class));
		// An empty number stops with a toast; a typed one goes to the result screen, and the scan
		// button asks the capture screen for a card result.
		click(exchange, R.id.look_card_btn);
		assertEquals("请填写卡券号", toast());
		type(exchange, R.id.card_no, "M880001");
		click(exchange, R.id.look_card_btn);
		assertEquals("M880001", next(exchange, CardResultActivity.class).getStringExtra("card_no"));
		click(exchange, R.id.scan_code_btn);
		assertEquals("result_card", next(exchange, CaptureActivity.class).getStringExtra("result"));
	}
}
