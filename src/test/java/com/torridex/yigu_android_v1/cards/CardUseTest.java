/*
 * Drives three card-use flows through the app's screens, then reads the rows StoreServer holds to
 * check what was written. A package card is used by picking one goods entry on the exchange result
 * screen, which passes card number, goods id and type on to the delivery form. The same form is
 * also opened directly for a card linked beforehand with DataService.cardRelation. A field card is
 * booked with its password. The shared send helper waits for the form's address and time list
 * before a test touches them.
 */
package com.torridex.yigu_android_v1.cards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.mellelor.zxing.CardResultActivityExchange;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.PCardsSendFilActivity;
import com.torridex.yigu_android_v1.activity.TycardUseActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyCardsManagerActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyOrderActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.service.AddressDbAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import store.StoreServer;

/** 套餐卡配送（可先选商品）与田园卡预约 */
public class CardUseTest extends StandInTest {

	/**
	 * Opens the delivery form and returns only after the receiver line shows the loaded address
	 * and the time spinner holds more than its first entry, so callers can select position 1 at
	 * once.
	 */
	static PCardsSendFilActivity send(Intent intent) throws InterruptedException {
		new AddressDbAdapter(RuntimeEnvironment.getApplication());
		PCardsSendFilActivity send = open(PCardsSendFilActivity.class, intent);
		Spinner time = (Spinner) send.findViewById(R.id.send_time);
		until(() -> text(send, R.id.receiver_info1).equals("收货人：小依") && time.getCount() > 1);
		return send;
	}

	/**
	 * Finds the checkbox inside the i-th goods row; rows count from 0 here, so 0 is the first of
	 * the two goods.
	 */
	static CheckBox box(CardResultActivityExchange exchange, int i) {
		return (CheckBox) ((ViewGroup) exchange.findViewById(R.id.goods_content)).getChildAt(i)
				.findViewById(R.id.p_product_checkbox);
	}

	@Test
	public void chooseGoodsThenDeliver() throws Exception {
		login();
		CardResultActivityExchange exchange = open(CardResultActivityExchange.class,
				new Intent().putExtra("card_no", "P880002"));
		// Two goods rows are expected, and the first one starts out checked.
		until(() -> ((ViewGroup) exchange.findViewById(R.id.goods_content)).getChildCount() == 2);
		assertTrue(box(exchange, 0).isChecked());
		((ViewGroup) exchange.findViewById(R.id.goods_content)).getChildAt(1).performClick();
		// Clicking the second row clears the first box, so the choice moves away from the first
		// package.
		assertFalse(box(exchange, 0).isChecked());
		// Clicking box 1 again leaves no package checked, and submitting then stops with a toast
		// instead of starting the next screen.
		box(exchange, 1).performClick();
		click(exchange, R.id.relation_card_btn);
		assertEquals("请选择一个套餐", toast());
		// Checking box 1 once more selects goods 201, which the next screen receives as goodsId.
		box(exchange, 1).performClick();
		click(exchange, R.id.relation_card_btn);
		Intent intent = next(exchange, PCardsSendFilActivity.class);
		assertEquals("P880002 201 exchange", intent.getStringExtra("cardNo") + " " + intent.getStringExtra("goodsId")
				+ " " + intent.getStringExtra("type"));

		PCardsSendFilActivity send = send(intent);
		// The first submit still has the spinner at position 0, which the form rejects as no time
		// chosen.
		click(send, R.id.submit_btn);
		assertEquals("请选择配送时间", toast());
		Spinner time = (Spinner) send.findViewById(R.id.send_time);
		time.setSelection(1, false);
		// Idling the main looper lets work posted by the selection run before the remark is typed
		// and the form is sent.
		shadowOf(getMainLooper()).idle();
		type(send, R.id.leave_words, "放门口");
		click(send, R.id.submit_btn);
		// The form finishes itself on success; with type exchange it goes on to the card manager,
		// whose extra is checked next.
		until(send::isFinishing);
		assertEquals("兑换成功，订单已生成", toast());
		assertEquals("exchange", next(send, MyCardsManagerActivity.class).getStringExtra("type"));
		// The used card now points at an order, found through its order_id; the order keeps the
		// chosen time text, the remark and send_type 1.
		JSONObject card = StoreServer.rows("cards", "card_no", "P880002").get(0);
		assertEquals("2", card.getString("status"));
		JSONObject order = StoreServer.rows("orders", "order_id", card.getString("order_id")).get(0);
		assertEquals(time.getItemAtPosition(1) + " 放门口 1", order.getString("send_date") + " " + order.getString("order_remark") + " " + order.getString("send_type"));
		// The regex strips every order_price field from the lines, so only goods id and quantity
		// are compared: a line with goods_id 201, buy_num 2 and any price reduces to the expected
		// string.
		assertEquals("[{\"goods_id\":\"201\",\"buy_num\":\"2\"}]",
				order.getJSONArray("lines").toString().replaceAll(",\"order_price\":\"[^\"]*\"", ""));
	}

	@Test
	public void relatedPackageCardDeliveryOpensOrders() throws Exception {
		login();
		// Links card P880001 to member 1 first; this form then opens without a type extra.
		DataService.cardRelation("m_id=1&card_no=P880001&card_pwd=222222");
		PCardsSendFilActivity send = send(new Intent().putExtra("cardNo", "P880001").putExtra("goodsId", "202"));
		((Spinner) send.findViewById(R.id.send_time)).setSelection(2, false);
		shadowOf(getMainLooper()).idle();
		click(send, R.id.submit_btn);
		until(send::isFinishing);
		// Without a type extra the form goes on to the order list with the home extra, not to the
		// card manager as in the exchange flow.
		assertEquals("home", next(send, MyOrderActivity.class).getStringExtra("home"));
		assertEquals("2", StoreServer.rows("cards", "card_no", "P880001").get(0).getString("status"));
	}

	@Test
	public void fieldCardVisit() throws Exception {
		login();
		TycardUseActivity visit = open(TycardUseActivity.class, new Intent().putExtra("card_no", "F880001"));
		assertEquals("F880001", text(visit, R.id.card_no));
		String today = text(visit, R.id.date_btn);
		// The empty-password toast is checked without waiting, whereas the wrong-password answer
		// below needs until.
		click(visit, R.id.submmit_btn);
		assertEquals("请输入卡券密码", toast());
		type(visit, R.id.card_password, "000000");
		click(visit, R.id.submmit_btn);
		until(() -> "卡密码错误".equals(toast()));
		// With the right password and a remark, the card row stores member 1, the text the date
		// button showed when the screen opened, and the remark.
		type(visit, R.id.card_password, "444444");
		type(visit, R.id.remark, "两人");
		click(visit, R.id.submmit_btn);
		until(visit::isFinishing);
		assertEquals("预约成功，请按时前往", toast());
		JSONObject card = StoreServer.rows("cards", "card_no", "F880001").get(0);
		assertEquals("2 1 " + today + " 两人", card.getString("status") + " " + card.getString("m_id") + " "
				+ card.getString("m_date") + " " + card.getString("remark"));
	}
}
