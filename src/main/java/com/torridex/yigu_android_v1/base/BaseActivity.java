/*
 * Base for the app's screens: each created activity registers itself in ActivityManager and in the
 * shared activityList, and becomes the static context until another one is created. onCreate
 * builds two drop-down menus: a four-item one for pages that call showPop, and a five-item one
 * with an extra cart entry for pages that call showPopOne. Any touch that no child view handles
 * closes both menus. Subclasses also get navigation helpers, where forwardlogin checks the stored
 * m_id and sends the user to login when it is empty, plus helpers that inflate overlay views, show
 * toasts and read the screen width.
 */
package com.torridex.yigu_android_v1.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.activity.usercenter.OnLineRechargeActivity;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.view.ActionItem;
import com.torridex.yigu_android_v1.view.TitlePopup;
import com.torridex.yigu_android_v1.view.TitlePopupOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends Activity {

	/**
	 * Overwritten by every onCreate, so it points at the most recently created activity, not
	 * necessarily the one running the code that reads it.
	 */
	protected static BaseActivity context;
	protected static Map<String, Object> params = new HashMap<String, Object>();

	/**
	 * Shared by all subclasses; each instance is added in onCreate and removed in onDestroy.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/** 判断登录的标识 true为已经登录，false为未登录 */
	protected static boolean login = false;
	// 首页
	private TitlePopup titlePopup;
	// 非首页
	private TitlePopupOne titlePopupOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
		// Removing the title must happen before any setContentView, so subclasses should set their
		// layout only after calling super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		activityList.add(this);

		// Each popup is created before its fill method runs, because initData and initDataOne add
		// items to these fields.
		titlePopup = new TitlePopup(this);
		initData();
		titlePopupOne = new TitlePopupOne(this);
		initDataOne();

	}

	// 首页点击事件
	public void showPop(FrameLayout titleBtn) {
		// Replaces any existing click listener on titleBtn; the popup is anchored to the view that
		// was tapped.
		titleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePopup.show(v);
			}
		});
	}

	// 内页界面点击事件
	public void showPopOne(FrameLayout titleBtn) {
		titleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePopupOne.show(v);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes both menus, whichever one is open.
		titlePopup.dismiss();
		titlePopupOne.dismiss();
		return super.onTouchEvent(event);
	}

	// 首页界面图标
	private void initData() {
		titlePopup.addAction(new ActionItem(this, "首页", R.drawable.index));
		titlePopup.addAction(new ActionItem(this, "搜索", R.drawable.sousuo));
		titlePopup.addAction(new ActionItem(this, "分类", R.drawable.fenlei));
		titlePopup.addAction(new ActionItem(this, "我的依谷", R.drawable.ren));

	}

	// 非首页界面图标
	private void initDataOne() {
		titlePopupOne.addAction(new ActionItem(this, "首页", R.drawable.index));
		titlePopupOne.addAction(new ActionItem(this, "搜索", R.drawable.sousuo));
		titlePopupOne.addAction(new ActionItem(this, "分类", R.drawable.fenlei));
		titlePopupOne.addAction(new ActionItem(this, "购物车",
				R.drawable.shopcard));
		titlePopupOne.addAction(new ActionItem(this, "我的依谷", R.drawable.ren));

	}

	/**
	 * 页面跳转
	 * 
	 * @param activity
	 *            要跳转到的页面
	 */
	public <T> void forward(Class<T> activity) {
		// With CLEAR_TOP, if the target is already in the task, every activity above it is
		// finished and it comes to the front instead of a new copy stacking up.
		Intent direct = new Intent(this, activity);
		direct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(direct);
	}

	/**
	 * 页面跳转 需要登录的界面
	 * 
	 * @param activity
	 */
	public <T> void forwardlogin(Class<T> activity) {
		// An empty stored m_id counts as logged out: a toast is shown, LoginActivity is opened
		// with a "balance" extra, and the requested activity is not started.
		String m_id = SharedPreferencesUtil.gainData(this, "m_id");

		if (m_id.equals("")) {
			Toast.makeText(this, "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("balance", "balance");
			startActivity(intent);
		} else {
			// Unlike forward, no CLEAR_TOP flag is set here.
			Intent direct = new Intent(this, activity);
			startActivity(direct);
		}
	}

	/**
	 * 页面跳转 需要登录的界面 携带参数
	 * 
	 * @param activity
	 */
	public <T> void forwardlogin(Class<T> activity, String key, String value) {
		String m_id = SharedPreferencesUtil.gainData(this, "m_id");

		if (m_id.equals("")) {
			Toast.makeText(this, "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("balance", "balance");
			startActivity(intent);
		} else {
			Intent direct = new Intent(this, activity);
			// Only one string extra can be passed, and the login path drops key and value.
			direct.putExtra(key, value);
			startActivity(direct);
		}
	}

	/**
	 * 获取view
	 * 
	 * @param id
	 */
	public View getView(int id) {
		// With a null root the returned view has no parent, and its root layout params are not
		// applied until the caller adds it to a container.
		return LayoutInflater.from(this).inflate(id, null);
	}

	@SuppressWarnings("static-access")
	public View getProgressBarView(String progressBarName) {
		// Returns the progress layout with its hint text set to progressBarName; the caller must
		// attach it.
		View view = LayoutInflater.from(BaseActivity.this).inflate(
				R.layout.progressbar_view, null);
		TextView progress_bar_hint = (TextView) view
				.findViewById(R.id.progress_bar_hint);
		progress_bar_hint.setText(progressBarName);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.progress_rlbtn);
		return view;
	}

	public View getProgressBarView(final FrameLayout fram, String type,
			String title, String hint) {
		// Builds a confirmation overlay; the caller must add the returned view to fram, because
		// both buttons close it by removing it from fram.
		final View view = LayoutInflater.from(BaseActivity.this).inflate(
				R.layout.queren_receipt_dialog2, null);
		TextView dialog_title = (TextView) view
				.findViewById(R.id.dialog_hint);
		TextView dialog_msg = (TextView) view
				.findViewById(R.id.dialog_msg);
		LinearLayout dialog_backgroud = (LinearLayout) view.findViewById(R.id.dialog_backgroud);
		// 拦截背景点击，不向下层传递
		dialog_backgroud.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		final Button dialog_btn = (Button) view.findViewById(R.id.dialog_btn);
		final Button cancle_btn = (Button) view.findViewById(R.id.cancle_btn);
		// Only type "0" fills the texts and wires the buttons; for any other value the view comes
		// back with layout defaults and buttons with no handlers, and a null type throws.
		if (type.equals("0")) {
			dialog_title.setText(title);
			dialog_msg.setText(hint);
			dialog_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The overlay is removed before the recharge screen starts, so it is gone when
					// the user returns.
					fram.removeView(view);
					// The intent is built from the static context, the latest created activity,
					// while startActivity runs on this one.
					Intent intent = new Intent(context,
							OnLineRechargeActivity.class);
					intent.putExtra("dataType", "other");
					startActivity(intent);
				}
			});

			cancle_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fram.removeView(view);
				}
			});
		}

		return view;
	}

	/**
	 * 获取屏幕分辨率宽度
	 */
	public int getSgreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the pixel width from the resources of the static context, not necessarily this
		// instance.
		dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	/**
	 * 居下式样式 吐司
	 * 
	 * @param msg
	 */
	public Toast showMsg(CharSequence msg) {
		Toast t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		// Placed at the bottom edge with no offset; the toast is returned so the caller can cancel
		// it early.
		t.setGravity(Gravity.BOTTOM, 0, 0);
		t.show();
		return t;
	}

	/**
	 * Does nothing in this class; a subclass can override it.
	 */
	public void onClick(View view) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Menu item id 6 finishes the activity; the call still falls through to the superclass for
		// its return value.
		case 6:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made in onCreate; without it, finished activities would stay
		// in both lists.
		ActivityManager.getInstance().removeActivity(this);
		activityList.remove(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
