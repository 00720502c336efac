/*
 * Logs a user in with name and password and saves the returned identity. onResume sends anyone
 * whose m_id is already saved straight to UserCenterActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * closes this screen. Otherwise init wires the fields and buttons and prefills the saved m_name;
 * the login button starts LoginAsyncTask, which sends the trimmed credentials to
 * DataService.LoginUrl. On status "0" it saves m_id and m_name, then either finishes, when the
 * activity was opened with a "balance" extra, or opens UserCenterActivity first.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements OnClickListener {

	private EditText login_username, login_password;
	private Button return_btn, login_btn;
	private TextView login_forgetpass_btn, login_register_btn;
	private FrameLayout main_frame;
	private View view; // 存放progress视图
	/**
	 * Holds the "balance" intent extra; after a successful login, a non-null value makes the
	 * screen return to its caller instead of opening the user center.
	 */
	String BALANCE;
	String password;//密码
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		BALANCE = getIntent().getStringExtra("balance");
		init();
	}

	boolean firstFlage = true;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from RegisterActivity or
		// FindPasswordActivity, so an m_id saved in the meantime closes this screen; a null or
		// empty id counts as logged out.
		if (SharedPreferencesUtil.gainData(context, "m_id") != null
				&& !SharedPreferencesUtil.gainData(context, "m_id").equals("")) {
			Intent intent = new Intent(this, UserCenterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	public void init() {
		// 输入用户名，密码，Button跳转
		login_username = (EditText) findViewById(R.id.login_username);
		// Prefills the last saved name; the null check leaves the field empty when no name has
		// been saved yet.
		if (SharedPreferencesUtil.gainData(context, "m_name") != null) {
			login_username.setText(SharedPreferencesUtil.gainData(context, "m_name"));
		}
		login_password = (EditText) findViewById(R.id.login_password);
		login_register_btn = (TextView) findViewById(R.id.login_register_btn);
		login_forgetpass_btn = (TextView) findViewById(R.id.login_forgetpass_btn);
		return_btn = (Button) findViewById(R.id.return_btn);
		login_btn = (Button) findViewById(R.id.login_btn);

		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在登录...");

		login_forgetpass_btn.setOnClickListener(this);
		login_register_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		return_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			this.finish();
			break;
		case R.id.login_btn:
			String userName = login_username.getText().toString();
			password = login_password.getText().toString();
			// The check uses the untrimmed text, so input made only of spaces passes here and
			// reaches the server trimmed to empty.
			if (!userName.equals("") && !password.equals("")) {
				new LoginAsyncTask().execute(userName, password);
			} else {
				showMsg("请输入您的用户名和密码");
			}
			break;
		case R.id.login_register_btn:
			forward(RegisterActivity.class);
			break;
		case R.id.login_forgetpass_btn:
			forward(FindPasswordActivity.class);
			break;
		}
	}

	class LoginAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			// Both credentials are trimmed before they are sent.
			map.put("m_name", params[0].trim());
			map.put("m_pwd", params[1].trim());
			return DataService.LoginUrl(map);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			main_frame.removeView(view);
			// Removing first keeps addView from throwing if the view is still attached from an
			// earlier attempt.
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				if (result.get("status").equals("0")) {
					showMsg(result.get("msg"));
					
					// The saved m_id is what onResume, LeaveWordsActivity and
					// ConsumeRecordActivity read to identify the logged-in user.
					SharedPreferencesUtil.leaveData(context, "m_id",
							result.get("m_id").toString());
					SharedPreferencesUtil.leaveData(context, "m_name",
							result.get("m_name").toString());
					// With a balance extra the calling screen is resumed; without one the user
					// center opens before this screen closes.
					if (BALANCE != null) {
						finish();
					} else {
						forward(UserCenterActivity.class);
						finish();
					}
				} else {
					// On failure only the server's message is shown, and both fields keep their
					// text for another try.
					showMsg(result.get("msg"));
				}
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
