/*
 * Runs the checkout screen for the member's cart. Each time the screen resumes, DataAsyncTask
 * loads the item count, total, default receiver address and payment options, and TimeAsyncTask
 * loads the delivery time slots; both fill lists that back the two spinners. The spinner listeners
 * copy the chosen payment id and time text into fields. The submit button checks those fields and
 * starts SubmmitAsyncTask, which clears the stored cart count on success and opens either the
 * payment screen or the order list. initUi must build the adapters before either load task runs.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.MyOrderActivity;
import com.torridex.yigu_android_v1.activity.usercenter.ShippingAddressActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.OrderBalanceEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.service.AddressDbAdapter;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BalanceCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private Button return_btn, send_type, submit_btn;
	private FrameLayout more_btn, main_frame;
	private Spinner send_time, pay_type;
	private EditText leave_words;
	/**
	 * sendTime holds the chosen slot text itself, payType holds the payment id at the same
	 * position as the chosen label, and pay_money is set from the loaded total.
	 */
	private String sendTime, payType, pay_money;
	private LinearLayout receiver_info_ll;
	private TextView buy_numbers, buy_money, receiver_info1, receiver_info2,
			receiver_info3;
	TextView text;
	private View view, submitView;
	/**
	 * Stays null until a balance result carries an address; it is then passed as the second submit
	 * parameter.
	 */
	private String addr_id = null;
	/**
	 * pay_id_list and pay_list are parallel: spinner position i maps to pay_id_list.get(i), and
	 * position 0 is a placeholder whose id is "-1".
	 */
	private List<String> pay_id_list = new ArrayList<String>();
	private List<String> time_list = new ArrayList<String>();
	private List<String> pay_list = new ArrayList<String>();
	private ArrayAdapter<String> pay_adapter;
	private ArrayAdapter<String> time_adapter;
	// 省市区地址库所在的数据库路径
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/addressdb";
	// 省市区地址库的文件名
	private final String DATABASE_FILENAME = "address.db3";
	/**
	 * Local address database that AddressDbAdapter.getName reads to turn province, city and area
	 * codes into display names.
	 */
	private String path = DATABASE_PATH + "/" + DATABASE_FILENAME;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_center);
		initUi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both loads run on every resume, so returning from the address screen reloads the
		// receiver block and both lists.
		new DataAsyncTask().execute();
		new TimeAsyncTask().execute();
	}

	public void initUi() {
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		// Built once and re-added by every DataAsyncTask run.
		view = getProgressBarView("正在获取数据...");

		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);

		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);

		send_type = (Button) findViewById(R.id.send_type);
		send_type.setOnClickListener(this);

		send_time = (Spinner) findViewById(R.id.send_time);
		send_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg1 is the row view inflated from drop_down_item; it is cast to TextView to
				// restyle the value shown in the closed spinner.
				text = (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));
				text.setTextSize(16);
				// Position 0 yields the placeholder text, which submit rejects.
				sendTime = time_list.get(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// The adapter wraps time_list itself, so TimeAsyncTask changes this same list in place and
		// then calls notifyDataSetChanged.
		time_adapter = new ArrayAdapter<String>(this, R.layout.drop_down_item,
				time_list);
		send_time.setAdapter(time_adapter);
		time_adapter.notifyDataSetChanged();

		pay_type = (Spinner) findViewById(R.id.pay_type);
		pay_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				text = (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));
				text.setTextSize(16);
				// Position 0 yields "-1", the placeholder id.
				payType = pay_id_list.get(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		pay_adapter = new ArrayAdapter<String>(this, R.layout.drop_down_item,
				pay_list);
		pay_type.setAdapter(pay_adapter);

		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);

		leave_words = (EditText) findViewById(R.id.leave_words);
		buy_numbers = (TextView) findViewById(R.id.buy_numbers);
		buy_money = (TextView) findViewById(R.id.buy_money);
		receiver_info1 = (TextView) findViewById(R.id.receiver_info1);
		receiver_info2 = (TextView) findViewById(R.id.receiver_info2);
		receiver_info3 = (TextView) findViewById(R.id.receiver_info3);
		receiver_info_ll = (LinearLayout) findViewById(R.id.receiver_info_ll);
		receiver_info_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.receiver_info_ll:
			Intent intent = new Intent(BalanceCenterActivity.this,
					ShippingAddressActivity.class);
			intent.putExtra("xzAddress", "xzAddress");
			startActivity(intent);
			break;
		case R.id.submit_btn:
			// Payment is checked before time, so only the first missing choice is reported.
			if (payType == null || payType == "-1"
					|| payType.equals("请选择支付方式")) {
				showMsg("请选择支付方式");
			} else if (sendTime == null || sendTime.equals("请选择配送时间")) {
				showMsg("请选择配送时间");
			} else {
				submitView = getProgressBarView("正在提交订单...");
				// SubmmitAsyncTask reads its parameters by index: 0 payment id, 1 address id, 2
				// time slot, 3 remark.
				new SubmmitAsyncTask().execute(payType, addr_id, sendTime,
						leave_words.getText().toString());
			}
			break;
		}
	}

	class DataAsyncTask extends AsyncTask<String, Integer, OrderBalanceEntity> {

		@Override
		protected OrderBalanceEntity doInBackground(String... params) {
			// The request body is a query string built from the member id saved in shared
			// preferences.
			String url = "m_id="
					+ SharedPreferencesUtil.gainData(context, "m_id");
			return DataService.balanceInfo(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing first stops the same view from being added twice; adding a view that
			// already has a parent throws IllegalStateException.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(OrderBalanceEntity result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				buy_numbers.setText(result.getCount() + "件");
				buy_money.setText("￥" + result.getSum_money());
				pay_money = result.getSum_money();
				// Without an address, the phone and address lines are hidden and receiver_info1
				// keeps whatever text it already had.
				if (result.getAddress() == null
						|| result.getAddress().equals("")) {
					receiver_info2.setVisibility(View.GONE);
					receiver_info3.setVisibility(View.GONE);
				} else {
					addr_id = result.getAddress().getReceiver_id();
					receiver_info2.setVisibility(View.VISIBLE);
					receiver_info3.setVisibility(View.VISIBLE);

					receiver_info1.setText("收货人："
							+ result.getAddress().getReceiver_name());
					receiver_info2.setText("电    话："
							+ result.getAddress().getReceiver_mobile());
					// Each code is looked up separately and the three names are joined with no
					// separator before the street address.
					String province = AddressDbAdapter.getName(result
							.getAddress().getProvince_code(), path);
					String city = AddressDbAdapter.getName(result.getAddress()
							.getCity_code(), path);
					String area = AddressDbAdapter.getName(result.getAddress()
							.getArea_code(), path);
					receiver_info3.setText("地    址：" + province + city + area
							+ result.getAddress().getAddress());

					// The payment lists are rebuilt only in this branch, so a result with no
					// address leaves them as they were.
					pay_list.clear();
					pay_id_list.clear();
					pay_list.add("请选择支付方式");
					pay_id_list.add("-1");
					// With two server options, pay_list becomes three entries; choosing position 2
					// selects the second option's id.
					for (int i = 0; i < result.getPay_type().size(); i++) {
						pay_list.add(result.getPay_type().get(i).getPay_name());
						pay_id_list.add(result.getPay_type().get(i).getPay_id());
					}
					pay_adapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	class SubmmitAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... params) {

			// Only the remark and member name go through uCode; the payment id, address id and
			// time slot are appended unchanged.
			String orderRemark = StringUtils.uCode(params[3]);

			String m_name = SharedPreferencesUtil.gainData(context, "m_name");
			m_name = StringUtils.uCode(m_name);

			String url = "m_id="
					+ SharedPreferencesUtil.gainData(context, "m_id")
					+ "&m_name=" + m_name + "&pay_type=" + params[0]
					+ "&addr_id=" + params[1] + "&send_date=" + params[2]
					+ "&order_remark=" + orderRemark;
			return DataService.orderSubmmitAddress(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			main_frame.removeView(submitView);
			main_frame.addView(submitView);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(submitView);
			if (result != null) {
				// Status "0" means success: the stored cart count is reset to "0" before
				// navigating.
				if (result.get("status").equals("0")) {
					SharedPreferencesUtil.leaveData(context, "shopcar_sum", "0");
					// Payment type "1" goes to the order list; any other type opens
					// OrderPayActivity with the order id and payment type.
					if (!result.get("pay_type").equals("1")) {
						Intent intent = new Intent(BalanceCenterActivity.this,
								OrderPayActivity.class);
						intent.putExtra("order_id", result.get("order_id")
								.toString());
						intent.putExtra("pay_type", result.get("pay_type")
								.toString());
						startActivity(intent);
						finish();
					} else {
						forward(MyOrderActivity.class);
						finish();
					}
				}
				// The server message is shown whether or not the order succeeded.
				showMsg(result.get("msg"));
			} else {
				showMsg("网络异常，请检查您的网络");
			}
		}
	}

	class TimeAsyncTask extends AsyncTask<String, Integer, List<String>> {

		@Override
		protected List<String> doInBackground(String... params) {
			String url = "m_id="
					+ SharedPreferencesUtil.gainData(context, "m_id");
			return DataService.sendTimeAddress(url);
		}

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			if (result != null) {
				time_list.clear();
				// The placeholder takes position 0 so that server slots start at position 1.
				time_list.add("请选择配送时间");
				for (int i = 0; i < result.size(); i++) {
					time_list.add(result.get(i));
				}
				time_adapter.notifyDataSetChanged();
			} else {
				showMsg("网络异常，请检查您的网络");
			}
		}
	}
}
