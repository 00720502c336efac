/*
 * Runs the sign-up screen: the phone field drives an SMS code request with a resend countdown, and
 * the register button validates the form before sending phone, code and password. Both network
 * calls go through RegisterAsyncTask, picked by a mode string "0" or "1" passed as its first
 * argument. NumberThread ticks once a second, and the handler updates the button on the main
 * thread and clears the shared flag at zero to stop the thread. A successful registration closes
 * the screen.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration screen. One task class serves both the SMS code request (mode "0") and registration
 * (mode "1"). dataWho records which mode ran; each task copies it when created so the callbacks can
 * tell them apart.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private TextView register_agreement;
	private Button register_btn, return_btn, get_sms;
	private EditText register_phone, register_sms, register_one_password,
			register_two_password;
	private RadioButton agreement_check;
	private FrameLayout main_frame;
	private View view;
	private boolean cheakflag = true;

	String dataWho;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initUi();
	}

	public void initUi() {
		agreement_check = (RadioButton) findViewById(R.id.agreement_check);
		register_agreement = (TextView) findViewById(R.id.register_agreement);
		return_btn = (Button) findViewById(R.id.return_btn);
		register_btn = (Button) findViewById(R.id.register_btn);
		get_sms = (Button) findViewById(R.id.get_sms);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_sms = (EditText) findViewById(R.id.register_sms);
		register_one_password = (EditText) findViewById(R.id.register_one_password);
		register_two_password = (EditText) findViewById(R.id.register_two_password);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在注册...");
		get_sms.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		register_agreement.setOnClickListener(this);
		agreement_check.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.get_sms:
			String phone1 = register_phone.getText().toString();
			if (!phone1.equals("")) {
				if (phone1.length() == 11) {
					dataWho = "0";
					// Re-arms the shared flag, which the handler left false at the end of the
					// previous countdown, so the new thread's loop can run.
					flag = true;
					// Detaching the listener keeps the button from starting another request or
					// thread until the handler reattaches it at zero.
					get_sms.setOnClickListener(null);
					get_sms.setBackgroundResource(R.drawable.regitster_btn_kk_forc);
					get_sms.setText("60秒后可重新获取");
					get_sms.setTextColor(Color.parseColor("#8e8e93"));
					new NumberThread().start();
					// dataWho is set above before the task is created, because the task copies it
					// in its field initializer.
					new RegisterAsyncTask().execute("0", phone1.trim());
				} else {
					showMsg("请输入有效的手机号码");
				}
			} else {
				showMsg("请先填写您的手机号码");
			}
			break;
		case R.id.agreement_check:
			// A RadioButton cannot be unchecked by clicking it, so the checked state is set by
			// hand from cheakflag, which alternates on every click and gives a tap-to-toggle box.
			if (cheakflag) {
				agreement_check.setChecked(true);
				cheakflag = false;
			} else {
				agreement_check.setChecked(false);
				cheakflag = true;
			}
			break;
		case R.id.register_agreement:
			forward(ServiceAgreementActivity.class);
			break;
		case R.id.register_btn:
			// Checks run in a fixed order and stop at the first failure: agreement, all four
			// fields filled, phone of 11 characters, password of at least 6 characters, passwords
			// equal; a 10-character phone with everything else valid shows only the phone-length
			// message.
			if (agreement_check.isChecked()) {
				String phone = register_phone.getText().toString();
				String sms = register_sms.getText().toString();
				String password1 = register_one_password.getText().toString();
				String password2 = register_two_password.getText().toString();
				if (!phone.equals("") && !sms.equals("")
						&& !password1.equals("") && !password2.equals("")) {
					if (phone.length() == 11) {
						if (password1.length() >= 6) {
							if (password1.equals(password2)) {
								dataWho = "1";
								new RegisterAsyncTask().execute("1",
										phone.trim(), sms.trim(),
										password1.trim());
							} else {
								showMsg("两次密码输入不一致");
							}
						} else {
							showMsg("密码不能少于6位数字");
						}
					} else {
						showMsg("手机号为11位数字");
					}
				} else {
					showMsg("请将注册信息填写完整");
				}
			} else {
				showMsg("注册必需同意《示例商城服务协议》");
			}
			break;
		}
	}

	private boolean flag = true;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 is the seconds left; the thread decrements before sending, so the first
			// message, one second after the tap, carries 59 and the last carries 0.
			int number = msg.arg1;
			if (number > 0) {
				get_sms.setText(number + "秒后可重新获取");
			} else {
				get_sms.setOnClickListener(RegisterActivity.this);
				get_sms.setBackgroundResource(R.drawable.regitster_btn_kk_normal);
				get_sms.setText("点击获取验证码");
				get_sms.setTextColor(Color.parseColor("#333333"));
				flag = false;
			}
		};
	};

	// Counts down the SMS resend timer once per second until the handler clears flag, and stops
	// after sending 0 so an old thread never counts on into a new countdown
	class NumberThread extends Thread {
		@Override
		public void run() {
			int number = 60;
			while (flag && number > 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				number--;
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = number;
				handler.sendMessage(msg);
			}
		}
	}

	class RegisterAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		// 每个任务记下自己的模式，验证码的答复不会当成注册的答复
		private String dataWho = RegisterActivity.this.dataWho;

		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			// arg0[0] selects the call: "0" sends arg0[1] as the mobile number, "1" sends phone,
			// code and password from arg0[1] to arg0[3]; any other mode leaves data null.
			Map<String, String> params = new HashMap<String, String>();
			Map<String, String> data = null;
			if (arg0[0].equals("0")) {
				params.put("mobile", arg0[1].trim());
				data = DataService.getSMSUrl(params);
			}
			if (arg0[0].equals("1")) {
				params.put("m_name", arg0[1].trim());
				params.put("r_code", arg0[2].trim());
				params.put("m_pwd", arg0[3].trim());
				data = DataService.RegisterUrl(params);
			}
			return data;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only registration shows the overlay; removing it first avoids adding a view that
			// already has a parent, which Android rejects with an exception.
			if (dataWho.equals("1")) {
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			if (result != null) {
				if (dataWho.equals("0")) {
					showMsg(result.get("msg"));
				}
				if (dataWho.equals("1")) {
					main_frame.removeView(view);
					// Status "0" means success and closes the screen; the server's message is
					// shown either way.
					if (result.get("status").equals("0")) {
						finish();
					}
					showMsg(result.get("msg"));
				}
			} else {
				// A null result is reported as a network failure for both modes.
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
