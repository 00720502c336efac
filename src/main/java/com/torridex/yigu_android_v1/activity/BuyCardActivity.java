/*
 * Lets a member request a prepaid card. The card type arrives as the "card_name" intent extra and
 * is mapped to a short code. Name and phone must be filled in before SubmmitAsyncTask sends the
 * request, and a status of "0" closes the screen.
 */
package com.torridex.yigu_android_v1.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;

import java.util.Map;

public class BuyCardActivity extends BaseActivity implements View.OnClickListener {
	private TextView card_name;
	private EditText receiver_name, receiver_tel, receiver_beizhu;
	private Button return_btn, submmit_btn;
	private String cardName = null, cardNameCode;
	private FrameLayout main_frame, more_btn;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_card);

		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在提交信息...");

		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);

		return_btn = (Button) findViewById(R.id.return_btn);
		submmit_btn = (Button) findViewById(R.id.submmit_btn);
		return_btn.setOnClickListener(this);
		submmit_btn.setOnClickListener(this);

		card_name = (TextView) findViewById(R.id.card_name);
		receiver_name = (EditText) findViewById(R.id.receiver_name);
		receiver_tel = (EditText) findViewById(R.id.receiver_tel);
		receiver_beizhu = (EditText) findViewById(R.id.receiver_beizhu);

		cardName = getIntent().getStringExtra("card_name");
		card_name.setText("购卡类型：" + cardName);

		// The four checks are independent; a name that matches none of them leaves cardNameCode
		// null.
		if (cardName.equals("谷穗卡")) {
			cardNameCode = "gs";
		}
		if (cardName.equals("月配卡")) {
			cardNameCode = "yp";
		}
		if (cardName.equals("田园卡")) {
			cardNameCode = "ty";
		}
		if (cardName.equals("套餐卡")) {
			cardNameCode = "tc";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.submmit_btn:
			String m_name = receiver_name.getText().toString();
			String m_phone = receiver_tel.getText().toString();
			String m_beizhu = receiver_beizhu.getText().toString();

			// The remark is optional; only name and phone must be non-empty, and text made only of
			// spaces still passes.
			if (m_name.equals("") || m_phone.equals("")) {
				showMsg("请将信息填写完整");
			} else {
				// Parameter order matters: doInBackground reads 0 as name, 1 as phone, 2 as card
				// code and 3 as remark.
				new SubmmitAsyncTask().execute(m_name, m_phone, cardNameCode,
						m_beizhu);
			}
			break;
		}
	}

	class SubmmitAsyncTask extends
			AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... params) {
			// Name, mobile and remark go through StringUtils.uCode. The card code is appended
			// unchanged.
			String m_name = StringUtils.uCode(params[0]);
			String remark = StringUtils.uCode(params[3]);
			// The member id is read from preferences when the task runs, not when the screen
			// opens.
			String url = "m_id="
					+ SharedPreferencesUtil.gainData(context, "m_id")
					+ "&m_name=" + m_name + "&mobile=" + StringUtils.uCode(params[1])
					+ "&card_name=" + params[2] + "&remkar=" + remark;
			return DataService.buyCardUrl(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Remove before add so the progress view never has two parents when the task is
			// started again.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				// Only status "0" closes the screen, and the server message is shown in both
				// cases.
				if (result.get("status").equals("0")) {
					finish();
				}
				showMsg(result.get("msg"));
			} else {
				showMsg("网络异常，请检查您的网络");
			}
		}
	}
}
