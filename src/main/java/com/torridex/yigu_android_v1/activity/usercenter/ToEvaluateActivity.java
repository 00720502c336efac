/*
 * Collects an order evaluation: six star ratings plus free text, sent with the stored member id
 * and the order id from the launching intent. Tapping submit packs these into a string array for
 * EvaluateAsyncTask. The task maps them to named request parameters off the main thread, shows a
 * progress overlay meanwhile, and closes the screen when the server answers with status "0".
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class ToEvaluateActivity extends BaseActivity implements View.OnClickListener {

	private Button return_btn;
	private Button evaluate_submit_btn;
	private RatingBar ratingBar1;
	private RatingBar ratingBar2;
	private RatingBar ratingBar3;
	private RatingBar ratingBar4;
	private RatingBar ratingBar5;
	private RatingBar ratingBar6;
	private EditText evaluate_content;
	String order_id;
	private FrameLayout main_frame;
	// 设置等待界面
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evaluate);
		// getStringExtra gives null when the launching intent carries no "order_id", and that null
		// is then passed on as the order_id parameter.
		order_id = getIntent().getStringExtra("order_id");
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		// The overlay is built once here and reused by every submit.
		this.view = getProgressBarView("正在提交评论...");
		return_btn = (Button) findViewById(R.id.return_btn);
		evaluate_submit_btn = (Button) findViewById(R.id.evaluate_submit_btn);
		return_btn.setOnClickListener(this);
		evaluate_submit_btn.setOnClickListener(this);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
		ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
		ratingBar4 = (RatingBar) findViewById(R.id.ratingBar4);
		ratingBar5 = (RatingBar) findViewById(R.id.ratingBar5);
		ratingBar6 = (RatingBar) findViewById(R.id.ratingBar6);

		evaluate_content = (EditText) findViewById(R.id.evaluate_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.evaluate_submit_btn:
			String other = evaluate_content.getText().toString();
			// Array positions matter: doInBackground reads index 0 as the member id, 1 as the
			// order id, 2 to 7 as the six ratings and 8 as the text. getRating() returns a float,
			// so a bar set to four and a half stars is sent as "4.5".
			new EvaluateAsyncTask()
					.execute(new String[] {
							SharedPreferencesUtil.gainData(context, "m_id"),
							order_id, ratingBar1.getRating() + "",
							ratingBar2.getRating() + "",
							ratingBar3.getRating() + "",
							ratingBar4.getRating() + "",
							ratingBar5.getRating() + "",
							ratingBar6.getRating() + "", other});
			break;
		default:
			break;
		}
	}

	class EvaluateAsyncTask extends
			AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... args) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("m_id", args[0]);
			params.put("order_id", args[1]);
			// Ratings map in bar order: ratingBar1 becomes whole, ratingBar2 attitude, and so on
			// up to ratingBar6 as feelings.
			params.put("whole", args[2]);
			params.put("attitude", args[3]);
			params.put("speed", args[4]);
			params.put("price", args[5]);
			params.put("quality", args[6]);
			params.put("feelings", args[7]);
			params.put("other", args[8]);
			return DataService.ToCommentUrl(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay is removed first because addView throws if the view already has a
			// parent. Without this, a second submit started before the first finishes would try to
			// add it twice.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				// Status "0" counts as success and closes the screen. The server's msg is shown in
				// both cases; on success it is shown after finish() has been called.
				if (result.get("status").equals("0")) {
					finish();
				}
				showMsg(result.get("msg"));
			} else {
				// A null map is treated as a network failure.
				Toast.makeText(context, "网络异常，请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
