/*
 * Changes the member's mobile number in two steps: first request an SMS code for an 11-digit
 * number, then submit the number together with the code. Both requests run through DateAsyncTask,
 * whose first argument, "0" or "1", picks the call. The field dataWho, set just before each task
 * starts, tells onPostExecute how to treat the reply. Requesting a code also starts a 60-second
 * countdown: NumberThread posts one message per second to handler, which updates the button text
 * and, at zero, restores the button and clears flag to end the thread.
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
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateMobileActivity extends BaseActivity implements
		View.OnClickListener {

	private Button return_btn;
	private FrameLayout main_frame;
	private EditText mobile_sms;
	private Button get_sms;
	private Button submmit_btn;
	private EditText mobile;
	// 设置等待界面
	private View view;
	/**
	 * Holds "0" after a code request and "1" after a mobile change; it is read only in
	 * onPostExecute.
	 */
	String dataWho;
	private FrameLayout more_btn;
	/**
	 * Keeps NumberThread looping. handler sets it false when the count reaches zero, and the
	 * code-request click sets it true again before a new thread starts.
	 */
	private boolean flag = true;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 holds the seconds left, e.g. 59 after the first tick. At 0 or below, the button
			// is made clickable again with its normal look.
			int number = msg.arg1;
			if (number > 0) {
				get_sms.setText(number + "秒后可重新获取");
			} else {
				get_sms.setOnClickListener(UpdateMobileActivity.this);
				get_sms.setBackgroundResource(R.drawable.regitster_btn_kk_normal);
				get_sms.setText("点击获取验证码");
				get_sms.setTextColor(Color.parseColor("#333333"));
				flag = false;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_mobile);
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);

		get_sms = (Button) findViewById(R.id.get_sms);
		get_sms.setOnClickListener(this);
		submmit_btn = (Button) findViewById(R.id.submmit_btn);
		submmit_btn.setOnClickListener(this);
		mobile = (EditText) findViewById(R.id.mobile);
		mobile_sms = (EditText) findViewById(R.id.mobile_sms);
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.submmit_btn:
			String mobileStr = mobile.getText().toString();
			String mobile_smsStr = mobile_sms.getText().toString();
			// Submitting only checks that both fields are non-empty; the 11-digit check applies to
			// code requests only.
			if (!mobileStr.equals("")) {
				if (!mobile_smsStr.equals("")) {
					dataWho = "1";
					view = getProgressBarView("正在修改手机号...");
					new DateAsyncTask().execute(new String[] { "1", mobileStr,
							mobile_smsStr });
				} else {
					showMsg("请输入验证码");
				}
			} else {
				showMsg("请输入您的手机号码");
			}
			break;
		case R.id.get_sms:
			view = getProgressBarView("正在获取验证码...");
			String phone1 = mobile.getText().toString();
			if (!phone1.equals("")) {
				// Length is checked before trimming, so surrounding spaces count toward the 11
				// characters, while the value actually sent is trimmed.
				if (phone1.length() == 11) {
					dataWho = "0";
					flag = true;
					// Removing the listener makes taps do nothing until handler reattaches it at
					// the end of the countdown, so no new code can be requested during those 60
					// seconds.
					get_sms.setOnClickListener(null);
					get_sms.setBackgroundResource(R.drawable.regitster_btn_kk_forc);
					get_sms.setText("60秒后可重新获取");
					get_sms.setTextColor(Color.parseColor("#8e8e93"));
					new NumberThread().start();
					new DateAsyncTask().execute(new String[] { "0",
							phone1.trim() });
				} else {
					showMsg("请输入有效的手机号码");
				}
			} else {
				showMsg("请先填写您的手机号码");
			}
			break;
		default:
			break;
		}
	}

	class DateAsyncTask extends
			AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... args) {
			Map<String, String> data = null;
			if (args[0].equals("0")) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobile", args[1].trim());
				data = DataService.getSMSUrl(params);
			}
			if (args[0].equals("1")) {
				String m_name = StringUtils.uCode(SharedPreferencesUtil
						.gainData(context, "m_name"));
				// Built as a query string rather than a map: m_name goes through
				// StringUtils.uCode, while mobile and code are appended as typed.
				String url = "m_id="
						+ SharedPreferencesUtil.gainData(context, "m_id")
						+ "&m_name=" + m_name + "&mobile=" + args[1]
						+ "&code=" + args[2];
				data = DataService.editMobileUrl(url);
			}
			return data;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				if (dataWho.equals("0")) {
					showMsg(result.get("msg"));
				}
				if (dataWho.equals("1")) {
					// For a mobile change, status "0" closes the screen. For a code request, only
					// the message is shown, whatever the status.
					if (result.get("status").equals("0")) {
						finish();
					}
					showMsg(result.get("msg"));
				}
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	class NumberThread extends Thread {
		@Override
		public void run() {
			// Starts at 60 to match the button text. Each pass sleeps about one second and then
			// posts the decremented value, so the 60th message carries 0 after roughly 60 seconds.
			int number = 60;
			while (flag) {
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

}
