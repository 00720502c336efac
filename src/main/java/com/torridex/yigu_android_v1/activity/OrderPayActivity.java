/*
 * Shows an order and pays it. onCreate reads order_id and pay_type from the intent; OrderTask then
 * loads the order detail and fills the goods list, and the pay button starts PayTask. Both tasks
 * send the same query, built from the stored m_id and the order id. Each task adds the shared
 * progress view in onPreExecute and removes it in onPostExecute. With pay_type "4", PayTask calls
 * the balance payment endpoint; otherwise it fetches a transaction number for the payment plugin,
 * and status "0" leads to paid().
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.MyOrderActivity;
import com.torridex.yigu_android_v1.adapter.OrderBuyAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.OrderDetailEntity;
import com.torridex.yigu_android_v1.entity.ShopCarEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unionpay.UPPayPlugin;

/**
 * 订单支付：pay_type "4" 余额支付，其余在线支付（银联）
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout main_frame, more_btn;
	private View view;
	private Button return_btn, pay_btn;
	private TextView order_id_tv, order_money, pay_type_tv;
	private String order_id, pay_type;
	/**
	 * Backs the adapter; OrderTask appends the order's products here and then notifies the
	 * adapter.
	 */
	private List<ShopCarEntity> data = new ArrayList<ShopCarEntity>();
	private OrderBuyAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		order_id = getIntent().getStringExtra("order_id");
		pay_type = getIntent().getStringExtra("pay_type");

		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);
		return_btn = (Button) findViewById(R.id.return_btn);
		pay_btn = (Button) findViewById(R.id.pay_btn);
		return_btn.setOnClickListener(this);
		pay_btn.setOnClickListener(this);
		order_id_tv = (TextView) findViewById(R.id.order_id);
		order_money = (TextView) findViewById(R.id.order_money);
		pay_type_tv = (TextView) findViewById(R.id.pay_type_tv);
		pay_type_tv.setText("支付方式：" + ("4".equals(pay_type) ? "余额支付" : "在线支付"));
		adapter = new OrderBuyAdapter(this, data);
		((ListView) findViewById(R.id.goods_listview)).setAdapter(adapter);

		view = getProgressBarView("正在加载订单...");
		new OrderTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.pay_btn:
			// The field is reassigned to a new progress view before the task runs, so PayTask adds
			// and removes this new view.
			view = getProgressBarView("正在支付...");
			new PayTask().execute();
			break;
		}
	}

	private String query() {
		// Example: m_id "12" and order_id "A1" give m_id=12&order_id=A1; the values are
		// concatenated as they are, without encoding.
		return "m_id=" + SharedPreferencesUtil.gainData(this, "m_id") + "&order_id=" + order_id;
	}

	// 支付成功后看我的订单（待收货）
	private void paid() {
		Intent intent = new Intent(this, MyOrderActivity.class);
		intent.putExtra("home", "home");
		startActivity(intent);
		finish();
	}

	// 订单详情
	private class OrderTask extends AsyncTask<Void, Void, OrderDetailEntity> {
		@Override
		protected void onPreExecute() {
			// Removing the view first means addView is never called while the same view is still
			// attached to main_frame.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected OrderDetailEntity doInBackground(Void... params) {
			return DataService.getOrderDetail(query());
		}

		@Override
		protected void onPostExecute(OrderDetailEntity result) {
			main_frame.removeView(view);
			if (result == null) {
				Toast.makeText(OrderPayActivity.this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			order_id_tv.setText("订单号：" + result.getOrder_id());
			// Shows payment when the server sent it, otherwise pay_money.
			order_money.setText("应付金额：￥" + (result.getPayment() != null ? result.getPayment() : result.getPay_money()));
			if (result.getProducts() != null) {
				// Products are appended rather than replaced; this task runs once per onCreate.
				data.addAll(result.getProducts());
			}
			adapter.notifyDataSetChanged();
		}
	}

	// 余额支付，或取得银联交易流水号tn交给支付插件
	private class PayTask extends AsyncTask<Void, Void, Map<String, String>> {
		@Override
		protected void onPreExecute() {
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			return "4".equals(pay_type) ? DataService.pay(query()) : DataService.getTnUrl(query());
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			main_frame.removeView(view);
			if (result == null) {
				Toast.makeText(OrderPayActivity.this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			String status = result.get("status");
			// Only the online path with status "0" reaches the plugin. The plugin's answer decides
			// the message and whether paid() runs, and the return skips the handling below.
			if (!"4".equals(pay_type) && "0".equals(status)) {
				// 支付结果只作提示，订单状态以服务器为准
				if ("success".equals(UPPayPlugin.pay(result.get("tn")))) {
					showMsg("支付成功！");
					paid();
				} else {
					showMsg("支付失败，订单未支付");
				}
				return;
			}
			// Balance payment with status "0": paid() opens the order list and finishes this
			// screen, and the server's msg is still shown below.
			if ("0".equals(status)) {
				paid();
			}
			// -2 余额不足
			if ("-2".equals(status)) {
				// The alert is added over the page in addition to the message shown at the end.
				View dialog = getProgressBarView(main_frame, "0", "提示", "支付失败，账户余额不足！");
				main_frame.addView(dialog);
			}
			// Reached for every outcome that does not go through the plugin, including "0" and
			// "-2".
			showMsg(result.get("msg"));
		}
	}
}
