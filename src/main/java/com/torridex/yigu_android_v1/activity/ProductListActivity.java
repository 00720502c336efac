/*
 * Shows a pull-to-refresh list of baskets for the parentId passed in the intent, loading pages
 * through DataService.getBasketListUrl on a background task. onCreate reads the id and builds a
 * progress overlay. initUi then wires the views and starts the first load. After that, each pull
 * starts a task that either reloads page 1 or fetches the next page. Every task writes into the
 * one data list the adapter displays, and shares the page counter, firstFlag and the overlay view
 * with the activity. A tap on a row opens the detail screen for that row's basket.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.adapter.ProductsListAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.BasketsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListActivity extends BaseActivity implements View.OnClickListener{
	
	
	/**
	 * Backing list for the adapter; it is only changed in onPostExecute on the UI thread, and each
	 * change is followed by notifyDataSetChanged.
	 */
	private List<BasketsEntity > data = new ArrayList<BasketsEntity >();
	private PullToRefreshListView products_lv; 
	/**
	 * Direction of the latest pull, written by the refresh listener just before it creates a task
	 * so the new task can copy it; it is null until the first pull.
	 */
	private Mode CurrentMode;
	private ProductsListAdapter adapter;
	/**
	 * Category id from the intent, put as parentId into every request; it stays null when the
	 * extra is missing.
	 */
	String parentId = null;
	private FrameLayout main_frame,car_btn,more_btn;
	/**
	 * Progress overlay, added to main_frame before the first load and taken down whenever a task
	 * finishes.
	 */
	private View view;
	/**
	 * The last page loaded. It returns to 1 on a pull from the top and goes up by one on each
	 * pull from the bottom, so two pull-ups from a fresh screen ask for pages 2 and 3; a pull-up
	 * that brings nothing (null or empty) steps it back.
	 */
	int page = 1;
	private Button return_btn,car_num;
	/**
	 * Stays true until the first task finishes, so only the first load shows the overlay and pulls
	 * show none.
	 */
	private boolean firstFlag = true;
	private LinearLayout evaluate_products,price_products;
	private TextView all_products,new_products;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		parentId = getIntent().getStringExtra("parentId");
		main_frame = (FrameLayout)findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		initUi();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The cart badge is read again on each resume, so a count changed on another screen shows
		// on return; a missing or empty value shows 0.
		if (SharedPreferencesUtil.gainData(context, "shopcar_sum") != null
				&& !SharedPreferencesUtil.gainData(context, "shopcar_sum")
						.equals("")) {
			car_num.setText(SharedPreferencesUtil
					.gainData(context, "shopcar_sum"));
		} else {
			car_num.setText("0");
		}
	}
	
	public void initUi(){
		return_btn = (Button)findViewById(R.id.return_btn);
		all_products = (TextView)findViewById(R.id.all_products);
		new_products = (TextView)findViewById(R.id.new_products);
		price_products =(LinearLayout)findViewById(R.id.price_products);
		evaluate_products = (LinearLayout)findViewById(R.id.evaluate_products);
		car_num = (Button)findViewById(R.id.car_num);
		car_btn = (FrameLayout)findViewById(R.id.car_btn);
		car_btn.setOnClickListener(this);
		more_btn = (FrameLayout)findViewById(R.id.more_btn);
		showPop(more_btn);	
		return_btn.setOnClickListener(this);
		all_products.setOnClickListener(this);
		new_products.setOnClickListener(this);
		price_products.setOnClickListener(this);
		evaluate_products.setOnClickListener(this);
		products_lv = (PullToRefreshListView)findViewById(R.id.products_lv);
		setRefreshListener(products_lv);
		ListView productListView = products_lv.getRefreshableView();
		// The adapter is given the list that the tasks fill, and each fill is followed by
		// notifyDataSetChanged instead of a new adapter.
		adapter = new ProductsListAdapter(context, main_frame,data);
		// BOTH lets the user pull from the top to reload and from the bottom to load more; the
		// task tells the two apart by the mode it copied.
		products_lv.setMode(Mode.BOTH);
		productListView.setAdapter(adapter);
		productListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Tapping the first product gives position 1, so data index 0 supplies the
						// basket id, the row id and the whole entity passed as extras.
						Intent intent = new Intent(ProductListActivity.this,
								MonthlyDeliveryDetailActivity.class);
						// position is offset by the pull-to-refresh header row
						intent.putExtra("m_id", data.get(arg2-1).getBasket_id());
						intent.putExtra("id", data.get(arg2-1).getId());
						intent.putExtra("baskets", data.get(arg2-1));
						startActivity(intent);
					}
				});
		// Type "0" is the initial load: it uses the current page (1), has no delay and does not
		// end a refresh.
		new GetDataTask().execute("0",parentId);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.return_btn://return按钮
			finish();
			break;
		case R.id.car_btn:
			// 购物车按钮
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
		}
	}
	
	
	
	
	public void setRefreshListener(final PullToRefreshListView listview) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The label is the current date and time in abbreviated form, shown as the
						// last-updated text on the pull header.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Saved before the task is created, because the task copies this field
						// when it is constructed.
						CurrentMode = refreshView.getCurrentMode();
						// 更新视图上次更新的时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Type "1" marks a pull; the task chooses between reload and next page
						// from the copied mode.
						new GetDataTask().execute("1",parentId);
					}
				});
	}

	/**
	 * Loads one page off the UI thread; args[0] selects the initial load ("0") or a pull ("1"),
	 * and args[1] is the parentId.
	 */
	private class GetDataTask extends AsyncTask<String, Void, List<BasketsEntity >> {
		// 每个任务记下自己的数据类型和刷新方向，后起的任务不会改掉它
		private String dataType;
		private Mode CurrentMode = ProductListActivity.this.CurrentMode;

		@Override
		protected List<BasketsEntity > doInBackground(String... args) {
			Map<String, String> params = null;
			if (args[0].equals("0")) {
				dataType = "0";
				params = new HashMap<String, String>();
				params.put("parentId", args[1]);
				params.put("page", page + "");
			}
			if (args[0].equals("1")) {
				dataType = "1";
				try {
					// Each pull waits one second before the request; an interrupt just ends the
					// wait early.
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
				}
				// A pull from the top starts over at page 1, and onPostExecute uses the same mode
				// to replace the list rather than append to it.
				if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
					page = 1;
					params = new HashMap<String, String>();
					params.put("parentId", args[1]);
					params.put("page", page + "");
				} else {
					// The page number goes up before the response is known; onPostExecute steps
					// it back when the page comes back null or empty, so the next pull-up asks for
					// it again.
					page += 1;
					params = new HashMap<String, String>();
					params.put("parentId", args[1]);
					params.put("page", page + "");
				}
			}
			// The result may be null, which onPostExecute treats as nothing loaded.
			return DataService.getBasketListUrl(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (firstFlag) {
				// Removing the view first keeps it from being added while it still has a parent,
				// which addView rejects.
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected void onPostExecute(List<BasketsEntity > result) {
			super.onPostExecute(result);
			// The overlay is taken down whether or not this task was the one that showed it.
			main_frame.removeView(view);
			if (dataType.equals("0")) {
				// A failed initial load (null) leaves the list as it was.
				if (result != null) {
					data.clear();
					for (int i = 0; i < result.size(); i++) {
						data.add(result.get(i));
					}
					adapter.notifyDataSetChanged();
				}
			}
			if (dataType.equals("1")) {
				if (result != null) {
					// An empty page from either direction shows a message and changes nothing in
					// the list.
					if (result.size() == 0) {
						showMsg("没有更多数据");
					} else {
						// Example: with 10 rows shown, a pull-up that returns 10 more grows the
						// list to 20, while a pull-down that returns 10 replaces it with those 10.
						if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
							data.clear();
							for (int i = 0; i < result.size(); i++) {
								data.add(result.get(i));
							}
						} else {
							for (int i = 0; i < result.size(); i++) {
								data.add(result.get(i));
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
				// 上拉没取到这一页，页码退回，下次还取这一页
				if ((result == null || result.size() == 0) && CurrentMode.compareTo(Mode.PULL_FROM_START) != 0) {
					page--;
				}
				// Only pulls end the refresh animation, since the initial load never started one.
				products_lv.onRefreshComplete();
			}
			firstFlag = false;
		}
	}
	
	
}
