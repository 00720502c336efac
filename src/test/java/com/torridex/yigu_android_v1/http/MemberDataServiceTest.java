/*
 * Tests the member-side DataService calls against StoreServer: SMS-code registration, login,
 * password changes, profile and mobile edits, messages, suggestions and favourites. Each test
 * reads its effect back through further DataService calls, or through StoreServer.smsCode for the
 * code issued to a number. The last test points http.proxyPort at a port nothing listens on and
 * requires DataService to answer null.
 */
package com.torridex.yigu_android_v1.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.entity.CollectEntity;
import com.torridex.yigu_android_v1.entity.WordsEntity;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import store.StoreServer;

/** 会员、留言、收藏，以及替身不在时的空结果 */
public class MemberDataServiceTest extends StandInTest {

	@Test
	public void registerWithIssuedCodeThenLogin() {
		// Asking for an SMS code makes the server issue one for this number, and smsCode reads
		// that exact value back for the test to use.
		DataService.getSMSUrl(map("mobile", "13700000007"));
		String code = StoreServer.smsCode("13700000007");
		// The "x" prefix makes the code differ from the one issued, so this registration must be
		// refused with a non-"0" status.
		Map<String, String> wrong = map("m_name", "13700000007", "r_code", "x" + code, "m_pwd", "abcdef");
		assertNotEquals("0", DataService.RegisterUrl(wrong).get("status"));
		Map<String, String> reg = DataService.RegisterUrl(map("m_name", "13700000007", "r_code", code, "m_pwd", "abcdef"));
		assertEquals("0", reg.get("status"));
		Map<String, String> login = DataService.LoginUrl(map("m_name", "13700000007", "m_pwd", "abcdef"));
		// Login must return the m_id that registration assigned, which shows the new account was
		// stored.
		assertEquals(reg.get("m_id"), login.get("m_id"));
		assertEquals("0.00", DataService.getMenberInfoUrl(map("m_id", login.get("m_id"))).get("balance"));
		// A second registration with the same name and code is refused.
		assertNotEquals("0", DataService.RegisterUrl(map("m_name", "13700000007", "r_code", code, "m_pwd", "abcdef"))
				.get("status"));
	}

	@Test
	public void wrongPasswordsAreRefused() {
		// A refused login gives a non-"0" status and no m_id at all.
		Map<String, String> login = DataService.LoginUrl(map("m_name", "yigu", "m_pwd", "654321"));
		assertNotEquals("0", login.get("status"));
		assertNull(login.get("m_id"));
		// The change is checked against oldpwd: 000000 is refused, while 123456 succeeds for
		// member 1.
		assertNotEquals("0", DataService.UpdatePwd(map("m_id", "1", "oldpwd", "000000", "newpwd", "654321")).get("status"));
		assertEquals("0", DataService.UpdatePwd(map("m_id", "1", "oldpwd", "123456", "newpwd", "654321")).get("status"));
		// Member 1 can then log in with mobile 13800000001 as m_name and the new password.
		assertEquals("1", DataService.LoginUrl(map("m_name", "13800000001", "m_pwd", "654321")).get("m_id"));
		// Password recovery for a mobile with no account is refused.
		assertNotEquals("0", DataService.findPasswordIm("mobile=13899999999").get("status"));
	}

	@Test
	public void profileAndMobileChange() {
		// The query string is already percent-encoded, and the member_name value must read back as
		// 小谷.
		DataService.editUserInfoUrl("m_id=1&m_name=yigu&member_name=%E5%B0%8F%E8%B0%B7&sex=1&email=a@b.example"
				+ "&qq=1&birthday=1991-01-02&address=%E6%9D%AD%E5%B7%9E");
		// The name comes back under "membername", without the underscore used by member_name in
		// the edit request.
		Map<String, String> info = DataService.getUserInfoUrl("m_id=1");
		assertEquals("小谷", info.get("membername"));
		assertEquals("1", info.get("sex"));
		DataService.getSMSUrl(map("mobile", "13700000008"));
		// A wrong code is refused and leaves the mobile as it was; the next call, with the issued
		// code, moves member 1 to the new number.
		assertNotEquals("0", DataService.editMobileUrl("m_id=1&m_name=yigu&mobile=13700000008&code=x").get("status"));
		DataService.editMobileUrl("m_id=1&m_name=yigu&mobile=13700000008&code=" + StoreServer.smsCode("13700000008"));
		assertEquals("13700000008", DataService.getUserInfoUrl("m_id=1").get("mobile"));
	}

	@Test
	public void leaveMessagesAndSuggestion() {
		assertEquals("0", DataService.LeaveWordsUrl(map("m_id", "1", "content", "什么时候发货？")).get("status"));
		List<WordsEntity> words = DataService.LeaveLists(map("m_id", "1", "page", "1"));
		// The new message is at index 0 and an admin reply sits at index 2 of the same three-entry
		// page.
		assertEquals("什么时候发货？", words.get(0).getContent());
		assertEquals("管理员回复", words.get(2).getMembername());
		assertEquals(3, words.size());
		assertEquals("0", DataService.suggestionIm(map("sug_id", "0", "sug_content", "好", "m_id", "1", "m_name", "yigu"))
				.get("status"));
	}

	@Test
	public void favouritesOfGoodsAndRecipes() {
		// Type "1" collects goods and type "2" a recipe; for a recipe, goods_id carries the recipe
		// id.
		DataService.AddCollect(map("m_id", "1", "goods_id", "101", "type", "1"));
		DataService.AddCollect(map("m_id", "1", "goods_id", "2", "type", "2"));
		// Collecting the same goods twice is refused.
		assertNotEquals("0", DataService.AddCollect(map("m_id", "1", "goods_id", "101", "type", "1")).get("status"));
		List<CollectEntity> list = DataService.getCollectList(map("m_id", "1", "page", "1"));
		// The recipe added second is at index 0 and goods 101 is at index 1 with a price of 88.00.
		assertEquals("清蒸带鱼", list.get(0).getName());
		assertEquals("88.00", list.get(1).getMall_price());
		// Cancelling uses the collect_id from the list, not the goods id.
		DataService.CancleCollect(map("m_id", "1", "c_id", list.get(0).getCollect_id()));
		assertEquals(1, DataService.getCollectList(map("m_id", "1", "page", "1")).size());
	}

	@Test
	public void noStandInGivesNull() throws Exception {
		// Port 0 takes a free port, and closing the socket at the end of the block leaves nothing
		// listening on it, so requests sent through that proxy port fail to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		assertNull(DataService.getHomeUrl());
		assertNull(DataService.getOrderList("m_id=1&type=0&page=1"));
	}
}
