/*
 * Collects the delivery details for redeeming a card and submits them to the server. onCreate
 * reads the cardNo, goodsId and type extras and wires up the views. Each onResume starts
 * DataAsyncTask, which loads the member's receiver address and sets addr_id, and TimeAsyncTask,
 * which fills the delivery-time spinner. The submit button checks sendType, sendTime and addr_id
 * before it starts SubmmitAsyncTask. On a status of "0", that task opens either the order list or
 * the card manager and finishes this screen.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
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
import com.torridex.yigu_android_v1.activity.usercenter.MyCardsManagerActivity;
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

public class PCardsSendFilActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Stays null until DataAsyncTask receives an address. The delivery branch in onClick refuses
	 * to submit while it is null or empty.
	 */
	private String addr_id = null;
	private Spinner send_time;
	private Button submit_btn;
	/**
	 * The spinner adapter is backed by this same list. TimeAsyncTask changes it in place and then
	 * notifies the adapter, so replacing the list object would leave the spinner showing stale
	 * data.
	 */
	private List<String> time_list = new ArrayList<String>();
	private ArrayAdapter<String> time_adapter;
	private LinearLayout receiver_info_ll;
	private TextView receiver_info1, receiver_info2, receiver_info3;
	private String cardNo, goodsId, type, sendTime, sendType;
	private FrameLayout main_frame;
	private View view, submitView;
	private TextView send_type;
	private FrameLayout more_btn;
	private Button return_btn;
	private EditText leave_words;

	/**
	 * Built once when the field is initialised. AddressDbAdapter.getName uses this file to turn
	 * province, city and area codes into display names.
	 */
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/addressdb";
	private final String DATABASE_FILENAME = "address.db3";
	private String path = DATABASE_PATH + "/" + DATABASE_FILENAME;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcards_send_fil);

		Intent intent = getIntent();
		// Decides where a successful submit goes. A null type opens MyOrderActivity; any other
		// value opens MyCardsManagerActivity and passes type along.
		cardNo = intent.getStringExtra("cardNo");
		goodsId = intent.getStringExtra("goodsId");
		type = intent.getStringExtra("type");

		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		// Created once and reused by every DataAsyncTask run.
		view = getProgressBarView("正在获取信息...");

		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);

		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		receiver_info1 = (TextView) findViewById(R.id.receiver_info1);
		receiver_info2 = (TextView) findViewById(R.id.receiver_info2);
		receiver_info3 = (TextView) findViewById(R.id.receiver_info3);
		receiver_info_ll = (LinearLayout) findViewById(R.id.receiver_info_ll);
		receiver_info_ll.setOnClickListener(this);
		leave_words = (EditText) findViewById(R.id.leave_words);

		send_time = (Spinner) findViewById(R.id.send_time);
		send_type = (TextView) findViewById(R.id.send_type);
		send_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Stores the label of the chosen row, including the placeholder at position 0,
				// which onClick rejects. sendTime stays null until the first selection.
				sendTime = time_list.get(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		time_adapter = new ArrayAdapter<String>(this,
				R.layout.drop_down_item, time_list);
		send_time.setAdapter(time_adapter);
		time_adapter.notifyDataSetChanged();

		// onClick compares sendType against exact strings, so this value selects the branch that
		// needs an address and sends send_type "1".
		send_type.setText("示例配送");
		sendType = "示例配送";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both tasks run again on every resume. Coming back from ShippingAddressActivity therefore
		// reloads the address shown, and the time list is rebuilt with the placeholder first.
		new DataAsyncTask().execute(new String[] {});
		new TimeAsyncTask().execute(new String[] {});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			PCardsSendFilActivity.this.finish();
			break;
		case R.id.receiver_info_ll:
			Intent intent = new Intent(PCardsSendFilActivity.this,
					ShippingAddressActivity.class);
			intent.putExtra("xzAddress", "xzAddress");
			startActivity(intent);
			break;
		case R.id.submit_btn:
			// A new progress view is made on every tap, even if validation then fails.
			submitView = getProgressBarView("正在提交订单...");
			String remark = leave_words.getText().toString();
			// Checks run in this order: delivery type, then time (null, placeholder or empty),
			// then the address, which only the delivery branch requires.
			if (sendType.equals("请选择配送方式")) {
				showMsg("请选择配送方式");
			} else {
				if (sendTime == null || sendTime.equals("请选择配送时间")
						|| sendTime.equals("")) {
					showMsg("请选择配送时间");
				} else {

					if (sendType.equals("自取")) {
						// For pickup, send_type is "0" and addr_id is sent whatever value it
						// holds.
						new SubmmitAsyncTask().execute(new String[] { cardNo,
								goodsId, "0", addr_id, sendTime, remark });
					}
					if (sendType.equals("示例配送")) {
						if (addr_id != null && !addr_id.equals("")) {
							new SubmmitAsyncTask().execute(new String[] {
									cardNo, goodsId, "1", addr_id, sendTime,
									remark });
						} else {
							showMsg("请填写配送地址");
						}
					}

				}
			}
			break;
		default:
			break;
		}
	}

	// 提交订单
	class SubmmitAsyncTask extends
			AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... params) {
			// Of the six parameters, only the free-text remark goes through StringUtils.uCode. The
			// others are concatenated unchanged.
			String remark = StringUtils.uCode(params[5]);
			String url = "m_id="
					+ SharedPreferencesUtil.gainData(context, "m_id")
					+ "&card_no=" + params[0] + "&goods_id=" + params[1]
					+ "&send_type=" + params[2] + "&addr_id=" + params[3]
					+ "&send_date=" + params[4] + "&remark=" + remark;
			return DataService.saveSendInfoP(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The view is removed first because addView throws if the child already has a parent.
			main_frame.removeView(submitView);
			main_frame.addView(submitView);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(submitView);
			if (result != null) {
				// On "0" the target screen is started with FLAG_ACTIVITY_CLEAR_TOP and this screen
				// finishes. The server's msg is shown after both success and failure.
				if (result.get("status").equals("0")) {
					Intent intent;
					if (type == null) {
						intent = new Intent(context, MyOrderActivity.class);
						intent.putExtra("home", "home");
					} else {
						intent = new Intent(context,
								MyCardsManagerActivity.class);
						intent.putExtra("type", type);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					PCardsSendFilActivity.this.finish();
				}
				showMsg(result.get("msg"));
			} else {
				showMsg("网络异常，请检查您的网络");
			}
		}
	}

	// 获取收货人信息
	class DataAsyncTask extends
			AsyncTask<String, Integer, OrderBalanceEntity> {

		@Override
		protected OrderBalanceEntity doInBackground(String... params) {
			String url = "m_id="
					+ SharedPreferencesUtil.gainData(context, "m_id");
			return DataService.balanceInfo(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(OrderBalanceEntity result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				if (result.getAddress() != null
						&& !result.getAddress().equals("")) {
					addr_id = result.getAddress().getReceiver_id().toString();
					receiver_info2.setVisibility(View.VISIBLE);
					receiver_info3.setVisibility(View.VISIBLE);
					receiver_info1.setText("收货人："
							+ result.getAddress().getReceiver_name());
					receiver_info2.setText("电    话："
							+ result.getAddress().getReceiver_mobile());
					// Each code is looked up separately. Province, city, area and street are then
					// joined with no separator, so a result reads like "ProvCityAreaStreet".
					String province = AddressDbAdapter.getName(result
							.getAddress().getProvince_code(), path);
					String city = AddressDbAdapter.getName(result.getAddress()
							.getCity_code(), path);
					String area = AddressDbAdapter.getName(result.getAddress()
							.getArea_code(), path);
					receiver_info3.setText("地    址：" + province + city + area
							+ result.getAddress().getAddress());
				} else {
					receiver_info2.setVisibility(View.GONE);
					receiver_info3.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	// 获取配送时间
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
				// Clearing the list and putting the placeholder first means server entries start
				// at position 1, and reloads never duplicate rows.
				time_list.clear();
				time_list.add("请选择配送时间");
				for (int i = 0; i < result.size(); i++) {
					time_list.add(result.get(i));
				}
				time_adapter.notifyDataSetChanged();
			} else {
				// TimeAsyncTask shows no progress view. On failure the list keeps its previous
				// contents.
				showMsg("网络异常，请检查您的网络");
			}
		}
	}
}
