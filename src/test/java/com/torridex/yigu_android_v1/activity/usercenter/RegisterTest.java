/*
 * Exercises registration, the service agreement page and password recovery against the store
 * server. Registration sends an SMS code whose value the test reads back from StoreServer, and the
 * get_sms button then runs a 60-second countdown; each test here that starts one ends it with
 * countdownEnds. Field checks that fail show a toast at once, while the code check needs a server
 * reply and so is awaited.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torridex.yigu_android_v1.R;

import org.junit.Test;

import store.StoreServer;

/** 注册（短信验证码和60秒等待）、服务协议、找回密码 */
public class RegisterTest extends MemberScreens {

	/**
	 * Eleven digits, the length registration accepts; the tests expect no member row for this
	 * number until it registers.
	 */
	private static final String PHONE = "13700000007";

	/**
	 * Registration is reached the way a user reaches it, from the login screen's register button.
	 */
	private RegisterActivity register() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_register_btn);
		return open(RegisterActivity.class, next(login, RegisterActivity.class));
	}

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		RegisterActivity register = register();
		type(register, R.id.register_phone, PHONE);
		click(register, R.id.get_sms);
		until(() -> "验证码已发送，请注意查收".equals(toast()));
		// Reads the code the server recorded for this number.
		String code = StoreServer.smsCode(PHONE);
		type(register, R.id.register_sms, code);
		type(register, R.id.register_one_password, "abcdef");
		type(register, R.id.register_two_password, "abcdef");
		// One click checks the agreement box; a second click would clear it.
		click(register, R.id.agreement_check);
		click(register, R.id.register_btn);
		until(register::isFinishing);
		assertEquals("注册成功", toast());
		assertEquals(1, StoreServer.rows("members", "mobile", PHONE).size());
		// Ends the countdown that get_sms started.
		countdownEnds(register.handler);

		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_username, PHONE);
		type(login, R.id.login_password, "abcdef");
		click(login, R.id.login_btn);
		until(login::isFinishing);
		// The stored m_id of the new member must match the preference written at login.
		assertEquals(StoreServer.rows("members", "mobile", PHONE).get(0).optString("m_id"), pref("m_id"));
		next(login, UserCenterActivity.class);
	}

	@Test
	public void registerTappedBeforeTheCodeReplyComes() throws Exception {
		RegisterActivity register = register();
		type(register, R.id.register_phone, PHONE);
		type(register, R.id.register_sms, "000000");
		type(register, R.id.register_one_password, "abcdef");
		type(register, R.id.register_two_password, "abcdef");
		click(register, R.id.agreement_check);
		// Register is tapped straight after get_sms, before the code reply, so the typed 000000
		// goes to the server and is rejected.
		click(register, R.id.get_sms);
		click(register, R.id.register_btn);
		until(() -> "验证码不正确".equals(toast()));
		assertFalse(register.isFinishing());
		countdownEnds(register.handler);
	}

	@Test
	public void smsCodeWaitsSixtySeconds() throws Exception {
		RegisterActivity register = register();
		click(register, R.id.get_sms);
		assertEquals("请先填写您的手机号码", toast());
		// Ten digits fail the validity check.
		type(register, R.id.register_phone, "1370000000");
		click(register, R.id.get_sms);
		assertEquals("请输入有效的手机号码", toast());
		type(register, R.id.register_phone, PHONE);
		click(register, R.id.get_sms);
		// The label changes on the click itself, before the server replies.
		assertEquals("60秒后可重新获取", text(register, R.id.get_sms));
		until(() -> StoreServer.smsCode(PHONE) != null);
		// During the countdown, a tap is reported as not handled.
		assertFalse(register.findViewById(R.id.get_sms).performClick());
		// Waits until the real countdown has dropped below 60, so the label reads between 50 and
		// 59 seconds.
		until(() -> text(register, R.id.get_sms).matches("5\\d秒后可重新获取"));
		countdownEnds(register.handler);
		// After the final message the button is usable again, and a new request restarts the count
		// at 60.
		assertEquals("点击获取验证码", text(register, R.id.get_sms));
		click(register, R.id.get_sms);
		assertEquals("60秒后可重新获取", text(register, R.id.get_sms));
		countdownEnds(register.handler);
	}

	@Test
	public void registerChecksItsFields() throws Exception {
		RegisterActivity register = register();
		click(register, R.id.register_btn);
		// The agreement is checked before any field.
		assertEquals("注册必需同意《示例商城服务协议》", toast());
		click(register, R.id.agreement_check);
		// The second click unchecks the box, so the same refusal repeats.
		click(register, R.id.agreement_check);
		click(register, R.id.register_btn);
		assertEquals("注册必需同意《示例商城服务协议》", toast());
		click(register, R.id.agreement_check);
		click(register, R.id.register_btn);
		assertEquals("请将注册信息填写完整", toast());
		type(register, R.id.register_phone, "1370000000");
		type(register, R.id.register_sms, "123456");
		// Five letters fail the six-character rule, which is checked only after the phone length.
		type(register, R.id.register_one_password, "abcde");
		type(register, R.id.register_two_password, "abcde");
		click(register, R.id.register_btn);
		assertEquals("手机号为11位数字", toast());
		type(register, R.id.register_phone, PHONE);
		click(register, R.id.register_btn);
		assertEquals("密码不能少于6位数字", toast());
		type(register, R.id.register_one_password, "abcdef");
		click(register, R.id.register_btn);
		assertEquals("两次密码输入不一致", toast());
		type(register, R.id.register_two_password, "abcdef");
		click(register, R.id.register_btn);
		// All local checks pass here, so the request reaches the server, which rejects the code
		// and creates no member.
		until(() -> "验证码不正确".equals(toast()));
		assertFalse(register.isFinishing());
		assertTrue(StoreServer.rows("members", "mobile", PHONE).isEmpty());
	}

	@Test
	public void agreementPage() {
		RegisterActivity register = register();
		click(register, R.id.register_agreement);
		ServiceAgreementActivity page = open(ServiceAgreementActivity.class,
				next(register, ServiceAgreementActivity.class));
		click(page, R.id.return_btn);
		assertTrue(page.isFinishing());
	}

	@Test
	public void findPasswordByMobile() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_forgetpass_btn);
		FindPasswordActivity find = open(FindPasswordActivity.class, next(login, FindPasswordActivity.class));
		click(find, R.id.find_btn);
		assertEquals("请输入手机号码", toast());
		// A letter in an 11-character number fails the format check, and no SMS is recorded for
		// it, so no request was sent.
		type(find, R.id.phone, "1380000000a");
		click(find, R.id.find_btn);
		assertEquals("手机号码格式不正确", toast());
		assertNull(StoreServer.smsCode("1380000000a"));
		type(find, R.id.phone, "13899999999");
		click(find, R.id.find_btn);
		// A well-formed number with no member is refused by the server.
		until(() -> "该手机号未注册".equals(toast()));
		type(find, R.id.phone, "13800000001");
		click(find, R.id.find_btn);
		// Success clears the phone field; the SMS recorded for the number holds the new password,
		// which the member row now stores.
		until(() -> text(find, R.id.phone).isEmpty());
		assertEquals("新密码已通过短信发送到您的手机", toast());
		String pwd = StoreServer.smsCode("13800000001");
		assertEquals(pwd, StoreServer.rows("members", "m_id", "1").get(0).optString("pwd"));
		// The login screen is still open under the recovery screen, so it is reused to log in with
		// the new password.
		type(login, R.id.login_password, pwd);
		type(login, R.id.login_username, "13800000001");
		click(login, R.id.login_btn);
		until(() -> pref("m_id").equals("1"));
	}
}
