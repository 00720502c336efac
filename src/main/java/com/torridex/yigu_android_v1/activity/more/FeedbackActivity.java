/*
 * Collects free-text feedback and sends it through DataService.suggestionIm. The parameters are
 * the content, a fixed sug_id of "0", and the values SharedPreferencesUtil.gainData returns for
 * "m_id" and "m_name". A progress view is added to main_frame in onPreExecute and removed in
 * onPostExecute. On status "0" the text box is cleared, and the server's msg is shown either way.
 */
package com.torridex.yigu_android_v1.activity.more;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

/*
 * 意见反馈
 * */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private Button return_btn;				// 返回按钮
	private Button submit_btn;				// 提交
	private EditText leave_words_content;	// 提交内容
	private FrameLayout main_frame;			// 主框架
	/**
	 * Created once in onCreate and reused by every submission.
	 */
	private View view;						// 进度提示
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		return_btn = (Button)findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		submit_btn = (Button)findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		leave_words_content = (EditText)findViewById(R.id.leave_words_content);
		main_frame = (FrameLayout)findViewById(R.id.main_frame);
		view = getProgressBarView("正在提交反馈...");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.return_btn:
			this.finish();
			break;
		case R.id.submit_btn: // 提交
			String content = leave_words_content.getText().toString();
			// Only an exactly empty string is rejected, so whitespace-only text is still sent.
			if(!content.equals("")) {
				// Positions matter: doInBackground maps index 0 to sug_id, 1 to sug_content, 2 to
				// m_id and 3 to m_name.
				new DataAsyncTask().execute("0", content, SharedPreferencesUtil.gainData(context, "m_id"), SharedPreferencesUtil.gainData(context, "m_name"));
			} else {
				showMsg("请填写反馈内容！");
			}
			break;
		}
	}
	
	/**
	 * 提交数据
	 * */
	class DataAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... args) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sug_id", args[0]);
			params.put("sug_content", args[1]);
			params.put("m_id", args[2]);
			params.put("m_name", args[3]);
			return DataService.suggestionIm(params);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing before adding stops a second addView of a still-attached view from
			// throwing.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if(result != null) {
				// Clearing only on status "0" leaves the text in place after a rejected submission
				// so it can be retried.
				if(result.get("status").equals("0")) {
					leave_words_content.setText("");
				}
				showMsg(result.get("msg"));
			} else {
				// Network failure is shown with a Toast directly rather than through showMsg.
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
}
