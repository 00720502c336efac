/*
 * Calls DataService directly for card and fruit-basket operations, checking the status codes and
 * data returned. In these calls status "0" marks success and other values are refusals; "-2" is
 * the code returned for a basket the balance can't cover. Two helpers read member 1's balance and
 * one page of basket orders by state. Tests rely on state carried between calls within one test,
 * such as a used card being refused a second time.
 */
package com.torridex.yigu_android_v1.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.entity.BasketsOrderListItemEntity;
import com.torridex.yigu_android_v1.entity.JiHuoCardDetailEntity;
import com.torridex.yigu_android_v1.entity.MyCardsEntity;
import com.torridex.yigu_android_v1.entity.SerchCardInfoEntity;

import java.util.List;

import org.junit.Test;

/** 卡券与果篮 */
public class CardDataServiceTest extends StandInTest {

	private static String balance() {
		// The balance comes from the member info map as a two-decimal string such as "500.00".
		return DataService.getMenberInfoUrl(map("m_id", "1")).get("balance");
	}

	private static List<BasketsOrderListItemEntity> baskets(String state) {
		// State "0" lists unpaid basket orders and "1" paid or bound ones, as the tests below use
		// them.
		return DataService.BasketsOrderList("m_id=1&state=" + state + "&page=1");
	}

	@Test
	public void unknownCardIsRefused() {
		// An unknown card number gets a non-zero status and no type, and binding it is refused as
		// well.
		SerchCardInfoEntity card = DataService.serchCardInfo("m_id=1&card_no=X000");
		assertNotEquals("0", card.getStatus());
		assertNull(card.getType());
		assertNotEquals("0", DataService.cardRelation("m_id=1&card_no=X000&card_pwd=1").get("status"));
	}

	@Test
	public void valueCardRechargesTheBalanceOnce() {
		assertEquals("C", DataService.serchCardInfo("m_id=1&card_no=C880001").getType());
		// A wrong password is refused and the right one succeeds once. The balance then reads
		// 500.00, with a top-up as the newest record. Later lookups and recharges of the same card
		// fail.
		assertNotEquals("0", DataService.cardRechargeUrl("m_id=1&card_no=C880001&card_pwd=000000").get("status"));
		assertEquals("0", DataService.cardRechargeUrl("m_id=1&card_no=C880001&card_pwd=333333").get("status"));
		assertEquals("500.00", balance());
		assertEquals("充值", DataService.ConsermeRecorList(map("m_id", "1", "page", "1")).get(0).getCharge_type());
		assertNotEquals("0", DataService.serchCardInfo("m_id=1&card_no=C880001").getStatus());
		assertNotEquals("0", DataService.cardRechargeUrl("m_id=1&card_no=C880001&card_pwd=333333").get("status"));
	}

	@Test
	public void monthlyCardRelationThenDeliveryData() {
		SerchCardInfoEntity card = DataService.serchCardInfo("m_id=1&card_no=M880001");
		assertEquals("2", card.getCard_frequ());
		assertEquals(2, card.getGoods().size());
		// Binding with the right password adds a state-1 basket entry for the card, whose m_date
		// stays empty until delivery info is saved.
		assertEquals("0", DataService.cardRelation("m_id=1&card_no=M880001&card_pwd=111111").get("status"));
		assertEquals("M880001", baskets("1").get(0).getCard_no());
		assertEquals("", DataService.JiHuoCardDetail("m_id=1&c_no=M880001").getM_date());
		// A single day "1" is refused while "1,15" is accepted. After that the card leaves the
		// state-1 list, and its detail carries those days and the address province.
		assertNotEquals("0", DataService.saveSendInfo("m_id=1&card_no=M880001&addr_id=1&month=6&date=1&remark=")
				.get("status"));
		DataService.saveSendInfo("m_id=1&card_no=M880001&addr_id=1&month=6&date=1,15&remark=");
		assertEquals(0, baskets("1").size());
		JiHuoCardDetailEntity detail = DataService.JiHuoCardDetail("m_id=1&c_no=M880001");
		assertEquals("1,15", detail.getWeek_day());
		assertEquals("浙江省", detail.getProvince_code());
		assertNotEquals("", detail.getM_date());
	}

	@Test
	public void packageCardBecomesAnOrder() {
		SerchCardInfoEntity card = DataService.serchCardInfo("m_id=1&card_no=P880002");
		// Status "0" on lookup means the package card can still be used; its first goods item is
		// sent on the first offered date.
		assertEquals("0", card.getStatus());
		String goodsId = card.getGoods().get(0).getGoods_id();
		String sendDate = DataService.sendTimeAddress("m_id=1").get(0);
		assertEquals("0", DataService.saveSendInfoP("m_id=1&card_no=P880002&goods_id=" + goodsId
				+ "&send_type=1&addr_id=1&send_date=" + sendDate + "&remark=").get("status"));
		MyCardsEntity mine = DataService.getMyCardsListUrl("m_id=1&card_type=P&page=1").get(0);
		// Redeeming turns the card into an order: the card row shows status "2" and an order id
		// whose detail holds one product and which heads order list type 1.
		assertEquals("2", mine.getStatus());
		assertEquals(1, DataService.getOrderDetail("m_id=1&order_id=" + mine.getOrder_id()).getProducts().size());
		assertEquals(mine.getOrder_id(), DataService.getOrderList("m_id=1&type=1&page=1").get(0).getOrder_id());
	}

	@Test
	public void farmCardReservation() {
		String day = DataService.sendTimeAddress("m_id=1").get(0);
		// A past date is refused, while the first offered send date is accepted, after which two F
		// cards are listed.
		assertNotEquals("0", DataService.saveSendInfoF("m_id=1&card_no=F880001&card_pwd=444444&m_date=2000-01-01&remark=")
				.get("status"));
		assertEquals("0", DataService.saveSendInfoF("m_id=1&card_no=F880001&card_pwd=444444&m_date=" + day + "&remark=")
				.get("status"));
		assertEquals(2, DataService.getMyCardsListUrl("m_id=1&card_type=F&page=1").size());
	}

	@Test
	public void basketOrderPaidFromBalanceOrRefused() {
		String id = DataService.AddBasketUrl("m_id=1&id=1&buy_num=1").get("id");
		assertEquals(id, baskets("0").get(0).getId());
		// Paying basket 1 from the balance succeeds and leaves 2.00. Basket 2 is refused with
		// "-2", and the balance is unchanged. Deleting it leaves no unpaid basket orders.
		assertEquals("0", DataService.payMyOrder("m_id=1&id=" + id).get("status"));
		assertEquals("2.00", balance());
		assertEquals(id, baskets("1").get(0).getId());

		String big = DataService.AddBasketUrl("m_id=1&id=2&buy_num=1").get("id");
		assertEquals("-2", DataService.payMyOrder("m_id=1&id=" + big).get("status"));
		assertEquals("2.00", balance());
		assertEquals("0", DataService.delCardOrder("m_id=1&id=" + big).get("status"));
		assertEquals(0, baskets("0").size());
	}
}
