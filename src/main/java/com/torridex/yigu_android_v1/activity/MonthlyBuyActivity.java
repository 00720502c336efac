/*
 * Shows one monthly basket, passed in as the "BasketsEntity" serializable extra, and pays for it
 * from the account balance. onCreate fills in the basket name, a one-item list and the total,
 * which is price times count. onResume reloads the balance each time the screen returns, including
 * after the recharge screen. Pressing buy runs BuyDataTask with the member id and basket id.
 * Status "0" opens the card order screen and closes this one, "-2" shows an insufficient-balance
 * notice, and the server message is shown for every non-null result.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.MyCardsOrderActivity;
import com.torridex.yigu_android_v1.activity.usercenter.OnLineRechargeActivity;
import com.torridex.yigu_android_v1.adapter.MonthlyBuyAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.BasketsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;
import com.torridex.yigu_android_v1.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthlyBuyActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout main_frame;
	private View view;
	/**
	 * Notice view for an insufficient balance, created only when payment returns status "-2".
	 */
	private View view1;
	private TextView basket_id;
	private TextView order_money;
	private TextView products_money;
	private TextView acount_total;
	private MyListView goods_listview;
	private Button gotobuy_btn;
	private Button return_btn;
	private Button gotorecharge_btn;
	private FrameLayout more_btn;

	private MonthlyBuyAdapter adapter = null;
	/**
	 * Holds only the one basket from the intent; the adapter shares this list.
	 */
	private List<BasketsEntity> data = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly_buy);

		main_frame = (FrameLayout) findViewById(R.id.main_frame);

		// Created once and reused by each BuyDataTask run.
		view = getProgressBarView("正在余额支付...");

		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		gotobuy_btn = (Button) findViewById(R.id.gotobuy_btn); // 立即购买
		gotobuy_btn.setOnClickListener(this);
		gotorecharge_btn = (Button) findViewById(R.id.gotorecharge_btn); // 立即充值
		gotorecharge_btn.setOnClickListener(this);
		more_btn = (FrameLayout) findViewById(R.id.more_btn); // 更多操作
		showPopOne(more_btn);

		basket_id = (TextView) findViewById(R.id.order_id);
		order_money = (TextView) findViewById(R.id.order_money);
		products_money = (TextView) findViewById(R.id.products_money);
		acount_total = (TextView) findViewById(R.id.acount_total);
		goods_listview = (MyListView) findViewById(R.id.goods_listview);

		adapter = new MonthlyBuyAdapter(context, data);
		goods_listview.setAdapter(adapter);

		// 得到 BasketsEntity对象
		baskets = (BasketsEntity) getIntent().getSerializableExtra("BasketsEntity");
		basket_id.setText("月配名称：" + baskets.getBasket_name());

		data.clear();
		data.add(baskets);
		adapter.notifyDataSetChanged();

		if (baskets != null) {
			// Price and count are converted through their string form and multiplied as floats;
			// for example, 99.5 and 2 give 199.0, shown as ￥199.0 in both money fields.
			float price = Float.parseFloat(baskets.getBasket_price() + "");
			float num = Float.parseFloat(baskets.getNumbers() + "");
			float total = price * num;

			order_money.setText("￥" + total);
			products_money.setText("￥" + total);
		}

	}

	/**
	 * Reloading here refreshes the balance after the user returns from the recharge screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 获取帐户余额业务
		new UserInfoAsyncTask()
				.execute(SharedPreferencesUtil.gainData(context, "m_id"));
	}

	// 获取帐户余额业务
	class UserInfoAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<>();
			params.put("m_id", arg0[0]);// 用户ID

			Map<String, String> data = DataService
					.getMenberInfoUrl(params);

			return data;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			// Shows the "balance" entry formatted by StringUtils.uMoney; a null map leaves the
			// previous text.
			if (result != null) {
				acount_total
						.setText("￥" + StringUtils.uMoney(result.get("balance") + ""));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gotobuy_btn:
			// Sends the logged-in member id and this basket's id.
			if (baskets != null) {
				new BuyDataTask().execute(
						SharedPreferencesUtil.gainData(context, "m_id"),
						baskets.getBasket_id());
			}
			break;
		case R.id.return_btn: // 返回
			finish();
			break;
		case R.id.gotorecharge_btn: // 在线充值
			// Opens recharge with dataType "other"; when the user comes back, onResume reloads the
			// balance.
			Intent intent = new Intent(context, OnLineRechargeActivity.class);
			intent.putExtra("dataType", "other");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	BasketsEntity baskets;

	/**
	 * 余额支付
	 */
	private class BuyDataTask extends AsyncTask<String, Void, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			// Parameters go to payMyOrder as a ready query string, not as a map like in
			// UserInfoAsyncTask.
			String url = "m_id=" + arg0[0] + "&id=" + arg0[1];

			Map<String, String> data = DataService.payMyOrder(url);

			return data;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);

			main_frame.removeView(view);
			if (result != null) {
				// 0成功
				if (result.get("status").equals("0")) {
					Intent intent = new Intent(context, MyCardsOrderActivity.class);
					intent.putExtra("sucsses", "sucsses");
					context.startActivity(intent);
					finish();// 成功执行后 结束此界面
				}
				// -2 余额不足
				if (result.get("status").equals("-2")) {
					// The notice is built with the frame, a "0" flag, a title and the text, then
					// attached over main_frame.
					view1 = getProgressBarView(main_frame, "0", "提示", "支付失败，账户余额不足！");
					main_frame.removeView(view1);
					main_frame.addView(view1);
				}

				// The server message is shown for every non-null result, including success and low
				// balance.
				context.showMsg(result.get("msg").toString());
			}

		}
	}

}
