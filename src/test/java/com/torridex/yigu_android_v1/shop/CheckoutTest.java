/*
 * Tests BalanceCenterActivity for a cart of two of goods 103: the summary, changing the address
 * through the address list, the required choices and submission. checkout() walks the app's own
 * path to the screen and waits until both spinners are filled. choose() sets a spinner and then
 * calls settle. Each submission is checked through the activity it opens and the stored order row.
 */
package com.torridex.yigu_android_v1.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.BalanceCenterActivity;
import com.torridex.yigu_android_v1.activity.OrderPayActivity;
import com.torridex.yigu_android_v1.activity.ShopCarActivity;
import com.torridex.yigu_android_v1.activity.StartActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyOrderActivity;
import com.torridex.yigu_android_v1.activity.usercenter.ShippingAddressActivity;
import com.torridex.yigu_android_v1.fragment.HomePageActivity;
import com.torridex.yigu_android_v1.http.DataService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 结算中心：默认地址（地区库里的名称）、在地址列表里改选、支付方式、送货时间、留言、提交 */
public class CheckoutTest extends ShopFlow {

	/** 像 app 那样从启动页起（放好地区库），登录，从购物车去结算 */
	private static ActivityController<BalanceCenterActivity> checkout() throws Exception {
		StartActivity start = open(StartActivity.class);
		// The start page's launch is awaited before continuing, so home is only opened after it.
		until(() -> shadowOf(start).peekNextStartedActivity() != null);
		next(start, HomePageActivity.class);
		login();
		cart("103", "2");
		ShopCarActivity car = open(ShopCarActivity.class);
		ListView items = shown(car, R.id.shopcar_lv);
		until(() -> items.getCount() == 1);
		click(car, R.id.to_buy);
		// Building the activity from the captured intent gives it the extras the cart passed.
		ActivityController<BalanceCenterActivity> c = Robolectric.buildActivity(BalanceCenterActivity.class,
				next(car, BalanceCenterActivity.class)).setup();
		// Positions given to choose index into these four-entry lists.
		until(() -> ((Spinner) c.get().findViewById(R.id.pay_type)).getCount() == 4
				&& ((Spinner) c.get().findViewById(R.id.send_time)).getCount() == 4);
		return c;
	}

	/** 在下拉框里选一项，等它在布局时报告 */
	private static void choose(BalanceCenterActivity b, int id, int position) {
		((Spinner) b.findViewById(id)).setSelection(position);
		settle(100);
	}

	@Test
	public void pickedAddressAndCashOnDeliveryOpenMyOrders() throws Exception {
		ActivityController<BalanceCenterActivity> c = checkout();
		BalanceCenterActivity b = c.get();
		assertEquals("2件", text(b, R.id.buy_numbers));
		// 2 × 29.90 = 59.80.
		assertEquals("￥59.80", text(b, R.id.buy_money));
		assertEquals("收货人：小依", text(b, R.id.receiver_info1));
		assertEquals("地    址：浙江省杭州市西湖区文三路100号", text(b, R.id.receiver_info3));

		// The second address is added on the server before the picker opens, so the list shows 2
		// rows.
		DataService.addAddress("m_id=1&receiver_name=%E5%BC%A0%E4%B8%89&receiver_mobile=13900000001&province=310000"
				+ "&city=310100&area=310115&address=%E4%B8%96%E7%BA%AA%E5%A4%A7%E9%81%93&receiver_phone=");
		click(b, R.id.receiver_info_ll);
		// Checkout is paused and stopped while the picker is in front; restart and resume must
		// then show the picked address.
		c.pause().stop();
		ShippingAddressActivity pick = follow(b, ShippingAddressActivity.class);
		assertEquals("xzAddress", pick.getIntent().getStringExtra("xzAddress"));
		ListView list = shown(pick, R.id.address_lv);
		until(() -> list.getCount() == 2);
		list.performItemClick(row(list, 1), 1, 1);
		until(pick::isFinishing);
		c.restart().resume();
		until(() -> text(b, R.id.receiver_info1).equals("收货人：张三"));
		// The codes 310000, 310100 and 310115 are shown as region names.
		assertEquals("地    址：上海市上海市浦东新区世纪大道", text(b, R.id.receiver_info3));

		// Position 1 is cash on delivery, so the stored order has pay_type "1" and type "1".
		choose(b, R.id.pay_type, 1);
		choose(b, R.id.send_time, 2);
		type(b, R.id.leave_words, "放门口");
		click(b, R.id.submit_btn);
		until(b::isFinishing);
		next(b, MyOrderActivity.class);
		JSONObject order = store("orders");
		assertEquals("1", order.getString("pay_type"));
		assertEquals("1", order.getString("type"));
		assertEquals("放门口", order.getString("order_remark"));
		assertEquals(((Spinner) b.findViewById(R.id.send_time)).getItemAtPosition(2), order.getString("send_date"));
		assertEquals("张三", order.getJSONObject("send").getString("member_name"));
		// Submitting resets shopcar_sum to "0".
		assertEquals("0", pref("shopcar_sum"));
	}

	@Test
	public void payTypeAndTimeAreRequiredAndBalancePayOpensOrderPay() throws Exception {
		BalanceCenterActivity b = checkout().get();
		// With nothing chosen, submission stops at the payment prompt. Once position 3 is picked,
		// it stops at the delivery-time prompt.
		click(b, R.id.submit_btn);
		assertEquals("请选择支付方式", toast());
		choose(b, R.id.pay_type, 3);
		click(b, R.id.submit_btn);
		assertEquals("请选择配送时间", toast());
		choose(b, R.id.send_time, 1);
		click(b, R.id.submit_btn);
		until(b::isFinishing);
		Intent pay = next(b, OrderPayActivity.class);
		JSONObject order = store("orders");
		assertEquals(order.getString("order_id"), pay.getStringExtra("order_id"));
		assertEquals("4", pay.getStringExtra("pay_type"));
		// Balance payment leaves the order unpaid in type "0" and passes pay_type "4" to
		// OrderPayActivity.
		assertEquals("0", order.getString("type"));
	}
}
