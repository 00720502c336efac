/*
 * Tests order tracking: entering a number on SearchLogisticsActivity, opening
 * LookLogisticsActivity from an order, and the messages for empty, malformed, unknown or missing
 * numbers. search() types a number and returns the activity that was launched, even one that then
 * finishes itself. The delivery and pick-up blocks are told apart by which layout is shown.
 */
package com.torridex.yigu_android_v1.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.SearchLogisticsActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LookLogisticsActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyOrderActivity;
import com.torridex.yigu_android_v1.http.DataService;

import org.junit.Test;

/** 物流：按输入的订单号查（配送员和时间线），从订单查（自取） */
public class LogisticsTest extends ShopFlow {

	private static LookLogisticsActivity search(String number) {
		SearchLogisticsActivity search = open(SearchLogisticsActivity.class);
		type(search, R.id.card_no, number);
		click(search, R.id.look_card_btn);
		return follow(search, LookLogisticsActivity.class);
	}

	@Test
	public void typedOrderNumberShowsDriverAndTimeline() throws Exception {
		login();
		// A cash-on-delivery order awaits receipt with a driver assigned, and its timeline has two
		// nodes.
		String id = order("1", "103", "1");
		LookLogisticsActivity look = search(id);
		until(() -> text(look, R.id.logist_order_id).equals("订单号：" + id));
		assertEquals("待收货", text(look, R.id.logist_order_status));
		assertEquals("王师傅   13900000009", text(look, R.id.logist_driver_name_mobile));
		LinearLayout nodes = (LinearLayout) look.findViewById(R.id.wuliu_content_layout);
		assertEquals(2, nodes.getChildCount());
		assertEquals("订单已提交", text(nodes.getChildAt(0), R.id.tv_log_context));
		assertEquals("商品已出库，配送员正在配送", text(nodes.getChildAt(1), R.id.tv_log_context));
		assertTrue(look.findViewById(R.id.peisong_ll).isShown());
		assertFalse(look.findViewById(R.id.ziqu_ll).isShown());
	}

	@Test
	public void emptyMalformedAndUnknownNumbers() throws Exception {
		login();
		SearchLogisticsActivity search = open(SearchLogisticsActivity.class);
		// With an empty field a toast is shown.
		click(search, R.id.look_card_btn);
		assertEquals("请填写订单号", toast());
		// "12-34" is still passed on; LookLogisticsActivity rejects it and finishes.
		LookLogisticsActivity look = search("12-34");
		assertEquals("订单号格式不正确", toast());
		assertTrue(look.isFinishing());
		// A well-formed but unknown number shows placeholder texts and the no-logistics view.
		LookLogisticsActivity unknown = search("99999999");
		until(() -> text(unknown, R.id.logist_order_id).equals("订单号：99999999"));
		assertEquals("暂无数据", text(unknown, R.id.logist_order_status));
		assertEquals("暂无配送数据,请耐心等待", text(unknown, R.id.logist_driver_name_mobile));
		assertTrue(unknown.findViewById(R.id.no_wuliui_tv).isShown());
	}

	@Test
	public void openedWithNoExtrasAtAll() {
		// Opening with no extras is treated as a malformed number.
		LookLogisticsActivity look = open(LookLogisticsActivity.class);
		assertEquals("订单号格式不正确", toast());
		assertTrue(look.isFinishing());
	}

	@Test
	public void pickUpOrderShowsPickUpBlock() throws Exception {
		login();
		// send_type 0 creates a pick-up order, which appears awaiting receipt in the second tab.
		DataService.saveSendInfoP("m_id=1&card_no=P880002&goods_id=203&send_type=0&addr_id=&send_date=2030-01-01&remark=");
		MyOrderActivity orders = open(MyOrderActivity.class, new Intent().putExtra("home", "home"));
		row(tabList(orders, R.id.dispatchingListView, 1), 0).findViewById(R.id.order_button2).performClick();
		LookLogisticsActivity look = follow(orders, LookLogisticsActivity.class);
		until(() -> text(look, R.id.logist_qianshou).equals("本人自行取货"));
		assertTrue(look.findViewById(R.id.ziqu_ll).isShown());
		assertFalse(look.findViewById(R.id.peisong_ll).isShown());
		assertEquals("待收货", text(look, R.id.logist_order_status));
	}
}
