/*
 * Recharge screen: the user ticks one of three banks and enters an amount. A positive amount
 * starts TnTask, which sends m_id and the typed amount to get a transaction number and hands it to
 * the payment plugin. banks and types are given together to OnlineRechargeAdapter; types holds one
 * tick drawable for each of the three rows. Ticking a bank only changes the drawables in types.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.OnlineRechargeAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unionpay.UPPayPlugin;

/**
 * 在线充值：选银行，填金额，取得银联交易流水号tn交给支付插件。dataType为"other"时（来自支付页面）插件答复后返回
 */
public class OnLineRechargeActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout main_frame, more_btn;
	private View view;
	private Button return_btn, recharge_btn;
	private EditText recharge_money;
	/**
	 * Three bank icons; types below has one entry for each of them.
	 */
	private List<Integer> banks = Arrays.asList(R.drawable.bank_icbc, R.drawable.bank_ccb, R.drawable.bank_abc);
	/**
	 * The first row starts ticked and the other two unticked.
	 */
	private List<Integer> types = new ArrayList<Integer>(Arrays.asList(R.drawable.hook_forcse,
			R.drawable.hook_normal, R.drawable.hook_normal));
	private OnlineRechargeAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_recharge);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在提交充值...");
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);
		return_btn = (Button) findViewById(R.id.return_btn);
		recharge_btn = (Button) findViewById(R.id.recharge_btn);
		return_btn.setOnClickListener(this);
		recharge_btn.setOnClickListener(this);
		recharge_money = (EditText) findViewById(R.id.recharge_money);

		ListView bank_list = (ListView) findViewById(R.id.bank_list);
		adapter = new OnlineRechargeAdapter(this, banks, types);
		bank_list.setAdapter(adapter);
		// 勾选所点的银行
		bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Example: tapping position 2 sets types to normal, normal, forcse, so exactly one
				// row is ticked.
				for (int i = 0; i < types.size(); i++) {
					types.set(i, i == position ? R.drawable.hook_forcse : R.drawable.hook_normal);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.recharge_btn:
			String money = recharge_money.getText().toString().trim();
			// Unparseable text leaves amount at 0, so it falls into the error branch just like a
			// zero or negative value.
			double amount = 0;
			try {
				amount = Double.parseDouble(money);
			} catch (NumberFormatException e) {
			}
			if (amount > 0) {
				// The trimmed text is sent, not the parsed double, so "10.0" reaches the server
				// exactly as typed.
				new TnTask().execute(money);
			} else {
				showMsg("请输入正确的充值金额");
			}
			break;
		}
	}

	private class TnTask extends AsyncTask<String, Void, Map<String, String>> {
		@Override
		protected void onPreExecute() {
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected Map<String, String> doInBackground(String... params) {
			// Example: m_id 12 and money 50 give m_id=12&money=50.
			return DataService.getTnUrl("m_id=" + SharedPreferencesUtil.gainData(OnLineRechargeActivity.this, "m_id")
					+ "&money=" + params[0]);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			main_frame.removeView(view);
			if (result == null) {
				Toast.makeText(OnLineRechargeActivity.this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(result.get("status"))) {
				// 充值结果只作提示，余额以服务器为准
				showMsg("success".equals(UPPayPlugin.pay(result.get("tn"))) ? "充值成功！" : "充值失败，未支付");
				// Callers that do not set dataType to "other" stay on this screen after the plugin
				// answers; "other" closes it and returns to the caller.
				if ("other".equals(getIntent().getStringExtra("dataType"))) {
					finish();
				}
			} else {
				showMsg(result.get("msg"));
			}
		}
	}
}
