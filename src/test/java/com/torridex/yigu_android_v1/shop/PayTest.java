/*
 * Drives the payment and recharge screens against StoreServer and checks both the screens and the
 * server rows afterwards. Each test logs in member 1 and builds its order through ShopFlow. It
 * opens OrderPayActivity through pay(), clicks, then reads the toast, the order's type and the
 * balance. Pay type "4" is shown as balance payment and "2" as online payment. The UnionPay
 * plugin's static paid switch decides how the online and recharge flows end.
 */
package com.torridex.yigu_android_v1.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.OrderPayActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyOrderActivity;
import com.torridex.yigu_android_v1.activity.usercenter.OnLineRechargeActivity;
import com.torridex.yigu_android_v1.activity.usercenter.UserCenterActivity;
import com.torridex.yigu_android_v1.entity.OrderEntity;

import org.junit.Test;

import unionpay.UPPayPlugin;

/** 订单支付（余额、余额不足去充值、银联）和在线充值 */
public class PayTest extends ShopFlow {

	/** 像结算中心那样打开支付页 */
	private static OrderPayActivity pay(String id, String payType) throws Exception {
		OrderPayActivity pay = open(OrderPayActivity.class,
				new Intent().putExtra("order_id", id).putExtra("pay_type", payType));
		// Returns only once the goods list has rows, so the order's data has reached the screen
		// before callers read its labels.
		until(() -> ((ListView) pay.findViewById(R.id.goods_listview)).getCount() > 0);
		return pay;
	}

	private static String balance() {
		// Member 1 is the account every ShopFlow helper acts for.
		return store("members", "m_id", "1").optString("balance");
	}

	@Test
	public void balancePayMovesOrderOnAndLowersBalance() throws Exception {
		login();
		// A second order that stays unpaid lets the test check that paying one order leaves the
		// other in the unpaid tab.
		String other = order("4", "104", "1");
		String id = order("4", "103", "2");
		OrderPayActivity pay = pay(id, "4");
		assertEquals("订单号：" + id, text(pay, R.id.order_id));
		assertEquals("应付金额：￥59.80", text(pay, R.id.order_money));
		assertEquals("支付方式：余额支付", text(pay, R.id.pay_type_tv));
		click(pay, R.id.pay_btn);
		until(pay::isFinishing);
		assertEquals("支付成功", toast());
		// Balance payment ships the order at once, so its type moves from 0 straight to 1.
		assertEquals("1", store("orders", "order_id", id).optString("type"));
		// 300.00 before paying minus the 59.80 for two of goods 103 gives 240.20.
		assertEquals("240.20", balance());
		MyOrderActivity orders = follow(pay, MyOrderActivity.class);
		ListView sent = tabList(orders, R.id.dispatchingListView, 1);
		assertEquals(id, ((OrderEntity) items(sent).getItem(0)).getOrder_id());
		ListView unpaid = tabList(orders, R.id.nonPaymentListView, 1);
		assertEquals(other, ((OrderEntity) items(unpaid).getItem(0)).getOrder_id());
	}

	@Test
	public void lowBalanceDialogOpensRechargeThatReturns() throws Exception {
		login();
		String id = order("4", "101", "4");
		OrderPayActivity pay = pay(id, "4");
		click(pay, R.id.pay_btn);
		shown(pay, R.id.dialog_msg);
		assertEquals("支付失败，账户余额不足！", text(pay, R.id.dialog_msg));
		// A refused balance payment writes nothing: the order stays type 0 and the balance stays
		// 300.00.
		assertEquals("0", store("orders", "order_id", id).optString("type"));
		assertEquals("300.00", balance());
		click(pay, R.id.dialog_btn);
		OnLineRechargeActivity recharge = follow(pay, OnLineRechargeActivity.class);
		assertEquals("other", recharge.getIntent().getStringExtra("dataType"));
		type(recharge, R.id.recharge_money, "100");
		click(recharge, R.id.recharge_btn);
		until(recharge::isFinishing);
		// The plugin is not set to paid, so the recharge ends unpaid, the balance is unchanged and
		// only the recharge screen closes.
		assertEquals("充值失败，未支付", toast());
		assertEquals("300.00", balance());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void onlinePayHandsTnToPluginAndOrderStaysUnpaid() throws Exception {
		login();
		String id = order("2", "103", "1");
		OrderPayActivity pay = pay(id, "2");
		assertEquals("支付方式：在线支付", text(pay, R.id.pay_type_tv));
		click(pay, R.id.pay_btn);
		// With the plugin's default answer the first attempt fails and the payment screen stays
		// open for a retry.
		until(() -> "支付失败，订单未支付".equals(toast()));
		assertFalse(pay.isFinishing());
		// setPaid is static, so finally resets it to keep later tests on the unpaid default even
		// when the wait fails.
		UPPayPlugin.setPaid(true);
		try {
			click(pay, R.id.pay_btn);
			until(pay::isFinishing);
		} finally {
			UPPayPlugin.setPaid(false);
		}
		assertEquals("支付成功！", toast());
		next(pay, MyOrderActivity.class);
		// Only the plugin reported success, so the server's order is still type 0.
		assertEquals("0", store("orders", "order_id", id).optString("type"));
	}

	@Test
	public void rechargeFromUserCentre() throws Exception {
		login();
		UserCenterActivity centre = open(UserCenterActivity.class);
		click(centre, R.id.center_recharge);
		OnLineRechargeActivity recharge = follow(centre, OnLineRechargeActivity.class);
		ListView banks = (ListView) recharge.findViewById(R.id.bank_list);
		banks.performItemClick(row(banks, 2), 2, 2);
		for (int i = 0; i < 3; i++) {
			assertEquals(i == 2 ? R.drawable.hook_forcse : R.drawable.hook_normal,
					shadowOf(row(banks, i).findViewById(R.id.select_type).getBackground()).getCreatedFromResId());
		}
		// An empty amount and zero are both refused with the same toast.
		for (String wrong : new String[] { "", "0" }) {
			type(recharge, R.id.recharge_money, wrong);
			click(recharge, R.id.recharge_btn);
			assertEquals("请输入正确的充值金额", toast());
		}
		type(recharge, R.id.recharge_money, "50");
		click(recharge, R.id.recharge_btn);
		until(() -> "充值失败，未支付".equals(toast()));
		assertFalse(recharge.isFinishing());
		assertEquals("300.00", balance());
	}
}
