/*
 * Checks the member centre and the profile, change-mobile and change-password screens for member
 * 1, reading results back from the store's members row through member(). After each edit the test
 * checks the toast, the stored row and, where relevant, the login preferences. The profile and
 * password tests also log out and back in to show that the change holds.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.torridex.yigu_android_v1.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import store.StoreServer;

/** 会员中心、个人资料、换绑手机、修改密码 */
public class UserCentreTest extends MemberScreens {

	/**
	 * Reads the members row for m_id 1 from the store; tests call it after edits to see what the
	 * server saved.
	 */
	private static JSONObject member() {
		return StoreServer.rows("members", "m_id", "1").get(0);
	}

	@Test
	public void centreShowsMemberAndOpensItsScreens() throws Exception {
		UserCenterActivity centre = centre();
		// Values come from the seeded member 1, e.g. balance 300.00 and score 120.
		assertEquals("尊敬的    小依", text(centre, R.id.menber_name));
		assertEquals("余    额：300.00元", text(centre, R.id.menber_balance));
		assertEquals("积    分：120分", text(centre, R.id.menber_score));
		// items and screens are parallel arrays: the entry at items[i] must start screens[i], so
		// both must keep the same order and length.
		int[] items = { R.id.center_myorder, R.id.center_myyuepei, R.id.center_mycards, R.id.center_userinfo,
				R.id.center_recharge, R.id.center_mycollection, R.id.center_addressmessage, R.id.center_modifiedpsd,
				R.id.center_myleavedmsg, R.id.center_rechargerecord };
		Class<?>[] screens = { MyOrderActivity.class, MyCardsOrderActivity.class, MyCardsManagerActivity.class,
				UserInfoActivity.class, OnLineRechargeActivity.class, MyCollectActivity.class,
				ShippingAddressActivity.class, ModifiedPasswordActivity.class, MyWordsActivity.class,
				ConsumeRecordActivity.class };
		for (int i = 0; i < items.length; i++) {
			click(centre, items[i]);
			Intent intent = next(centre, screens[i]);
			// Each intent is then used to build its screen, which must stay open when started from
			// the centre.
			assertFalse(Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent)
					.setup().get().isFinishing());
		}
	}

	@Test
	public void profileLoadsEditsAndSaves() throws Exception {
		UserCenterActivity centre = centre();
		click(centre, R.id.center_userinfo);
		UserInfoActivity info = open(UserInfoActivity.class, next(centre, UserInfoActivity.class));
		// The fields fill only after the profile reply arrives.
		until(() -> text(info, R.id.username).equals("小依"));
		assertEquals("13800000001", text(info, R.id.mobile));
		assertEquals("1990-05-01", text(info, R.id.csrq_tv));
		assertEquals("yigu@store.example", text(info, R.id.email));
		Spinner sex = (Spinner) info.findViewById(R.id.sex_spinner);
		assertEquals("女", sex.getSelectedItem());
		type(info, R.id.username, "小谷");
		type(info, R.id.qq, "20002");
		// Position 1 is saved as sex "1".
		sex.setSelection(1);
		click(info, R.id.csrq_date_rl);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so 1991, 0, 2 shows as 1991-01-02.
		picker.updateDate(1991, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> text(info, R.id.csrq_tv).equals("1991-01-02"));
		click(info, R.id.submmit_btn);
		until(info::isFinishing);
		assertEquals("资料修改成功", toast());
		JSONObject m = member();
		// Four saved fields are joined into one string so a single assertion shows them all.
		assertEquals("小谷 1 20002 1991-01-02", m.optString("membername") + " " + m.optString("sex") + " "
				+ m.optString("qq") + " " + m.optString("birthday"));
		assertEquals("小谷", pref("m_name"));
		click(centre, R.id.login_out);
		LoginActivity login = open(LoginActivity.class);
		// After logout the login screen fills the username from the saved m_name.
		assertEquals("小谷", text(login, R.id.login_username));
		type(login, R.id.login_password, "123456");
		click(login, R.id.login_btn);
		until(login::isFinishing);
		// Logging in with that name succeeds, and m_name then becomes yigu, not the edited profile
		// name.
		assertEquals("1 yigu", pref("m_id") + " " + pref("m_name"));
	}

	@Test
	public void profileNeedsNameAndMobile() throws Exception {
		login();
		UserInfoActivity info = open(UserInfoActivity.class);
		until(() -> text(info, R.id.username).equals("小依"));
		// An empty name, then an empty mobile, is refused locally one check at a time, and the
		// stored name is left untouched.
		type(info, R.id.username, "");
		click(info, R.id.submmit_btn);
		assertEquals("用户名不能为空", toast());
		type(info, R.id.username, "小谷");
		type(info, R.id.mobile, "");
		click(info, R.id.submmit_btn);
		assertEquals("手机号码不能为空", toast());
		assertEquals("小依", member().optString("membername"));
	}

	@Test
	public void changeMobileWithSmsCode() throws Exception {
		login();
		UserInfoActivity info = open(UserInfoActivity.class);
		click(info, R.id.update_mobile);
		UpdateMobileActivity update = open(UpdateMobileActivity.class, next(info, UpdateMobileActivity.class));
		type(update, R.id.mobile, "13700000008");
		click(update, R.id.get_sms);
		// The countdown label shows on the click, before the SMS reply.
		assertEquals("60秒后可重新获取", text(update, R.id.get_sms));
		until(() -> "验证码已发送，请注意查收".equals(toast()));
		// The server rejects a wrong code; the real one from StoreServer then succeeds.
		type(update, R.id.mobile_sms, "000000x");
		click(update, R.id.submmit_btn);
		until(() -> "验证码不正确".equals(toast()));
		type(update, R.id.mobile_sms, StoreServer.smsCode("13700000008"));
		click(update, R.id.submmit_btn);
		until(update::isFinishing);
		assertEquals("手机号修改成功", toast());
		assertEquals("13700000008", member().optString("mobile"));
		// Ends the countdown started by get_sms.
		countdownEnds(update.handler);
	}

	@Test
	public void changePassword() throws Exception {
		UserCenterActivity centre = centre();
		click(centre, R.id.center_modifiedpsd);
		ModifiedPasswordActivity pwd = open(ModifiedPasswordActivity.class, next(centre, ModifiedPasswordActivity.class));
		// Shows the login name yigu, not the profile name 小依.
		assertEquals("用户名：yigu", text(pwd, R.id.user_name));
		click(pwd, R.id.submit_btn);
		assertEquals("请将信息填写完整", toast());
		type(pwd, R.id.old_password, "000000");
		type(pwd, R.id.new_password1, "654321");
		type(pwd, R.id.new_password2, "654320");
		click(pwd, R.id.submit_btn);
		// Mismatched new passwords are refused before any request; a wrong old password needs the
		// server reply.
		assertEquals("两次密码输入不一致", toast());
		type(pwd, R.id.new_password2, "654321");
		click(pwd, R.id.submit_btn);
		until(() -> "原密码不正确".equals(toast()));
		type(pwd, R.id.old_password, "123456");
		click(pwd, R.id.submit_btn);
		// Success clears the old password field instead of closing the screen.
		until(() -> text(pwd, R.id.old_password).isEmpty());
		assertEquals("密码修改成功", toast());
		click(centre, R.id.login_out);
		LoginActivity login = open(LoginActivity.class);
		// Only the password is typed; the username field is left as the screen fills it.
		type(login, R.id.login_password, "654321");
		click(login, R.id.login_btn);
		until(login::isFinishing);
		assertEquals("1", pref("m_id"));
	}
}
