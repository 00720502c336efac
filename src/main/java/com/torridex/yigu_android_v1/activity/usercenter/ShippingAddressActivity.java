/*
 * Lists the member's shipping addresses and lets a tap on one make it the default. DataAsyncTask
 * reloads the list in every onResume, showing a progress overlay and swapping content_fl between
 * the list view and a no-data view. A tap stores the row in position and sends that address's
 * receiver id through SubmitAsyncTask, whose reply updates the is_default marks locally. When
 * launched with an xzAddress extra, a successful choice also closes the screen.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.AddressListAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.AddressEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShippingAddressActivity extends BaseActivity implements
		View.OnClickListener {
	private Button add_address_btn, return_btn;
	private ListView address_lv;
	private FrameLayout main_frame;
	private View view, nonview, hasview;
	private FrameLayout content_fl;
	private AddressListAdapter adapter;
	List<AddressEntity> data = new ArrayList<AddressEntity>();
	String xzAddress = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_address);
		xzAddress = getIntent().getStringExtra("xzAddress");
		return_btn = (Button) findViewById(R.id.return_btn);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		add_address_btn = (Button) findViewById(R.id.add_address_btn);
		add_address_btn.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		content_fl = (FrameLayout) findViewById(R.id.content_fl);
		// nonview and hasview are inflated once and reused; address_lv lives inside hasview, so
		// the list is visible only while hasview is attached to content_fl.
		nonview = getView(R.layout.no_data_view1);
		hasview = getView(R.layout.address_listview_view);
		address_lv = (ListView) hasview.findViewById(R.id.address_lv);
		adapter = new AddressListAdapter(context, data);
		address_lv.setAdapter(adapter);
		address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// position is kept for the submit task's onPostExecute, which marks that row as
				// default.
				position = arg2;
				new SubmitAsyncTask().execute(data.get(arg2).getReceiver_id());
			}
		});
	}

	private int position;

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list whenever the screen comes back,
		// for example after AddAddressActivity.
		new DataAsyncTask().execute(SharedPreferencesUtil.gainData(context,
				"m_id"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.add_address_btn:
			forward(AddAddressActivity.class);
			break;
		}
	}

	/**
	 * 获取收货地址数据
	 */
	class DataAsyncTask extends AsyncTask<String, Integer, List<AddressEntity>> {
		@Override
		protected List<AddressEntity> doInBackground(String... arg0) {
			String url = "m_id=" + arg0[0];
			return DataService.getAddressList(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(List<AddressEntity> result) {
			super.onPostExecute(result);
			// The overlay is removed before any branch, so it goes away on success, empty list and
			// failure alike.
			main_frame.removeView(view);
			if (result != null) {
				// A null result and an empty list both show the no-data view; only a non-empty
				// list attaches hasview and replaces the contents of data.
				if (result.size() != 0) {
					content_fl.removeAllViews();
					content_fl.addView(hasview);
					data.clear();
					for (int i = 0; i < result.size(); i++) {
						data.add(result.get(i));
					}
					adapter.notifyDataSetChanged();
				} else {
					content_fl.removeAllViews();
					content_fl.addView(nonview);
				}
			} else {
				content_fl.removeAllViews();
				content_fl.addView(nonview);
			}
		}
	}

	class SubmitAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			String url = "m_id="
					+ SharedPreferencesUtil.gainData(context, "m_id")
					+ "&addr_id=" + arg0[0];
			return DataService.setDefaultAddress(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.get("status").equals("0")) {
					// On status "0" every address is reset to "0" and only the tapped one set to
					// "1", so exactly one row shows as default; tapping index 2 of three yields 0,
					// 0, 1.
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setIs_default("0");
					}
					data.get(position).setIs_default("1");
					adapter.notifyDataSetChanged();
					// xzAddress is only tested for null; when present the screen closes after a
					// successful choice, and the server's message toast still shows.
					if (xzAddress != null) {
						finish();
					}
				}
				Toast.makeText(context, result.get("msg").toString(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}
}
