/*
 * Runs the home screen: it builds the page, loads the carousel and two "guess" tiles from
 * DataService on a background task, and fits image sizes to the screen width. A single-thread
 * scheduler advances the carousel index every few seconds and posts to a main-thread Handler,
 * which moves the ViewPager. Manual swipes feed the same shared currentItem through the page
 * listener, so auto-scrolling continues from wherever the user left off. A left sliding menu, a
 * pull-down refresh, a double-back-to-exit rule and an update check driven by Intent extras
 * complete the screen.
 */
package com.torridex.yigu_android_v1.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellelor.zxing.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.ActivityListActivity;
import com.torridex.yigu_android_v1.activity.CardExchangeActivity;
import com.torridex.yigu_android_v1.activity.CharactReserveActivity;
import com.torridex.yigu_android_v1.activity.FreshfruitActivity;
import com.torridex.yigu_android_v1.activity.MonthlyHomeDeliveryActivity;
import com.torridex.yigu_android_v1.activity.ProductDetailActivity;
import com.torridex.yigu_android_v1.activity.SearchLogisticsActivity;
import com.torridex.yigu_android_v1.activity.SerchProductsActivity;
import com.torridex.yigu_android_v1.activity.ShopCarActivity;
import com.torridex.yigu_android_v1.activity.TodayMenuActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.adapter.MyPagerAdapter;
import com.torridex.yigu_android_v1.entity.HomeEntity;
import com.torridex.yigu_android_v1.entity.ImageEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.service.MyApplication;
import com.torridex.yigu_android_v1.service.UpdateService;
import com.torridex.yigu_android_v1.utils.FileUtil;
import com.torridex.yigu_android_v1.utils.ImageUtils;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页面
 *
 */
public class HomePageActivity extends FragmentActivity implements
		View.OnClickListener {
	private PullToRefreshScrollView pullToRefreshScrollView; // 下拉刷新
	// image舞台
	private ImageView image_over1;
	private ImageView image_over2;
	private ImageView image_over3;

	// 矩形舞台
	private ImageView image_rectangle1;
	private ImageView image_rectangle2;
	private ImageView image_rectangle3;
	private ImageView image_rectangle4;

	// 新品上市,还有一个大的ViewPager
	private ImageView like_fond;
	private ImageView like_btn1;
	private ImageView like_btn2;

	private LinearLayout points_ll;
	private LinearLayout home_fresh_fruit_ll;
	private LinearLayout home_feature_reserve_ll;
	private LinearLayout home_today_menu_ll;

	private LinearLayout home_wlcx_ll;
	private LinearLayout home_byzp_ll;
	private LinearLayout home_wdkq_ll;
	private LinearLayout home_aqzs_ll;
	private ViewPager viewpager;
	private View view;
	private RelativeLayout serch_btn; // 多功能搜索框
	private Button menu_btn;
	private Button car_num;// 购物车
	private FrameLayout car_btn;
	protected SlidingMenu menu; // 侧边栏
	/**
	 * Shared carousel index: written by the scheduler thread and by the page listener, read by the
	 * Handler on the main thread.
	 */
	private int currentItem = 0;
	/**
	 * Set in doInBackground to the task's argument, "1" for the first load or "0" for a pull
	 * refresh, and read in onPostExecute to choose between appending and replacing.
	 */
	private String dataType;
	/**
	 * Captured when a pull refresh starts, so onPostExecute can check which gesture started it.
	 */
	private PullToRefreshBase.Mode CurrentMode;
	/**
	 * Rebuilt on every data load; ScrollTask reads its size to wrap the index, and treats null or
	 * empty as nothing to scroll.
	 */
	private List<ImageView> imageViews;
	/**
	 * True until the first load completes, so only that load shows the progress overlay.
	 */
	private boolean firstFlag = true;
	private int width;
	private FrameLayout main_frame;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * The same two list instances live for the whole activity: a refresh clears and refills them,
	 * and the guess click listeners read from them when clicked.
	 */
	List<ImageEntity> rolls = new ArrayList<ImageEntity>();
	List<ImageEntity> guess = new ArrayList<ImageEntity>();
	FileUtil file = null;
	Intent intent1 = null;
	MainLeftFragment mainLeftFragment = null;
	/**
	 * The version code, update URL and update mode arrive as Intent extras and are read by
	 * checkUpdate and the dialog.
	 */
	private String androidVersionCode;
	private String updateUrl = null;
	private String up = null;
	private String currentVersionCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.home_page_activity);
		// main_frame, the progress view and width must all be ready before initUi, because initUi
		// starts HomeDataTask, whose onPreExecute adds the view to main_frame at once, and it then
		// sizes images from width.
		file = new FileUtil();
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		width = getSgreenWidth();
		// Created before initSlidingMenu, which places this fragment inside the menu.
		mainLeftFragment = new MainLeftFragment();
		initUi();
		initSlidingMenu();
		intent1 = getIntent();
		androidVersionCode = intent1.getStringExtra("androidVersionCode");
		updateUrl = intent1.getStringExtra("updateUrl");
		up = intent1.getStringExtra("up");
		Log.i("version", androidVersionCode + "url:" + updateUrl + "  up:" + up);
		// With no version extra in the Intent, no update check runs.
		if (androidVersionCode != null) {
			// 检测版本
			checkUpdate(androidVersionCode);
		}
	}

	// 显示进度条
	public View getProgressBarView(String progressBarName) {
		// Inflated without a parent, so the caller decides where it goes; HomeDataTask adds it to
		// main_frame and removes it again.
		View view = LayoutInflater.from(this).inflate(R.layout.progressbar_view,
				null);
		TextView progress_bar_hint = (TextView) view
				.findViewById(R.id.progress_bar_hint);
		progress_bar_hint.setText(progressBarName);
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a cart count changed on another screen shows up
		// here; a missing or empty saved value shows as "0".
		if (SharedPreferencesUtil.gainData(this, "shopcar_sum") != null
				&& !SharedPreferencesUtil.gainData(this, "shopcar_sum").equals(
						"")) {
			car_num.setText(SharedPreferencesUtil
					.gainData(this, "shopcar_sum"));
		} else {
			car_num.setText("0");
		}
		// A one-shot flag: the menu opens once, and the flag is cleared so the next resume does
		// not open it again.
		if (MyApplication.isClassifyFlag()) {
			menu.showMenu(true);
			MyApplication.setClassifyFlag(false);
		}
	}

	/**
	 * Screen width in pixels; all the proportional sizes below derive from it.
	 */
	public int getSgreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public void initUi() {
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		setRefreshListener(pullToRefreshScrollView);
		// Only the pull-down gesture starts a refresh; the listener set above runs HomeDataTask
		// with "0".
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH); // 只允许下拉刷新
		// Inverts whatever setting the widget already has instead of setting a fixed value.
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(!pullToRefreshScrollView.isScrollingWhileRefreshingEnabled()); // 切换刷新时可否滚动
		home_fresh_fruit_ll = (LinearLayout) findViewById(R.id.home_fresh_fruit_ll);
		home_feature_reserve_ll = (LinearLayout) findViewById(R.id.home_feature_reserve_ll);
		home_today_menu_ll = (LinearLayout) findViewById(R.id.home_today_menu_ll);
		home_fresh_fruit_ll.setOnClickListener(this);
		home_feature_reserve_ll.setOnClickListener(this);
		home_today_menu_ll.setOnClickListener(this);
		home_wlcx_ll = (LinearLayout) findViewById(R.id.home_wlcx_ll);
		home_byzp_ll = (LinearLayout) findViewById(R.id.home_byzp_ll);
		home_wdkq_ll = (LinearLayout) findViewById(R.id.home_wdkq_ll);
		home_aqzs_ll = (LinearLayout) findViewById(R.id.home_aqzs_ll);
		serch_btn = (RelativeLayout) findViewById(R.id.serch_btn);
		serch_btn.setOnClickListener(this);
		home_wlcx_ll.setOnClickListener(this);
		home_byzp_ll.setOnClickListener(this);
		home_wdkq_ll.setOnClickListener(this);
		home_aqzs_ll.setOnClickListener(this);

		menu_btn = (Button) findViewById(R.id.menu_btn);
		car_btn = (FrameLayout) findViewById(R.id.car_btn);
		car_num = (Button) findViewById(R.id.car_num);
		car_btn.setOnClickListener(this);
		menu_btn.setOnClickListener(this);

		like_fond = (ImageView) findViewById(R.id.like_fond);
		like_btn1 = (ImageView) findViewById(R.id.like_btn1);
		like_btn2 = (ImageView) findViewById(R.id.like_btn2);
		// 舞台
		image_over1 = (ImageView) findViewById(R.id.image_over1);
		image_over2 = (ImageView) findViewById(R.id.image_over2);
		image_over3 = (ImageView) findViewById(R.id.image_over3);
		// 矩形舞台
		image_rectangle1 = (ImageView) findViewById(R.id.image_rectangle1);
		image_rectangle2 = (ImageView) findViewById(R.id.image_rectangle2);
		image_rectangle3 = (ImageView) findViewById(R.id.image_rectangle3);
		image_rectangle4 = (ImageView) findViewById(R.id.image_rectangle4);
		// 主体viewpager
		viewpager = (ViewPager) findViewById(R.id.vpViewPager1); // 服务器端传来的轮播图片的容器
		// Passing false leaves the parent scroll view free to intercept vertical drags.
		viewpager.getParent().requestDisallowInterceptTouchEvent(false); // 允许父容器拦截滑动事件
		points_ll = (LinearLayout) findViewById(R.id.points_ll); // 点点线型布局
		// Initial load; "1" means the results are appended to rolls and guess without waiting.
		new HomeDataTask().execute("1");
		// 宽高调试
		SgreenAdapter();

	}

	/**
	 * Builds one page ImageView and one indicator dot per carousel entry, then fills the two guess
	 * tiles from the first two guess entries. Each call assigns a new imageViews list and a new
	 * adapter, so a refresh replaces the carousel instead of adding to it; the caller clears
	 * points_ll first when refreshing.
	 */
	public void doingImageData(List<ImageEntity> rolls, List<ImageEntity> guess) {
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < rolls.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}

		// The first dot starts focused to match page 0; MyPageChangeListener moves the focus after
		// that.
		for (int i = 0; i < rolls.size(); i++) {
			ImageView pointView = new ImageView(this);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.pointfocus);
			} else {
				pointView.setBackgroundResource(R.drawable.pointnomal);
			}
			points_ll.addView(pointView);
		}
		viewpager.setAdapter(new MyPagerAdapter(this, rolls, imageViews));
		viewpager.setOnPageChangeListener(new MyPageChangeListener());

		// Image paths from the server are relative, so a fixed base is prefixed before ImageLoader
		// fetches them.
		ImageLoader.getInstance().displayImage(
				"http://ws.fruitmall.example/" + guess.get(0).getImg_src(), like_btn1);
		ImageLoader.getInstance().displayImage(
				"http://ws.fruitmall.example/" + guess.get(1).getImg_src(), like_btn2);
		like_btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The tile's type picks its target: "1" opens product detail with the link as
				// goods_id, "2" the activity list, "3" the product search, each passing the link;
				// any other type does nothing.
				if (guess.get(0).getType().equals("1")) {
					Intent intent = new Intent(HomePageActivity.this,
							ProductDetailActivity.class);
					intent.putExtra("goods_id", guess.get(0).getImg_link());
					startActivity(intent);
				}
				if (guess.get(0).getType().equals("2")) {
					Intent intent = new Intent(HomePageActivity.this,
							ActivityListActivity.class);
					intent.putExtra("img_link", guess.get(0).getImg_link());
					startActivity(intent);
				}
				if (guess.get(0).getType().equals("3")) {
					Intent intent = new Intent(HomePageActivity.this,
							SerchProductsActivity.class);
					intent.putExtra("img_link", guess.get(0).getImg_link());
					startActivity(intent);
				}
			}
		});
		like_btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (guess.get(1).getType().equals("1")) {
					Intent intent = new Intent(HomePageActivity.this,
							ProductDetailActivity.class);
					intent.putExtra("goods_id", guess.get(1).getImg_link());
					startActivity(intent);
				}
				if (guess.get(1).getType().equals("2")) {
					Intent intent = new Intent(HomePageActivity.this,
							ActivityListActivity.class);
					intent.putExtra("img_link", guess.get(1).getImg_link());
					startActivity(intent);
				}
				if (guess.get(1).getType().equals("3")) {
					Intent intent = new Intent(HomePageActivity.this,
							SerchProductsActivity.class);
					intent.putExtra("img_link", guess.get(1).getImg_link());
					startActivity(intent);
				}
			}
		});
	}

	// 按屏幕宽度调整控件尺寸
	public void SgreenAdapter() {
		// 舞台图片
		ImageUtils.adapterSgreenImageView(image_over1, width * 23 / 108, width
				* 22 / 100);
		// Every size is a fixed fraction of the screen width, using integer division; at width
		// 1080 the three stage images get 1080*23/108 = 230 and 1080*22/100 = 237.
		ImageUtils.adapterSgreenImageView(image_over2, width * 23 / 108, width
				* 22 / 100);
		ImageUtils.adapterSgreenImageView(image_over3, width * 23 / 108, width
				* 22 / 100);
		// 矩形舞台
		ImageUtils.adapterSgreenImageView(image_rectangle1, width * 22 / 135,
				width * 29 / 270);
		// At width 1080 the rectangle images get 1080*22/135 = 176 and 1080*29/270 = 116.
		ImageUtils.adapterSgreenImageView(image_rectangle2, width * 22 / 135,
				width * 29 / 270);
		ImageUtils.adapterSgreenImageView(image_rectangle3, width * 22 / 135,
				width * 29 / 270);
		ImageUtils.adapterSgreenImageView(image_rectangle4, width * 22 / 135,
				width * 29 / 270);
		// 新品上市
		ImageUtils.adapterSgreenImageView(like_btn1, width * 49 / 108, width
				* 16 / 54);
		// At width 1080 the guess tiles get 1080*49/108 = 490 and 1080*16/54 = 320.
		ImageUtils.adapterSgreenImageView(like_btn2, width * 49 / 108, width
				* 16 / 54);
		// The carousel spans the full width with a 20:9 ratio, so a width of 1080 gives 486.
		ImageUtils.adapterSgreenView(viewpager, getSgreenWidth(),
				getSgreenWidth() * 9 / 20);
	}

	// 侧边栏
	private void initSlidingMenu() {
		// Margin touch mode means only a swipe from the screen edge drags the menu open; elsewhere
		// the content keeps its own touches.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// The menu takes four fifths of the screen width, so 864 pixels at width 1080.
		menu.setBehindWidth(getSgreenWidth() * 4 / 5);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.main_left_fragment);
		// The menu layout is set before this transaction, which places mainLeftFragment in its
		// menu_frame container.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, mainLeftFragment).commit();
	}

	// 监听点击事件
	@Override
	public void onClick(View view) {
		// Every clickable area set up in initUi is routed here by view id.
		switch (view.getId()) {
		case R.id.car_btn:
			// No saved m_id makes the cart button do nothing; an empty one counts as logged out
			// and leads to login; any other value opens the cart.
			if (SharedPreferencesUtil.gainData(this, "m_id") != null) {
				if (SharedPreferencesUtil.gainData(this, "m_id").equals("")) {
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, ShopCarActivity.class);
					startActivity(intent);
				}
			}

			break;
		case R.id.menu_btn:
			menu.showMenu(true);
			break;
		case R.id.serch_btn:
			Intent intent0 = new Intent(this, SerchProductsActivity.class);
			startActivity(intent0);
			break;

		case R.id.home_fresh_fruit_ll:
			Intent intent3 = new Intent(this, FreshfruitActivity.class);
			startActivity(intent3);
			break;
		case R.id.home_feature_reserve_ll:
			Intent intent4 = new Intent(this, CharactReserveActivity.class);
			startActivity(intent4);
			break;
		case R.id.home_today_menu_ll:
			Intent intent6 = new Intent(this, TodayMenuActivity.class);
			startActivity(intent6);
			break;

		case R.id.home_wlcx_ll:
			// Logistics search and card exchange both need a non-empty m_id; otherwise the user is
			// sent to login with the same "balance" extra as the cart button.
			if (SharedPreferencesUtil.gainData(this, "m_id").equals("")) {
				Toast.makeText(HomePageActivity.this, "您还未登陆，请登录后操作!",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(HomePageActivity.this,
						LoginActivity.class);
				intent.putExtra("balance", "balance");
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, SearchLogisticsActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.home_byzp_ll:
			Intent intent1 = new Intent(this, MonthlyHomeDeliveryActivity.class);
			startActivity(intent1);
			break;
		case R.id.home_wdkq_ll:
			if (SharedPreferencesUtil.gainData(this, "m_id").equals("")) {
				Toast.makeText(HomePageActivity.this, "您还未登陆，请登录后操作!",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(HomePageActivity.this,
						LoginActivity.class);
				intent.putExtra("balance", "balance");
				startActivity(intent);
			} else {
				Intent intent5 = new Intent(this, CardExchangeActivity.class);
				startActivity(intent5);
			}

			break;
		case R.id.home_aqzs_ll:
			// Opens the scanner with a "result_safety" marker in its result extra.
			Intent intent7 = new Intent(this, CaptureActivity.class);
			intent7.putExtra("result", "result_safety");
			startActivity(intent7);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A shut-down executor cannot be reused, so each start creates a new one; the first tick
		// comes after 2 seconds, then one every 3.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每隔3秒钟更新一下图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 3,
				TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the ticks while the screen is hidden; onStart starts a new scheduler.
		scheduledExecutorService.shutdown();
	}

	/**
	 * Runs on the scheduler thread, so it only computes the next index and leaves the view change
	 * to the main-thread handler.
	 */
	private final class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewpager) {
				// 图片尚未加载时不轮播
				if (imageViews == null || imageViews.isEmpty()) {
					return;
				}
				// Wraps around the carousel: with 4 images, index 3 becomes (3+1)%4 = 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs on the main thread,
	 * where the ViewPager may be changed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The message has no content; it reads the index ScrollTask has just stored.
			viewpager.setCurrentItem(currentItem);
		}

	};

	// 首界面刷新
	public void setRefreshListener(PullToRefreshScrollView scrollView) {
		// The label shows the current date and time in abbreviated form as the last-updated text
		// of the pull header.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 标签数据
				int flags = DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL;
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						flags);
				// 显示当前时间
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// "0" makes the task wait 1.5 seconds before loading and then replace the current
				// data instead of appending.
				new HomeDataTask().execute("0");
			}

		});

	}

	/**
	 * Loads home data off the main thread and rebuilds the carousel and tiles on the main thread;
	 * a null result is treated as a network error and shown as a toast.
	 */
	private class HomeDataTask extends AsyncTask<String, Void, HomeEntity> {
		@Override
		protected HomeEntity doInBackground(String... params) {
			// The pause holds the refresh header on screen for a moment before the load starts; an
			// interrupt only ends the pause early.
			if (params[0].equals("0")) {
				dataType = "0";
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {

				}
			}
			if (params[0].equals("1")) {
				dataType = "1";
			}
			return DataService.getHomeUrl();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing before adding lets the view be attached again even if it still sits in
			// main_frame, where addView would fail on a child that already has a parent.
			if (firstFlag) {
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected void onPostExecute(HomeEntity result) {
			// The overlay is removed after every load, whether it was shown or not.
			main_frame.removeView(view);
			if (dataType.equals("0")) {
				// Refreshed data is applied only when the refresh came from the top-start gesture;
				// the header is closed below either way.
				if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					if (result != null) {
						// Old dots and entries are cleared first, otherwise the new ones would be
						// added after them.
						points_ll.removeAllViews();
						rolls.clear();
						guess.clear();
						List<ImageEntity> newRolls = result.getRolls();
						List<ImageEntity> newGuess = result.getGuess();
						for (int i = 0; i < newRolls.size(); i++) {
							rolls.add(newRolls.get(i));
						}
						for (int i = 0; i < newGuess.size(); i++) {
							guess.add(newGuess.get(i));
						}
						doingImageData(rolls, guess);
					} else {
						Toast.makeText(HomePageActivity.this, "网络异常,请检查您的网络",
								Toast.LENGTH_SHORT).show();
					}
				}
				// Closes the refresh header even when the load failed.
				pullToRefreshScrollView.onRefreshComplete();
			}
			// The first load appends into the lists, which are still empty at that point.
			if (dataType.equals("1")) {
				if (result != null) {
					List<ImageEntity> newRolls = result.getRolls();
					List<ImageEntity> newGuess = result.getGuess();
					for (int i = 0; i < newRolls.size(); i++) {
						rolls.add(newRolls.get(i));
					}
					for (int i = 0; i < newGuess.size(); i++) {
						guess.add(newGuess.get(i));
					}
					doingImageData(rolls, guess);
				} else {
					Toast.makeText(HomePageActivity.this, "网络异常,请检查您的网络",
							Toast.LENGTH_SHORT).show();
				}
			}
			// From here on, loads no longer show the progress overlay.
			firstFlag = false;
		}

	}

	/**
	 * Keeps the indicator dots and the shared index in step with the visible page.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Storing the position lets the next auto-scroll tick continue from a page the user
			// swiped to.
			currentItem = position;
			View view = points_ll.getChildAt(position);
			View curView = points_ll.getChildAt(oldPosition);
			// The dot swap and oldPosition update only when both dots exist, which covers a dot
			// row rebuilt with fewer entries.
			if (view != null && curView != null) {
				ImageView pointView = (ImageView) view;
				ImageView curPointView = (ImageView) curView;
				pointView.setBackgroundResource(R.drawable.pointfocus);
				curPointView.setBackgroundResource(R.drawable.pointnomal);
				oldPosition = position;
			}
		}
	}

	/**
	 * Starts at 0, so the first back press is always more than 2 seconds after it and shows the
	 * hint.
	 */
	private long exitTime = 0;

	// 连按两次返回键退出程序
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second back press within 2 seconds exits: a press at 0 s shows the toast, one at
			// 1.5 s exits, one at 2.5 s shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次就退出程序了！",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Frees the image memory cache, then finishes and ends the process.
				ImageLoader.getInstance().clearMemoryCache();
				this.finish();
				System.exit(0);
			}
			// Back presses are always consumed here, so the default back handling never closes the
			// screen.
			return true;

		}
		return super.dispatchKeyEvent(event);
	}

	// 比较本机与服务器的版本号
	public void checkUpdate(String serverVersionCode) {
		// Both version codes are parsed as integers; a non-numeric value ends in the generic
		// catch, which only prints the stack trace.
		try {
			currentVersionCode = getCurrentVersionCode();
			Log.i("ccversion", currentVersionCode);
			// An update is considered only when the server code is strictly higher and an update
			// mode was supplied; for example, local 5 against server "6" with mode "1" starts the
			// download.
			if (Integer.parseInt(currentVersionCode) < Integer
					.parseInt(serverVersionCode)&&up!=null) {
			 // Mode "0" asks the user first; "1" starts UpdateService at once; any other mode does
			 // nothing.
			 if(up.equals("0")){//0.提示用户 手动勾选版本更新信息
				 Log.i("version", androidVersionCode);
					showUpdateDialog(); 
			 }
			 if(up.equals("1")){//1.服务器强制用户更新
				 Intent loadIntent = new Intent(this, UpdateService.class);
					loadIntent.putExtra("Key_Down_Url", updateUrl);
					startService(loadIntent);
			 }
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 版本更新信息
	private void showUpdateDialog() {
		// Confirming starts UpdateService with the same URL the forced path uses; cancelling only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本更新信息");
		builder.setMessage("检测到新版本，是否更新?");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent loadIntent = new Intent(HomePageActivity.this, UpdateService.class);
				loadIntent.putExtra("Key_Down_Url", updateUrl);
				startService(loadIntent);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Reads this app's own versionCode; a NameNotFoundException passes up to checkUpdate, which
	 * catches it.
	 */
	private String getCurrentVersionCode() throws Exception {
		PackageInfo packInfo = getPackageManager().getPackageInfo(
				getPackageName(), PackageManager.GET_CONFIGURATIONS);
		return String.valueOf(packInfo.versionCode);
	}
}
