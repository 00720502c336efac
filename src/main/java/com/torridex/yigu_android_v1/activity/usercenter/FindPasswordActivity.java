/*
 * Requests password recovery for a mobile number. onClick checks that the number is non-empty and
 * passes Util.matchMobile, then DataAsyncTask sends it to DataService.findPasswordIm in the
 * background while a progress view covers main_frame. A reply with status "0" clears the field and
 * the server's msg is shown in either case; a null reply shows a network error toast.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.Util;

import java.util.Map;

public class FindPasswordActivity extends BaseActivity implements
		OnClickListener {
	private Button return_btn, find_btn;
	private EditText phone;
	private FrameLayout main_frame;
	private View view; // 存放progress视图

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		return_btn = (Button) findViewById(R.id.return_btn);
		find_btn = (Button) findViewById(R.id.find_btn);
		phone = (EditText) findViewById(R.id.phone);
		return_btn.setOnClickListener(this);
		find_btn.setOnClickListener(this);

		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在获取密码...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			this.finish();
			break;
		case R.id.find_btn:
			String phoneString = phone.getText().toString();
			// Empty and malformed numbers get separate messages; a request starts only when both
			// checks pass.
			if (!phoneString.equals("")) {
				if (Util.matchMobile(phoneString)) {
					new DataAsyncTask().execute(phoneString);
				} else {
					showMsg(getString(R.string.tel_error));
				}

			} else {
				showMsg(getString(R.string.tel_empty));
			}
			break;
		}
	}

	class DataAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... params) {
			// The number goes to DataService as a ready-made "mobile=" query fragment rather than
			// a map.
			String url = "mobile=" + params[0];
			return DataService.findPasswordIm(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing before adding avoids attaching the same view twice when a second request
			// starts while the first is still showing.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				// Status "0" means success; only then is the number cleared.
				if (result.get("status").equals("0")) {
					phone.setText("");
				}
				showMsg(result.get("msg"));

			} else {
				Toast.makeText(context, "网络异常，请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
