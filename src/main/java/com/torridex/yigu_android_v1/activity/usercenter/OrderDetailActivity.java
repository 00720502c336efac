/*
 * Shows one order loaded from the server and lets the user act on it: pay, sign for receipt, view
 * logistics, read or write an evaluation, or ask for a return. onCreate binds the views, uses the
 * "who" extra to pick which button bar shows, then starts DataAsyncTask, whose onPostExecute fills
 * the text fields, the product list and the orderId, orderStatus and sendType fields that later
 * clicks pass on. The receipt and evaluate buttons start QianAsyncTask and PinlunAsyncTask.
 * DataAsyncTask and PinlunAsyncTask add a progress view to main_frame while they run, and the
 * receipt dialog is likewise a view added to and removed from main_frame rather than a separate
 * window.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.OrderPayActivity;
import com.torridex.yigu_android_v1.adapter.OrderDetailItemAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.EvaluatedEntity;
import com.torridex.yigu_android_v1.entity.OrderDetailEntity;
import com.torridex.yigu_android_v1.entity.ShopCarEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.service.AddressDbAdapter;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;
import com.torridex.yigu_android_v1.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情页面.
 * 
 */
public class OrderDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Holds the "who" extra; only "1", "2" and "3" change the layout in initType, and any other
	 * value or null leaves the visibility the layout file sets.
	 */
	private String WHO = "";
	/**
	 * The adapter is built on this same list object, so DataAsyncTask appends to it and calls
	 * notifyDataSetChanged instead of replacing it.
	 */
	List<ShopCarEntity> data = new ArrayList<ShopCarEntity>();
	private OrderDetailItemAdapter adapter;
	private FrameLayout main_frame;
	private FrameLayout more_btn;
	private Button to_comment;
	private Button return_applications;
	private Button look_logistics;
	private Button to_receiving;
	private TextView order_status;
	private Button return_btn;
	/**
	 * Order id from the intent, used by the pay button and the receipt request; it is available
	 * before the detail load finishes.
	 */
	private String order_id;
	private MyListView order_detai_products_lv;

	// 订单编号,订购金额,商品金额,运费金额, 包装费金额,贺卡费金额,配送地址,购买者姓名,购买者手机号, 配送方式,成交时间,送货日期,备注
	private TextView order_number;
	private TextView order_money;
	private TextView products_money;
	private TextView free_money;
	private TextView pack_money;
	private TextView card_money;
	private TextView buyer_address;
	private TextView buyer_name;
	private TextView buyer_mobile;
	private TextView pay_type;
	private TextView send_type;
	private TextView finish_time;
	private TextView send_time;
	private TextView order_remark;

	/**
	 * Set only by a successful DataAsyncTask; until then they are null, and the logistics,
	 * evaluate and return clicks pass those nulls on.
	 */
	private String orderId, orderStatus, sendType;
	/**
	 * The progress view; to_comment replaces it with a new one, so each task removes whichever
	 * view was assigned last.
	 */
	private View view;
	private LinearLayout pack_money_ll, card_money_ll;
	private LinearLayout dispatching_order_btn, history_order_btn;
	private Button non_pay_btn;
	/**
	 * Read by DataAsyncTask.onPreExecute to decide whether the loading view is shown.
	 */
	private boolean firstFlag = true;
	private String payType;

	/**
	 * Inflated once in onCreate and reused each time the receipt button adds it to main_frame.
	 */
	private View dialogview;
	private EditText receiver_name, receiver_remark;
	private Button queding_btn, cancle_btn;

	/**
	 * The address database sits under external storage; path becomes DATABASE_PATH +
	 * "/address.db3" and is passed to AddressDbAdapter.getName to turn province, city and area
	 * codes into names.
	 */
	private final String DATABASE_PATH = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/addressdb").toString();
	private final String DATABASE_FILENAME = "address.db3";
	private String path = new StringBuilder(DATABASE_PATH).append("/").append(DATABASE_FILENAME).toString();
	private AddressDbAdapter addressDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		// Built before any task runs so DataAsyncTask.onPreExecute has a view to add.
		view = getProgressBarView("正在加载页面...");
		addressDb = new AddressDbAdapter(this);
		// Must run before initType, which sets visibility on the views found here.
		initUi();
		Intent intent = getIntent();
		payType = intent.getStringExtra("pay_type");
		WHO = intent.getStringExtra("who");
		if (WHO != null) {
			initType(WHO);
		}
		order_id = intent.getStringExtra("order_id");
		// Started after initUi so the adapter and text views exist when onPostExecute runs.
		new DataAsyncTask().execute(order_id);

		dialogview = LayoutInflater.from(context).inflate(R.layout.queren_receipt_dialog, null);
		receiver_name = (EditText) dialogview.findViewById(R.id.receiver_name);
		receiver_remark = (EditText) dialogview.findViewById(R.id.receiver_remark);
		queding_btn = (Button) dialogview.findViewById(R.id.queding_btn);
		cancle_btn = (Button) dialogview.findViewById(R.id.cancle_btn);
		queding_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String name = receiver_name.getText().toString();
				String remark = receiver_remark.getText().toString();
				// An empty signer name stops the request and prompts instead; the remark may be
				// empty. The leading "1" is not read by QianAsyncTask, which takes member id,
				// member name, order id, signer name and remark from positions 1 to 5.
				if (!name.equals("")) {
					new QianAsyncTask().execute("1", SharedPreferencesUtil.gainData(context, "m_id"), SharedPreferencesUtil.gainData(context, "m_name"), order_id, name, remark);
				} else {
					Toast.makeText(context, "请签上您的姓名", Toast.LENGTH_SHORT).show();
				}
			}
		});
		cancle_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel only detaches the dialog; the typed name and remark stay in the fields
				// for the next time it opens.
				main_frame.removeView(dialogview);
			}
		});
	}

	/**
	 * Each accepted value shows order_status and exactly one of the three controls: "1" the pay
	 * button, "2" the dispatching bar, "3" the history bar.
	 */
	private void initType(String who) {
		if (who.equals("1")) {
			order_status.setVisibility(View.VISIBLE);
			dispatching_order_btn.setVisibility(View.GONE);
			history_order_btn.setVisibility(View.GONE);
			non_pay_btn.setVisibility(View.VISIBLE);
		}
		if (who.equals("2")) {
			order_status.setVisibility(View.VISIBLE);
			dispatching_order_btn.setVisibility(View.VISIBLE);
			history_order_btn.setVisibility(View.GONE);
			non_pay_btn.setVisibility(View.GONE);
		}
		if (who.equals("3")) {
			order_status.setVisibility(View.VISIBLE);
			dispatching_order_btn.setVisibility(View.GONE);
			history_order_btn.setVisibility(View.VISIBLE);
			non_pay_btn.setVisibility(View.GONE);
		}

	}

	public void initUi() {
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);
		to_comment = (Button) findViewById(R.id.to_comment);
		return_applications = (Button) findViewById(R.id.return_applications);
		look_logistics = (Button) findViewById(R.id.look_logistics);
		to_receiving = (Button) findViewById(R.id.to_receiving);
		order_status = (TextView) findViewById(R.id.order_status);
		return_btn = (Button) findViewById(R.id.return_btn);
		non_pay_btn = (Button) findViewById(R.id.non_pay_btn);
		dispatching_order_btn = (LinearLayout) findViewById(R.id.dispatching_order_btn);
		history_order_btn = (LinearLayout) findViewById(R.id.history_order_btn);
		// 订单编号,订购金额,商品金额,运费金额, 包装费金额,贺卡费金额,配送地址,购买者姓名,购买者手机号, 配送方式,成交时间,送货日期,备注

		order_number = (TextView) findViewById(R.id.order_number);
		order_money = (TextView) findViewById(R.id.order_money);
		products_money = (TextView) findViewById(R.id.products_money);
		free_money = (TextView) findViewById(R.id.free_money);
		pack_money = (TextView) findViewById(R.id.pack_money);
		card_money = (TextView) findViewById(R.id.card_money);
		buyer_address = (TextView) findViewById(R.id.buyer_address);
		buyer_name = (TextView) findViewById(R.id.buyer_name);
		buyer_mobile = (TextView) findViewById(R.id.buyer_mobile);
		pay_type = (TextView) findViewById(R.id.pay_type);
		send_type = (TextView) findViewById(R.id.send_type);
		finish_time = (TextView) findViewById(R.id.finish_time);
		send_time = (TextView) findViewById(R.id.send_time);
		order_remark = (TextView) findViewById(R.id.order_remark);
		pack_money_ll = (LinearLayout) findViewById(R.id.pack_money_ll);
		card_money_ll = (LinearLayout) findViewById(R.id.card_money_ll);

		non_pay_btn.setOnClickListener(this);
		to_comment.setOnClickListener(this);
		return_applications.setOnClickListener(this);
		look_logistics.setOnClickListener(this);
		to_receiving.setOnClickListener(this);
		return_btn.setOnClickListener(this);

		order_detai_products_lv = (MyListView) findViewById(R.id.order_detai_products_lv);
		// The adapter shares the data list, which stays empty until DataAsyncTask fills it.
		adapter = new OrderDetailItemAdapter(context, data);
		order_detai_products_lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		// Uses the intent's order_id and pay_type, not the server values, so payment can start
		// before the detail load ends.
		case R.id.non_pay_btn:
			Intent intent2 = new Intent(context, OrderPayActivity.class);
			intent2.putExtra("order_id", order_id);
			intent2.putExtra("pay_type", payType);
			context.startActivity(intent2);
			break;
		case R.id.to_receiving:
			// The dialog stays over the page until cancel or a receipt answer with status "0"
			// removes it.
			main_frame.addView(dialogview);
			break;
		case R.id.look_logistics:
			Intent intent1 = new Intent(context, LookLogisticsActivity.class);
			intent1.putExtra("order_id", orderId);
			intent1.putExtra("order_status", orderStatus);
			intent1.putExtra("send_type", sendType);
			context.startActivity(intent1);
			break;
		case R.id.to_comment:
			// A new progress view with its own message replaces the loading one; PinlunAsyncTask
			// adds and removes this one.
			view = getProgressBarView("获取评价信息...");
			new PinlunAsyncTask().execute(SharedPreferencesUtil.gainData(context, "m_id"), orderId);
			break;
		case R.id.return_applications:
			Intent intent = new Intent(OrderDetailActivity.this, ReturnSerchActivity.class);
			intent.putExtra("order_id", orderId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class DataAsyncTask extends AsyncTask<String, Integer, OrderDetailEntity> {

		@Override
		protected OrderDetailEntity doInBackground(String... arg0) {
			// The query is built from the stored member id and the order id passed to execute;
			// unlike QianAsyncTask, no value goes through StringUtils.uCode here.
			String url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&order_id=" + arg0[0];
			return DataService.getOrderDetail(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (firstFlag) {
				// Removing first keeps the view from being added while it already has a parent,
				// which addView rejects with an IllegalStateException.
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected void onPostExecute(OrderDetailEntity result) {
			super.onPostExecute(result);
			// Removed before the null check so the loading view also goes away when the request
			// fails.
			main_frame.removeView(view);
			if (result != null) {
				List<ShopCarEntity> datas = result.getProducts();
				if (datas != null) {
					// Products are appended to whatever the list already holds.
					for (int i = 0; i < datas.size(); i++) {
						data.add(datas.get(i));
					}
				}
				adapter.notifyDataSetChanged();
				orderId = result.getOrder_id();
				orderStatus = result.getOrder_state();
				sendType = result.getSend_type();
				order_number.setText("订单号: " + orderId);
				order_status.setText(result.getOrder_state());
				// A missing payment shows as "￥0.0" instead of "￥null".
				String payment = "0.0";
				if (result.getPayment() != null) {
					payment = result.getPayment();
				}
				order_money.setText("￥" + payment);
				products_money.setText("￥" + result.getPay_money());
				free_money.setText("￥" + result.getSend_fee());
				// The card fee row shows only for a value other than null, "", "0" or "0.00"; for
				// example "5.00" shows the row with "5.00", while "0.00" hides it.
				if (result.getCard_fee() != null && !result.getCard_fee().equals("") && !result.getCard_fee().equals("0") && !result.getCard_fee().equals("0.00")) {
					card_money_ll.setVisibility(View.VISIBLE);
					card_money.setText(result.getCard_fee() + "");
				} else {
					card_money_ll.setVisibility(View.GONE);
				}
				// Same rule as the card fee row, applied to the pack fee.
				if (result.getPack_fee() != null && !result.getPack_fee().equals("") && !result.getPack_fee().equals("0") && !result.getPack_fee().equals("0.00")) {
					pack_money_ll.setVisibility(View.VISIBLE);
					pack_money.setText(result.getPack_fee() + "");
				} else {
					pack_money_ll.setVisibility(View.GONE);
				}

				buyer_name.setText(result.getMember_name());
				buyer_mobile.setText(result.getMobile());
				// Only send type "1" counts as delivery: the address is joined from the three
				// looked-up names and the street text with no separators. Any other value, or
				// null, is treated as pickup and hides the address.
				if (result.getSend_type() != null && result.getSend_type().equals("1")) {
					buyer_address.setVisibility(View.VISIBLE);
					String province = AddressDbAdapter.getName(result.getProvince_code(), path);
					String city = AddressDbAdapter.getName(result.getCity_code(), path);
					String area = AddressDbAdapter.getName(result.getArea_code(), path);
					String address = result.getAddress();
					buyer_address.setText(province + city + area + address);
					send_type.setText("示例商城配送");
				} else {
					buyer_address.setVisibility(View.GONE);
					send_type.setText("用户自取");
				}
				pay_type.setText(result.getPay_type());
				finish_time.setText("成交时间：" + result.getIn_date());
				send_time.setText("送货日期：" + result.getSend_date());
				order_remark.setText(result.getRemark());
				// This check runs after initType, so a cash-on-delivery order hides the pay button
				// even when "who" is "1". An order that comes without a pay type is shown as it is.
				if (result.getPay_type() != null && result.getPay_type().toString().contains("货到付款")) {
					non_pay_btn.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class PinlunAsyncTask extends AsyncTask<String, Integer, EvaluatedEntity> {
		@Override
		protected EvaluatedEntity doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("m_id", arg0[0]);
			params.put("order_id", arg0[1]);
			return DataService.CommentsUrl(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same remove-then-add guard as in DataAsyncTask, for the evaluation progress view.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(EvaluatedEntity result) {
			// Removed first so the progress view clears whichever page opens next.
			main_frame.removeView(view);
			super.onPostExecute(result);
			// A null result opens the evaluation form for orderId, the same as the inner else
			// branch. So does an answer without the overall grade (an empty evaluation); only a
			// real evaluation opens the page that shows it.
			if (result != null) {
				if (result.getGrage1() != null) {
					Intent intent = new Intent(context, MyEvaluatesActivity.class);
					intent.putExtra("result", result);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, ToEvaluateActivity.class);
					intent.putExtra("order_id", orderId);
					context.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(context, ToEvaluateActivity.class);
				intent.putExtra("order_id", orderId);
				context.startActivity(intent);
			}

		}
	}

	class QianAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			// Member name, signer name and remark pass through StringUtils.uCode before going into
			// the query; the two ids are inserted as given.
			String mName = StringUtils.uCode(arg0[2]);
			String signingName = StringUtils.uCode(arg0[4]);
			String signingRemark = StringUtils.uCode(arg0[5]);
			String url = "m_id=" + arg0[1] + "&m_name=" + mName + "&order_id=" + arg0[3] + "&signing_name=" + signingName + "&signing_remark=" + signingRemark;
			return DataService.OrderReceipt(url);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			if (result != null) {
				// Status "0" closes the dialog; for any status the server's msg is shown, so a
				// refused receipt leaves the dialog open with the message.
				if (result.get("status").equals("0")) {
					main_frame.removeView(dialogview);
				}
				Toast.makeText(context, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
