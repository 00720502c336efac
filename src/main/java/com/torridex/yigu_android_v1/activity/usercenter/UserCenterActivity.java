/*
 * Member home screen: shows the name, balance and score fetched from the server, keeps a cart
 * count badge, and routes taps on its entries to other screens. onCreate sets up views through
 * initUi and then starts UserInfoAsyncTask with the stored member id. The task covers the page
 * with a progress view while loading and fills the three text fields from the reply. onResume
 * re-reads the cart count from shared preferences each time the screen returns to the foreground.
 * Logging out clears the stored id and password and closes the screen.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.ShopCarActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.ImageUtils;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView welcome_fond;
	private LinearLayout center_myorder;
	private LinearLayout center_mycards;
	private LinearLayout center_myyuepei;
	private LinearLayout center_userinfo;
	private LinearLayout center_recharge;
	private LinearLayout center_mycollection;
	private LinearLayout center_addressmessage;
	private LinearLayout center_modifiedpsd;
	private LinearLayout center_myleavedmsg;
	private LinearLayout center_rechargerecord;
	private FrameLayout main_frame;
	private TextView menber_name;
	private TextView menber_balance;
	private TextView menber_score;
	private Button login_out;
	private FrameLayout car_btn;
	private Button return_btn;
	private LinearLayout usercenter_banner;
	private Button car_num;
	// 设置等待界面
	private View view;
	private FrameLayout more_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		this.initUi();
		// initUi must run first, because the task's onPreExecute uses main_frame and view, which
		// initUi assigns.
		new UserInfoAsyncTask().execute(new String[] { SharedPreferencesUtil.gainData(context, "m_id") });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored value is read again on each resume. Null or empty shows "0"; otherwise the
		// stored text is shown as is.
		if (SharedPreferencesUtil.gainData(context, "shopcar_sum") != null && !SharedPreferencesUtil.gainData(context, "shopcar_sum").equals("")) {
			car_num.setText(SharedPreferencesUtil.gainData(context, "shopcar_sum"));
		} else {
			car_num.setText("0");
		}
	}

	/**
	 * Besides finding views, this sizes two images from the screen width and registers this
	 * activity as the click listener for every tappable entry. onClick then tells them apart by
	 * view id.
	 */
	public void initUi() {
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPop(more_btn);
		this.menber_name = (TextView) findViewById(R.id.menber_name);
		this.menber_balance = (TextView) findViewById(R.id.menber_balance);
		this.menber_score = (TextView) findViewById(R.id.menber_score);
		this.center_myorder = (LinearLayout) findViewById(R.id.center_myorder);
		this.center_userinfo = (LinearLayout) findViewById(R.id.center_userinfo);

		this.center_recharge = (LinearLayout) findViewById(R.id.center_recharge);
		this.center_mycollection = (LinearLayout) findViewById(R.id.center_mycollection);
		this.center_addressmessage = (LinearLayout) findViewById(R.id.center_addressmessage);
		this.center_modifiedpsd = (LinearLayout) findViewById(R.id.center_modifiedpsd);
		this.center_myleavedmsg = (LinearLayout) findViewById(R.id.center_myleavedmsg);
		this.center_rechargerecord = (LinearLayout) findViewById(R.id.center_rechargerecord);
		this.usercenter_banner = (LinearLayout) findViewById(R.id.usercenter_banner);
		this.center_mycards = (LinearLayout) findViewById(R.id.center_mycards);
		this.center_myyuepei = (LinearLayout) findViewById(R.id.center_myyuepei);
		// The banner gets the full width and a height of two fifths of it, e.g. a width of 1080
		// gives 1080 * 2 / 5 = 432.
		ImageUtils.adapterSgreenView(usercenter_banner, getSgreenWidth(), getSgreenWidth() * 2 / 5);
		this.welcome_fond = (ImageView) findViewById(R.id.welcome_fond);
		// Multiplying before dividing keeps integer precision: a width of 1080 gives 1080 * 35 /
		// 108 = 350 by 1080 * 17 / 108 = 170.
		ImageUtils.adapterSgreenView(welcome_fond, getSgreenWidth() * 35 / 108, getSgreenWidth() * 17 / 108);

		return_btn = (Button) findViewById(R.id.return_btn);
		car_num = (Button) findViewById(R.id.car_num);
		login_out = (Button) findViewById(R.id.login_out);
		car_btn = (FrameLayout) findViewById(R.id.car_btn);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		// Built once and reused by UserInfoAsyncTask as the loading overlay.
		view = getProgressBarView("正在加载页面...");

		login_out.setOnClickListener(this);
		car_btn.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		center_myorder.setOnClickListener(this);
		center_recharge.setOnClickListener(this);
		center_mycollection.setOnClickListener(this);
		center_addressmessage.setOnClickListener(this);
		center_modifiedpsd.setOnClickListener(this);
		center_myleavedmsg.setOnClickListener(this);
		center_rechargerecord.setOnClickListener(this);
		center_mycards.setOnClickListener(this);
		center_myyuepei.setOnClickListener(this);

		center_userinfo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.car_btn:
			// With no stored id (null), the tap does nothing. An empty id means logged out and
			// opens login with a "balance" extra; any other value opens the cart.
			if ((SharedPreferencesUtil.gainData(this, "m_id")) != null) {
				if (SharedPreferencesUtil.gainData(this, "m_id").equals("")) {
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
					// 跳转到登录界面
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, ShopCarActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.center_myorder:
			this.forward(MyOrderActivity.class);
			break;
		case R.id.center_myyuepei:
			this.forward(MyCardsOrderActivity.class);
			break;
		case R.id.center_mycards:
			this.forward(MyCardsManagerActivity.class);
			break;
		case R.id.center_userinfo:
			this.forward(UserInfoActivity.class);
			break;
		case R.id.center_recharge:
			this.forward(OnLineRechargeActivity.class);
			break;
		case R.id.center_mycollection:
			this.forward(MyCollectActivity.class);
			break;
		case R.id.center_addressmessage:
			this.forward(ShippingAddressActivity.class);
			break;
		case R.id.center_modifiedpsd:
			this.forward(ModifiedPasswordActivity.class);
			break;
		case R.id.center_myleavedmsg:
			this.forward(MyWordsActivity.class);
			break;
		case R.id.center_rechargerecord:
			this.forward(ConsumeRecordActivity.class);
			break;
		case R.id.login_out:
			// Logging out writes empty strings rather than removing the keys, producing the same
			// empty id that the cart check above treats as not logged in.
			SharedPreferencesUtil.leaveData(context, "m_id", "");
			SharedPreferencesUtil.leaveData(context, "m_password", "");
			finish();
			break;
		default:
			break;
		}
	}

	class UserInfoAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... args) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("m_id", args[0]);
			// Only the member id is sent; onPostExecute reads the membername, balance and score
			// keys from the reply map.
			return DataService.getMenberInfoUrl(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removed before adding, so the overlay is never added while it already has a parent,
			// which addView rejects.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				menber_name.setText("尊敬的    " + result.get("membername"));
				// balance is formatted through StringUtils.uMoney before the unit is appended.
				menber_balance.setText("余    额：" + StringUtils.uMoney(result.get("balance") + "") + "元");
				menber_score.setText("积    分：" + result.get("score") + "分");

			} else {
				// A null reply leaves the member fields as laid out and shows a network error
				// toast.
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
