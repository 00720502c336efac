/*
 * Sends a message from the user whose m_id is saved in SharedPreferences. onClick rejects blank
 * text, then SubmmitAsyncTask sends m_id and the content to DataService.LeaveWordsUrl in the
 * background while a progress view covers main_frame. On status "0" the text is cleared and the
 * activity finishes; the server's msg is shown for any non-null reply, and a null reply shows a
 * network error toast.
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
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class LeaveWordsActivity extends BaseActivity implements OnClickListener {

	private Button return_btn, submit_btn;// 返回,提交按钮
	private EditText leave_words_content;// 留言内容
	private FrameLayout main_frame, more_btn;
	private View view; // 存放progress视图

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_words);

		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);

		return_btn = (Button) findViewById(R.id.return_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		return_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);

		leave_words_content = (EditText) findViewById(R.id.leave_words_content);

		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在提交留言...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			this.finish();
			break;

		case R.id.submit_btn:
			String content = leave_words_content.getText().toString();
			// Text that is empty after trimming is rejected, since it is trimmed before sending.
			if (!content.trim().equals("")) {
				// m_id is read when the button is pressed, so the currently saved id is the one
				// sent.
				String m_id = SharedPreferencesUtil.gainData(context, "m_id");
				new SubmmitAsyncTask().execute(m_id, content);
			} else {
				showMsg("留言不能为空");
			}
			break;
		}
	}

	// 提交数据
	class SubmmitAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			// Both values are trimmed, so spaces around the message are never sent.
			map.put("m_id", params[0].trim());
			map.put("content", params[1].trim());
			return DataService.LeaveWordsUrl(map);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing first keeps addView from throwing if the view is still attached from an
			// earlier submit.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				if (result.get("status").equals("0")) {
					leave_words_content.setText("");
					// showMsg below still runs, because finish does not return from this method.
					finish();
				}
				showMsg(result.get("msg"));

			} else {
				Toast.makeText(context, "网络异常，请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
