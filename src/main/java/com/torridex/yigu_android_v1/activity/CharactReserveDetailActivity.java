/*
 * Shows the detail screen of a reservable item. It reads special_id, goods_id and pageType from
 * the launching Intent, builds the views, and loads the item through DataAsyncTask, whose result
 * fills the prices, three web views, the top image and a countdown. The countdown shares the miao,
 * fen, hours, day and timeFlag fields between TimeThread, which posts one message a second, and
 * handler, which counts down on the UI thread and clears timeFlag at zero to end the thread's
 * loop. Reserving goes through AddAsyncTask, which sends m_id, goods_id and a quantity of 1 and,
 * on status "0", raises the stored cart count. A floating bottom bar with a second reserve button
 * appears once the page is scrolled far enough.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.SpecialInfo;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.ImageUtils;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;
import com.torridex.yigu_android_v1.utils.Util;
import com.torridex.yigu_android_v1.view.MyScrollView;
import com.torridex.yigu_android_v1.view.MyWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for every button and as the scroll listener of scrollView, which
 * drives the floating bottom bar.
 */
public class CharactReserveDetailActivity extends BaseActivity implements
		View.OnClickListener, MyScrollView.OnScrollListener {

	// 底部栏
	private LinearLayout buy_fuben;
	/**
	 * Reserve button inside the floating bottom bar; its click listener is attached only while
	 * onScroll shows the bar.
	 */
	private Button add_shopcarf;

	// 按钮
	private Button return_btn;
	private FrameLayout car_btn;
	private FrameLayout more_btn;
	/**
	 * Shows the cart count stored under "shopcar_sum"; onResume and a successful reserve both
	 * refresh it.
	 */
	private Button car_num;

	// 顶部的图片
	private ImageView product_detail_pic;

	private TextView product_detail_nprice;
	private TextView product_detail_oprice;

	/**
	 * Countdown parts shown as plain numbers, rewritten by handler on every tick.
	 */
	private TextView time_day, time_hours, time_fen, time_miao;

	private TextView goods_detai_buynum;

	// 配送说明
	private RelativeLayout expandable_peisong_button;

	// 产品详情
	private RelativeLayout expandable_detai_button;

	private Button product_add_shopcar;

	private LinearLayout productdetail_ll;
	private LinearLayout peisong_ll;

	private WebView peisong_webview;
	private WebView daodu_webview;
	private MyWebView detail_webview;

	private ImageView jiantou1;
	private ImageView jiantou2;

	private MyScrollView scrollView;

	/**
	 * While true, the delivery section is collapsed and the next click expands it; btnflag2 does
	 * the same for the detail section.
	 */
	private boolean btnflag1 = true;
	private boolean btnflag2 = true;
	/**
	 * Loading overlay for the first data load, added to main_frame by DataAsyncTask.onPreExecute
	 * and removed in onPostExecute.
	 */
	private View view;
	private String id = null;
	// 得到屏幕的尺寸
	private int screenWidth;
	/**
	 * Container the loading overlays are added to and removed from.
	 */
	private FrameLayout main_frame;
	private String goods_id;
	/**
	 * "1" means reserving is open; any other value shows both reserve buttons greyed and labelled
	 * as ended, and turns taps into a message.
	 */
	private String pageType;

	private Animation animation1;
	private Animation animation2;
	private Animation animation3;
	private Animation animation4;
	private Animation animation5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// pageType must be read from the Intent before initUi, which styles the buttons from it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charact_reserve_detail);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		// Used as both width and height of the top image, so it is square; for example a width of
		// 720 from getSgreenWidth gives 670 by 670.
		screenWidth = getSgreenWidth() - 50;
		// 获得详情的id
		Intent intent = getIntent();
		id = intent.getStringExtra("special_id");
		goods_id = intent.getStringExtra("goods_id");
		pageType = intent.getStringExtra("pageType");
		initUi();
		// Without special_id nothing is loaded, so no countdown thread is started.
		if (id != null) {
			new DataAsyncTask().execute(id);
		}
	}

	/**
	 * Because TimeThread checks timeFlag only between passes, one more tick may still reach
	 * handler after the page closes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止倒计时线程
		timeFlag = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The count is stored as a string; null or empty shows "0", and rereading it on every
		// resume picks up a value stored while this screen was in the background.
		if (SharedPreferencesUtil.gainData(context, "shopcar_sum") != null
				&& !SharedPreferencesUtil.gainData(context, "shopcar_sum")
						.equals("")) {
			car_num.setText(SharedPreferencesUtil
					.gainData(context, "shopcar_sum"));
		} else {
			car_num.setText("0");
		}
	}

	/**
	 * Looks up every view, wires the listeners and loads the animations; it runs before any data
	 * task, whose results write into these views.
	 */
	public void initUi() {

		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		scrollView.setOnScrollListener(this);
		buy_fuben = (LinearLayout) findViewById(R.id.buy_fuben);

		add_shopcarf = (Button) findViewById(R.id.add_shopcarf);

		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		car_btn = (FrameLayout) findViewById(R.id.car_btn);
		car_btn.setOnClickListener(this);
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPop(more_btn);

		product_add_shopcar = (Button) findViewById(R.id.product_add_shopcar);
		product_add_shopcar.setOnClickListener(this);

		// Both reserve buttons get the same background and label, so the floating copy always
		// matches the inline one.
		if (pageType.equals("1")) {
			add_shopcarf.setBackgroundResource(R.drawable.normal_button_click1);
			product_add_shopcar
					.setBackgroundResource(R.drawable.normal_button_click1);

			product_add_shopcar.setText("我要预订");
			add_shopcarf.setText("我要预订");
		} else {
			add_shopcarf
					.setBackgroundResource(R.drawable.invalid_gray_nomal_btn);
			product_add_shopcar
					.setBackgroundResource(R.drawable.invalid_gray_nomal_btn);

			product_add_shopcar.setText("已结束");
			add_shopcarf.setText("已结束");
		}
		car_num = (Button) findViewById(R.id.car_num);

		product_detail_pic = (ImageView) findViewById(R.id.product_detail_pic);

		product_detail_nprice = (TextView) findViewById(R.id.product_detail_nprice);
		product_detail_oprice = (TextView) findViewById(R.id.product_detail_oprice);
		// Draws the original price crossed out next to the current price.
		product_detail_oprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		// 倒计时
		time_day = (TextView) findViewById(R.id.time_day);
		time_hours = (TextView) findViewById(R.id.time_hours);
		time_fen = (TextView) findViewById(R.id.time_fen);
		time_miao = (TextView) findViewById(R.id.time_miao);
		goods_detai_buynum = (TextView) findViewById(R.id.goods_detai_buynum);

		// 伸缩按钮
		expandable_detai_button = (RelativeLayout) findViewById(R.id.expandable_detai_button);
		expandable_peisong_button = (RelativeLayout) findViewById(R.id.expandable_peisong_button);

		productdetail_ll = (LinearLayout) findViewById(R.id.productdetail_ll);

		peisong_ll = (LinearLayout) findViewById(R.id.peisong_ll);

		peisong_webview = (WebView) findViewById(R.id.peisong_webview);
		daodu_webview = (WebView) findViewById(R.id.daodu_webview);
		// Makes the web view background fully transparent, so the layout behind it shows through.
		daodu_webview.getBackground().setAlpha(0);
		daodu_webview.setBackgroundColor(Color.TRANSPARENT);

		detail_webview = (MyWebView) findViewById(R.id.detail_webview);

		jiantou1 = (ImageView) findViewById(R.id.jiantou1);
		jiantou2 = (ImageView) findViewById(R.id.jiantou2);

		Util.adapterWebView(detail_webview);
		Util.adapterWebView(daodu_webview);
		Util.adapterWebView(peisong_webview);

		expandable_peisong_button.setOnClickListener(this);
		expandable_detai_button.setOnClickListener(this);

		animation1 = AnimationUtils.loadAnimation(this,
				R.anim.tutorail_scalate_top);
		animation2 = AnimationUtils.loadAnimation(this,
				R.anim.tutorail_translate);
		animation3 = AnimationUtils.loadAnimation(this, R.anim.tutorail_add);
		animation4 = AnimationUtils.loadAnimation(this, R.anim.down_in);
		animation5 = AnimationUtils.loadAnimation(this, R.anim.down_out);

		// 动态改变前面图片的尺寸
		ImageUtils.adapterSgreenImageView(product_detail_pic, screenWidth, screenWidth);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;

		case R.id.car_btn:
			// A null m_id does nothing; an empty one counts as logged out and opens the login
			// screen with the "balance" extra instead of the cart.
			if (SharedPreferencesUtil.gainData(this, "m_id") != null) {
				if (SharedPreferencesUtil.gainData(this, "m_id").equals("")) {
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
					intent = new Intent(this, LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
					break;
				}
				intent = new Intent(this, ShopCarActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.product_add_shopcar:
			// When open, a logged-out user (empty m_id) is sent to login; otherwise one unit of
			// goods_id is reserved.
			if (pageType.equals("1")) {

				if (SharedPreferencesUtil.gainData(this, "m_id").equals("")) {
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!",
							Toast.LENGTH_SHORT).show();
					intent = new Intent(this, LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
					break;
				}
				// reserveView must be assigned before execute so onPreExecute adds the new progress
				// view.
				reserveView = getProgressBarView("正在预定...");
				new AddAsyncTask().execute(
						SharedPreferencesUtil.gainData(context, "m_id"),
						goods_id, "1");
			} else {
				showMsg("该活动已结束");
				break;
			}
			break;
		case R.id.expandable_peisong_button:
			// Each click flips the section between shown and gone and swaps the arrow between down
			// (expanded) and right (collapsed).
			if (btnflag1) {
				btnflag1 = false;
				peisong_ll.setVisibility(View.VISIBLE);
				jiantou1.setBackgroundResource(R.drawable.downjiantou);
			} else {
				btnflag1 = true;
				peisong_ll.setVisibility(View.GONE);
				jiantou1.setBackgroundResource(R.drawable.rightjiantou);
			}
			break;
		case R.id.expandable_detai_button:
			if (btnflag2) {
				btnflag2 = false;
				productdetail_ll.setVisibility(View.VISIBLE);
				// The bottom_margin spacer is hidden while the details are expanded and shown
				// again when they collapse.
				findViewById(R.id.bottom_margin).setVisibility(View.GONE);
				jiantou2.setBackgroundResource(R.drawable.downjiantou);
			} else {
				btnflag2 = true;
				productdetail_ll.setVisibility(View.GONE);
				findViewById(R.id.bottom_margin).setVisibility(View.VISIBLE);
				jiantou2.setBackgroundResource(R.drawable.rightjiantou);
			}
			break;
		// Same flow as product_add_shopcar, reachable only while the floating bar has its
		// listener.
		case R.id.add_shopcarf:
			if (pageType.equals("1")) {

				if (SharedPreferencesUtil.gainData(this, "m_id").equals("")) {
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!",
							Toast.LENGTH_SHORT).show();
					intent = new Intent(this, LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
					break;
				}
				reserveView = getProgressBarView("正在预定...");
				new AddAsyncTask().execute(
						SharedPreferencesUtil.gainData(context, "m_id"),
						goods_id, "1");
			} else {
				showMsg("该活动已结束");
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * A fresh progress view is made for each reserve attempt before AddAsyncTask runs.
	 */
	private View reserveView;

	/**
	 * Parameters arrive in the order m_id, goods_id, buy_num.
	 */
	class AddAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			try {
				// The one-second wait means the progress overlay stays up at least that long
				// before the request starts.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("m_id", arg0[0]);
			params.put("goods_id", arg0[1]);
			params.put("buy_num", arg0[2]);
			// The returned map carries "status" and "msg", which onPostExecute reads; null means
			// the request failed.
			return DataService.AddShopCarUrl(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing first keeps the same view from being added to main_frame twice.
			main_frame.removeView(reserveView);
			main_frame.addView(reserveView);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);

			main_frame.removeView(reserveView);
			if (result != null) {
				// Status "0" is success. If a count is stored it is raised by one, for example "3"
				// becomes "4"; with no stored count nothing changes. Either way the server's msg
				// is shown.
				if (result.get("status").equals("0")) {
					if (SharedPreferencesUtil.gainData(context, "shopcar_sum") != null
							&& !SharedPreferencesUtil.gainData(context,
									"shopcar_sum").equals("")) {

						SharedPreferencesUtil
								.leaveData(
										context,
										"shopcar_sum",
										(Integer.parseInt(SharedPreferencesUtil
												.gainData(context,
														"shopcar_sum")) + 1)
												+ "");
						car_num.setText(SharedPreferencesUtil.gainData(context,
								"shopcar_sum"));
					}

					Toast.makeText(context, result.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, result.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "服务器请求异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// The threshold is nine times the inline button's bottom edge in pixels; a bottom of 200
		// shows the bar from scrollY 1800 on.
		if (scrollY >= (product_add_shopcar.getBottom() * 9)) {

			buy_fuben.setVisibility(View.VISIBLE);

			add_shopcarf.setOnClickListener(this);

			// firstAnimathion is true while the bar is hidden, so the enter animation plays once
			// per crossing down and the exit animation once per crossing back.
			if (firstAnimathion) {
				buy_fuben.startAnimation(animation4);
				firstAnimathion = false;
			}

		} else {
			if (!firstAnimathion) {
				buy_fuben.startAnimation(animation5);
				firstAnimathion = true;
			}

			buy_fuben.setVisibility(View.GONE);

			// Detaching the listener keeps the hidden bar's button from reacting.
			add_shopcarf.setOnClickListener(null);

		}
	}

	/**
	 * Loads the item for the given special_id; getSpecialInfo yields the SpecialInfo or null.
	 */
	class DataAsyncTask extends
			AsyncTask<String, Integer, SpecialInfo> {

		@Override
		protected SpecialInfo doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", arg0[0]);

			return DataService.getSpecialInfo(params);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The overlay is shown only on the first load, because onPostExecute clears firstFlag
			// whatever the result.
			if (firstFlag) {
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(SpecialInfo result) {

			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				product_detail_nprice.setText("￥" + result.getTuan_price());
				product_detail_oprice.setText("￥" + result.getRetail_price());
				goods_detai_buynum.setText(result.getOrder_num());
				Log.i("peisong_webview", result.getSend_desc());
				peisong_webview.loadDataWithBaseURL(null,
						result.getSend_desc(), "text/html", "utf-8", null);

				String html = result.getGoods_detail();
				Log.i("peisong_webview", html);
				// Every "<img" gets an inline style of full width and automatic height, so images
				// fit the web view's width.
				html = html.replace("<img",
						"<img style=\"width:100%;height:auto\"");
				detail_webview.loadDataWithBaseURL(null, html, "text/html",
						"utf-8", null);
				String html1 = result.getShort_desc();
				daodu_webview.loadDataWithBaseURL(null, html1, "text/html",
						"utf-8", null);
				Log.i("daodu_webview", html1);

				// An image path containing "://" is used as a full URL; any other path is prefixed
				// with the fixed site base.
				if(result.getGoods_img().contains("://")){
					ImageLoader.getInstance().displayImage(
							result.getGoods_img(),
							product_detail_pic);
				}else{
					ImageLoader.getInstance().displayImage(
							"http://www.mall.example/"+result.getGoods_img(),
							product_detail_pic);
				}
				// A rest_time containing "-" counts as already ended. All fields show 0 and
				// timeFlag is cleared, so the thread started below exits without ticking. It also
				// stays cleared when the screen was closed while loading.
				if (!result.getRest_time().contains("-")) {
					timeFlag = !isFinishing();
					// rest_time holds a total that StringUtils splits into day, hour, minute and
					// second parts as the countdown's start.
					int total = Integer.parseInt(result.getRest_time());
					day = StringUtils.getDay(total);
					hours = StringUtils.getHours(total);
					fen = StringUtils.getFen(total);
					miao = StringUtils.getMiao(total);
					time_day.setText(day + "");
					time_hours.setText(hours + "");
					time_fen.setText(fen + "");
					time_miao.setText(miao + "");
				} else {
					timeFlag = false;
					time_day.setText("0");
					time_hours.setText("0");
					time_fen.setText("0");
					time_miao.setText("0");
				}
				new TimeThread().start();

			} else {
				Toast.makeText(context, "服务器请求异常", Toast.LENGTH_SHORT).show();
			}
			firstFlag = false;
		}
	}

	/**
	 * Cleared after the first completed load so later loads skip the overlay.
	 */
	private boolean firstFlag = true;
	private boolean firstAnimathion = true;
	// 定时器给动态时间赋值
	boolean timeFlag = true;

	/**
	 * Each pass sleeps one second and then posts message 0; timeFlag is checked only before the
	 * next pass.
	 */
	class TimeThread extends Thread {
		@Override
		public void run() {
			while (timeFlag) {
				// The worker thread only ticks once a second. Counting down, borrowing from larger
				// units and all view updates happen in the handler on the UI thread.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * Countdown parts are written by the handler; they start from the loaded rest_time.
	 */
	int miao;
	int fen;
	int hours;
	int day;

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 判断秒：减到负数才向上一位借
			miao--;
			// Borrowing example: at 0 d 1 h 0 m 0 s, miao goes to -1 and becomes 59 with fen -1,
			// then fen becomes 59 with hours 0, giving 0 d 0 h 59 m 59 s.
			if (miao < 0) {
				// When all larger parts are zero, miao stays at -1 here and the stop check below
				// sets it back to 0.
				if (fen > 0 || hours > 0 || day > 0) {
					miao = 59;
					fen -= 1;
				}
			}

			if (fen < 0) {
				if (hours > 0 || day > 0) {
					fen = 59;
					hours -= 1;
				}
			}

			if (hours < 0) {
				if (day > 0) {
					hours = 23;
					day -= 1;
				}
			}

			// Keeps the day part from showing a negative value.
			if (day <= 0) {
				day = 0;
			}
			// 到零停止倒计时
			if (miao <= 0 && fen <= 0 && hours <= 0 && day <= 0) {
				// For example 0 d 0 h 0 m 1 s ticks to all zeros, which shows 0 and clears
				// timeFlag so TimeThread leaves its loop.
				miao = 0;
				timeFlag = false;
			}

			time_day.setText(day + "");
			time_hours.setText(hours + "");
			time_fen.setText(fen + "");
			time_miao.setText(miao + "");
		};
	};

}
