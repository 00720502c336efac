/*
 * Drives the cart, address book, checkout, payment, delivery, receipt, comment and refund through
 * DataService for member 1. The helpers addCart, orders and settle wrap the common calls. settle
 * takes the first offered delivery date and address 1, and it asserts that submission succeeds
 * before returning the order id. The numbers come from the server's data: goods 103 costs 29.90,
 * goods 101 costs 88.00 and the balance starts at 300.00. getOrderList type "0" holds unpaid
 * orders, "1" orders awaiting receipt and "2" completed ones.
 */
package com.torridex.yigu_android_v1.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.entity.AddressEntity;
import com.torridex.yigu_android_v1.entity.OrderBalanceEntity;
import com.torridex.yigu_android_v1.entity.OrderEntity;
import com.torridex.yigu_android_v1.entity.ShopCarItemsEntity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** 购物车、收货地址、订单与支付 */
public class ShopDataServiceTest extends StandInTest {

	private static Map<String, String> addCart(String goodsId, String num) {
		// buy_num is a delta added to any existing cart row for the goods, and it may be negative.
		return DataService.AddShopCarUrl(map("m_id", "1", "goods_id", goodsId, "buy_num", num));
	}

	private static List<OrderEntity> orders(String type) {
		return DataService.getOrderList("m_id=1&type=" + type + "&page=1");
	}

	/** 把购物车结算成订单，返回订单号 */
	private static String settle(String payType) {
		// Taking a date from sendTimeAddress keeps send_date to a value the server itself offered.
		String sendDate = DataService.sendTimeAddress("m_id=1").get(0);
		Map<String, String> result = DataService.orderSubmmitAddress("m_id=1&m_name=yigu&pay_type=" + payType
				+ "&addr_id=1&send_date=" + sendDate + "&order_remark=");
		assertEquals("0", result.get("status"));
		return result.get("order_id");
	}

	@Test
	public void cartMergesDeltasAndConfirms() {
		// The deltas 2, +1 and −1 leave 2 of goods 103. The batch add of "101,103" then adds one
		// of each, so 103 ends at 3, 101 at 1, and no second row is created.
		addCart("103", "2");
		addCart("103", "1");
		addCart("103", "-1");
		DataService.AddBatShopCarUrl(map("m_id", "1", "goods", "101,103"));
		List<ShopCarItemsEntity> cart = DataService.getShopCarLists(map("m_id", "1"));
		assertEquals(2, cart.size());
		assertEquals("3", cart.get(0).getBuy_num());
		assertEquals("1", cart.get(1).getBuy_num());
		OrderBalanceEntity confirm = DataService.balanceInfo("m_id=1");
		// Count 4 = 3 + 1, and the sum 177.70 = 3 × 29.90 + 88.00 = 89.70 + 88.00.
		assertEquals("4", confirm.getCount());
		assertEquals("177.70", confirm.getSum_money());
		assertEquals("1", confirm.getPay_type().get(0).getPay_id());
		// The pay option at index 2 has id "4", the id settle uses for balance payment.
		assertEquals("4", confirm.getPay_type().get(2).getPay_id());
		// Deletion is keyed by the car_id from the listing.
		assertEquals("0", DataService.DelShopCarUrl(map("m_id", "1", "cart_id", cart.get(1).getCar_id())).get("status"));
		assertEquals(1, DataService.getShopCarLists(map("m_id", "1")).size());
	}

	@Test
	public void addressBookKeepsOneDefault() {
		String form = "&receiver_name=%E5%BC%A0%E4%B8%89&receiver_mobile=13900000001&province=310000&city=310100"
				+ "&area=310115&address=%E4%B8%96%E7%BA%AA%E5%A4%A7%E9%81%93&receiver_phone=";
		// Without addr_id the form adds an address; with addr_id, as further down, it edits that
		// address.
		assertEquals("0", DataService.addAddress("m_id=1" + form).get("status"));
		List<AddressEntity> list = DataService.getAddressList("m_id=1");
		// The new address is appended after the existing default at index 0 and is not made the
		// default.
		assertEquals("张三", list.get(1).getReceiver_name());
		assertEquals("0", list.get(1).getIs_default());
		String added = list.get(1).getReceiver_id();
		DataService.setDefaultAddress("m_id=1&addr_id=" + added);
		// After setDefaultAddress, the checkout summary offers this address.
		assertEquals(added, DataService.balanceInfo("m_id=1").getAddress().getReceiver_id());
		DataService.addAddress("m_id=1&addr_id=" + added + form.replace("13900000001", "13900000002"));
		assertEquals("13900000002", DataService.getAddressList("m_id=1").get(1).getReceiver_mobile());
		// Deleting the default address promotes the remaining one. Deleting the last one leaves
		// checkout with a null address.
		DataService.delAddress("m_id=1&addr_id=" + added);
		assertEquals("1", DataService.getAddressList("m_id=1").get(0).getIs_default());
		DataService.delAddress("m_id=1&addr_id=1");
		assertEquals(0, DataService.getAddressList("m_id=1").size());
		assertNull(DataService.balanceInfo("m_id=1").getAddress());
		// An empty receiver name is refused.
		assertNotEquals("0", DataService.addAddress("m_id=1&receiver_name=&province=1").get("status"));
	}

	@Test
	public void balancePaymentThenDeliveryReceiptCommentRefund() {
		addCart("103", "2");
		String id = settle("4");
		// Settling empties the cart.
		assertEquals(0, DataService.getShopCarLists(map("m_id", "1")).size());
		assertEquals(id, orders("0").get(0).getOrder_id());
		assertNull(DataService.wuliuInfo("m_id=1&order_id=" + id).getDriver_name());

		// Balance payment takes 300.00 − 59.80 = 240.20. It records the spend under the order sn,
		// moves the order to type "1" and assigns a driver.
		assertEquals("0", DataService.pay("m_id=1&order_id=" + id).get("status"));
		assertEquals("240.20", DataService.getMenberInfoUrl(map("m_id", "1")).get("balance"));
		assertEquals(id, DataService.ConsermeRecorList(map("m_id", "1", "page", "1")).get(0).getWeb_order_sn());
		assertEquals(0, orders("0").size());
		assertEquals("待收货", orders("1").get(0).getOrder_state());
		assertNotNull(DataService.wuliuInfo("m_id=1&order_id=" + id).getDriver_name());

		// No comment exists before receipt, so the call answers null.
		assertNull(DataService.CommentsUrl(map("m_id", "1", "order_id", id)));
		assertEquals("0", DataService.OrderReceipt("m_id=1&m_name=yigu&order_id=" + id
				+ "&signing_name=yigu&signing_remark=").get("status"));
		assertEquals("0", orders("2").get(0).getIs_refund());
		DataService.ToCommentUrl(map("m_id", "1", "order_id", id, "whole", "5.0", "attitude", "4.0", "speed", "4.0",
				"price", "3.0", "quality", "5.0", "feelings", "4.0", "other", "好"));
		// getGrage4 returns the price score, the only score sent as 3.0.
		assertEquals("3.0", DataService.CommentsUrl(map("m_id", "1", "order_id", id)).getGrage4());

		assertNull(DataService.refundList("m_id=1&order_id=" + id + "&page=1"));
		// Two of goods 103 were bought, so refunding 3 is refused. Refunding 1 succeeds, is
		// recorded at its price of 29.90 and sets is_refund to "1".
		assertNotEquals("0", DataService.refund("m_id=1&m_name=yigu&order_id=" + id + "&refund_type=0&goods=103,3"
				+ "&refund_reason=x").get("status"));
		DataService.refund("m_id=1&m_name=yigu&order_id=" + id + "&refund_type=0&goods=103,1&refund_reason=x");
		assertEquals("29.90", DataService.refundList("m_id=1&order_id=" + id + "&page=1").getRefund_money());
		assertEquals("1", orders("2").get(0).getIs_refund());
	}

	@Test
	public void lowBalanceRefusedAndOnlinePayLeavesOrderUnpaid() {
		addCart("101", "4");
		String id = settle("4");
		// 4 × 88.00 = 352.00 exceeds the 300.00 balance, so pay answers "-2" and the balance is
		// left untouched.
		assertEquals("-2", DataService.pay("m_id=1&order_id=" + id).get("status"));
		assertEquals("300.00", DataService.getMenberInfoUrl(map("m_id", "1")).get("balance"));
		// Requesting a tn for online payment leaves the order unpaid in type "0", where it can
		// still be deleted.
		assertNotNull(DataService.getTnUrl("m_id=1&order_id=" + id).get("tn"));
		assertEquals(id, orders("0").get(0).getOrder_id());
		assertEquals("0", DataService.DeleteOrder("m_id=1&m_name=yigu&order_id=" + id).get("status"));
		assertEquals(0, orders("0").size());
	}

	@Test
	public void cashOnDeliveryGoesStraightToDelivery() {
		addCart("104", "1");
		// Pay type "1" is cash on delivery: the order goes straight to type "1" and can no longer
		// be deleted.
		String id = settle("1");
		OrderEntity order = orders("1").get(0);
		assertEquals(id, order.getOrder_id());
		assertEquals("货到付款", order.getPay_type());
		assertNotEquals("0", DataService.DeleteOrder("m_id=1&m_name=yigu&order_id=" + id).get("status"));
		// A submission without m_name or send_date is refused.
		assertNotEquals("0", DataService.orderSubmmitAddress("m_id=1&pay_type=1&addr_id=1").get("status"));
	}
}
