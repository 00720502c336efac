/*
 * Shows the return or refund record for one order. onCreate reads the order id from the intent and
 * starts DataAsyncTask with the stored member id, that order id and page 1. The task fetches a
 * RefundEntity in the background and, on the main thread, fills the header text views and the
 * product list, or shows placeholder text when nothing comes back.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.ReturnSerchAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.RefundEntity;
import com.torridex.yigu_android_v1.entity.ShopCarEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ReturnSerchActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView return_order_id, return_name, return_money, return_time,
			return_remark;
	private MyListView product_lv;
	private Button return_btn;
	private ReturnSerchAdapter adapter = null;
	private List<ShopCarEntity> data = new ArrayList<ShopCarEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_serch);
		init();
		// order_id is read after init but before the task starts, since both the query and the
		// empty-result branch use it.
		order_id = getIntent().getStringExtra("order_id");
		new DataAsyncTask().execute(
				SharedPreferencesUtil.gainData(context, "m_id"), order_id,
				"1");
	}

	public void init() {
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		return_order_id = (TextView) findViewById(R.id.return_order_id);
		return_name = (TextView) findViewById(R.id.return_name);
		return_money = (TextView) findViewById(R.id.return_money);
		return_time = (TextView) findViewById(R.id.return_time);
		return_remark = (TextView) findViewById(R.id.return_remark);
		product_lv = (MyListView) findViewById(R.id.product_lv);
		adapter = new ReturnSerchAdapter(context, data);
		product_lv.setAdapter(adapter);
	}

	String order_id;

	class DataAsyncTask extends AsyncTask<String, Integer, RefundEntity> {
		@Override
		protected RefundEntity doInBackground(String... arg0) {
			// The three execute arguments fill m_id, order_id and page in that order, so the page
			// is always "1" here.
			String url = "m_id=" + arg0[0] + "&order_id=" + arg0[1] + "&page="
					+ arg0[2];
			return DataService.refundList(url);
		}

		@Override
		protected void onPostExecute(RefundEntity result) {
			super.onPostExecute(result);
			if (result != null) {
				return_order_id.setText(result.getOrder_id());
				return_name.setText(result.getReq_user_name());
				return_money.setText("￥" + result.getRefund_money());
				return_time.setText(result.getReq_date());
				return_remark.setText(result.getRefund_reason());
				// The list handed to the adapter in init is cleared and refilled in place, then
				// notifyDataSetChanged redraws it, so products from an earlier result do not
				// remain.
				data.clear();
				for (int i = 0; i < result.getProducts().size(); i++) {
					data.add(result.getProducts().get(i));
				}
				adapter.notifyDataSetChanged();
			} else {
				// A null result keeps the order id from the intent visible and fills the other
				// fields with a no-data text, the remark saying the record may be missing or still
				// under review.
				return_order_id.setText(order_id);
				return_name.setText("暂无数据");
				return_money.setText("暂无数据");
				return_time.setText("暂无数据");
				return_remark.setText("暂无退换货记录或您的申请正在审核中,请耐心等待!");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		}
	}
}
