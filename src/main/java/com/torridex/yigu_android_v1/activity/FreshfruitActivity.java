/*
 * Shows two pull-to-refresh product lists, local and imported fruit, as the two pages of a
 * ViewPager, with tab labels, a return button and a cart button with a count badge. onCreate
 * starts a chained first load: a type "3" task fills the local list with page 1, and its
 * onPostExecute starts a type "4" task for the imported list. Pull gestures start type "1" or "2"
 * tasks. Each reads the pull direction captured when it is created and either resets page1/page2
 * or advances it, then merges its rows into data1/data2 and notifies the matching adapter. Tapping
 * a row opens the product detail screen with that row's goods_id.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.adapter.FreshFruitListAdapter;
import com.torridex.yigu_android_v1.adapter.MyViewPagerAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.ProductsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreshfruitActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager vpViewPager = null;
	private List<View> views = null;
	private TextView tvTag1, tvTag2;
	/**
	 * Index of the page selected last, so the page listener knows which tab label to recolour.
	 */
	private int originalIndex = 0;
	private Button car_num ;
	private FrameLayout  car_btn ,more_btn;
	private Button return_btn ;
	/**
	 * Set by the refresh listener just before it creates a GetDataTask, whose field initializer
	 * copies it at construction.
	 */
	private PullToRefreshBase.Mode CurrentMode; // 刷新模式
	// 本地列表listview
	private PullToRefreshListView local_fruit_lv;
	// 进口列表listview
	private PullToRefreshListView import_fruit_lv;
	// data1 存放本地数据
	List<ProductsEntity> data1 = new ArrayList<ProductsEntity>();
	// data2 存放进口数据
	List<ProductsEntity> data2 = new ArrayList<ProductsEntity>();
	/**
	 * The adapters keep references to data1 and data2, which onPostExecute changes in place, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	private FreshFruitListAdapter adapter1, adapter2;
	// 分页页码
	private int page1 = 1;
	/**
	 * Last page requested for each list. The initial type 3/4 loads leave both at 1, so the first
	 * pull from the end asks for page 2.
	 */
	private int page2 = 1;
	private FrameLayout main_frame;
	/**
	 * Progress view for the first load, created once and added to or removed from main_frame by
	 * GetDataTask.
	 */
	private View view;
	/**
	 * True until the first task finishes; only while it is true does onPreExecute show the
	 * progress view.
	 */
	private boolean firstFlag = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freshfruit);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		// Must exist before the first task runs, because onPreExecute adds it to main_frame.
		view = getProgressBarView("正在加载页面...");

		// initUi has to come first, since onPostExecute writes to the adapters and lists it
		// creates.
		initUi();
		// Arguments: type 3, class id 0102, page 1, page size 10. The imported list (class 0101)
		// is loaded afterwards by the type 4 task this one starts.
		new GetDataTask().execute("3", "0102", "1", "10");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null or empty shopcar_sum shows "0" on the badge; otherwise the stored text is shown
		// as is.
		if (SharedPreferencesUtil.gainData(context, "shopcar_sum") != null
				&& !SharedPreferencesUtil.gainData(context, "shopcar_sum")
						.equals("")) {

			car_num.setText(SharedPreferencesUtil.gainData(context, "shopcar_sum"));
		} else {
			car_num.setText("0");
		}
	}

	public void initUi() {
		tvTag1 = (TextView) findViewById(R.id.tvTag1);
		tvTag2 = (TextView) findViewById(R.id.tvTag2);
		return_btn = (Button) findViewById(R.id.return_btn);
	    car_num = (Button) findViewById(R.id.car_num);
	    car_btn = (FrameLayout) findViewById(R.id.car_btn);
	    more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPop(more_btn);
	    car_btn.setOnClickListener(this);
		tvTag1.setOnClickListener(this);
		tvTag2.setOnClickListener(this);
		return_btn.setOnClickListener(this);
	 
		views = new ArrayList<View>();
		LayoutInflater lf = LayoutInflater.from(this);
		views.add(lf.inflate(R.layout.product_listview_page1, null));
		views.add(lf.inflate(R.layout.product_listview_page2, null));
		vpViewPager = (ViewPager) findViewById(R.id.viewpager);
		vpViewPager.setAdapter(new MyViewPagerAdapter(views));
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		MyViewPagerAdapter myPagerAdapter = (MyViewPagerAdapter) vpViewPager
				.getAdapter();

		// The lists live inside the inflated page layouts, so they are looked up on those page
		// views rather than with the activity's findViewById.
		View v1 = myPagerAdapter.getItemAtPosition(0);
		View v2 = myPagerAdapter.getItemAtPosition(1);

		local_fruit_lv = (PullToRefreshListView) v1
				.findViewById(R.id.product_lv1);
		import_fruit_lv = (PullToRefreshListView) v2
				.findViewById(R.id.product_lv2);

		// Type "1" reloads or pages the local list (class 0102), and type "2" the imported list
		// (class 0101).
		setRefreshListener(local_fruit_lv, "1");
		setRefreshListener(import_fruit_lv, "2");
		ListView localFruitListView = local_fruit_lv.getRefreshableView();
		ListView importFruitListView = import_fruit_lv.getRefreshableView();
	 
		adapter1 = new FreshFruitListAdapter(main_frame,this, data1);
		adapter2 = new FreshFruitListAdapter(main_frame,this, data2);

		// BOTH allows a pull from the start, which reloads page 1, and a pull from the end, which
		// fetches the next page.
		local_fruit_lv.setMode(PullToRefreshBase.Mode.BOTH);
		import_fruit_lv.setMode(PullToRefreshBase.Mode.BOTH);

		localFruitListView.setAdapter(adapter1);
		importFruitListView.setAdapter(adapter2);
		localFruitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(context,
						ProductDetailActivity.class);
				// Row positions are one ahead of the data index: a tap at position 1 reads
				// data1.get(0).
				intent.putExtra("goods_id", data1.get(position-1).getGoods_id());
				startActivity(intent);
				
			}
		});
		importFruitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(context,ProductDetailActivity.class);
				intent.putExtra("goods_id", data2.get(position-1).getGoods_id());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:

			finish();
			break;
		case R.id.car_btn:
			// With no stored m_id the click does nothing. An empty one shows a toast and opens
			// login with the "balance" extra; any other value opens the cart.
			if(SharedPreferencesUtil.gainData(this, "m_id")!=null)
			{
				if(SharedPreferencesUtil.gainData(this, "m_id").equals(""))
				{
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!",  Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
					
				}else{
					Intent intent = new Intent(this, ShopCarActivity.class);
					startActivity(intent);
				}
				
			}
			
			
			break;
		case R.id.tvTag1:// 本地
			vpViewPager.setCurrentItem(0);
			break;
		case R.id.tvTag2:// 进口
			vpViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			// Recolours only on a switch between pages 0 and 1. For example, going from 0 to 1
			// turns tvTag2 orange (#f39800) and tvTag1 grey (#8e8e93).
			switch (originalIndex) {
			case 0:
				if (position == 1) {
					tvTag2.setTextColor(Color.parseColor("#f39800"));
					tvTag1.setTextColor(Color.parseColor("#8e8e93"));
				}
				break;
			case 1:
				if (position == 0) {
					tvTag1.setTextColor(Color.parseColor("#f39800"));
					tvTag2.setTextColor(Color.parseColor("#8e8e93"));
				}
				break;
			}
			originalIndex = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	/**
	 * 设置listview的刷新事件
	 * */
	public void setRefreshListener(PullToRefreshListView listview,
			final String type) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Current time formatted with an abbreviated date and time, shown as the list's
				// last-updated label.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Must be stored before the GetDataTask is constructed below, because the task
				// copies this value when it is created.
				CurrentMode = refreshView.getCurrentMode();
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				if (type.equals("1")) {
					// 刷新本地
					new GetDataTask().execute(type, "0102", "10");
				}
				// Refresh tasks pass three values (type, class id, page size); the page number
				// comes from page1 or page2.
				if (type.equals("2")) {
					// 刷新进口
					new GetDataTask().execute(type, "0101", "10");
				}
			}
		});

	}

	/**
	 * 异步获取数据
	 * */
	private class GetDataTask extends
			AsyncTask<String, Void, List<ProductsEntity>> {
		// 每个任务记下自己的数据类型和刷新方向，后起的任务不会改掉它
		private int dataType;
		/**
		 * For the initial type 3 and 4 tasks this copies whatever the activity holds, which is
		 * null before any pull. Those branches never read it.
		 */
		private PullToRefreshBase.Mode CurrentMode = FreshfruitActivity.this.CurrentMode;

		@Override
		protected List<ProductsEntity> doInBackground(String... params) {
			List<ProductsEntity> data = null;
			Map<String, String> values = new HashMap<String, String>();
			// @ 1: 分页本地
			if (params[0].equals("1")) {
				dataType = 1;
				// 获取第一页数据
				if (CurrentMode
						.compareTo(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					// 重置page
					page1 = 1;
				}
				// 上拉加载更多，页码+1
				else {
					page1++;
				}

				values.put("classId", params[1].trim());
				// 分页
				values.put("page", page1 + "");
				// 每次获取长度
				values.put("pageSize", params[2].trim());
				data = DataService.getFruitListUrl(values);

				try {
					// Holds the background thread one second after the fetch before the result
					// reaches onPostExecute; an interruption is ignored.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}

			if (params[0].equals("2")) {
				dataType = 2;
				if (CurrentMode
						.compareTo(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					// 重置page
					page2 = 1;
				} else {
					page2++;
				}
				values.put("classId", params[1].trim());
				// 分页
				values.put("page", page2 + "");

				values.put("pageSize", params[2].trim());
				data = DataService.getFruitListUrl(values);

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}

			// The initial-load types use the page given in params and leave page1 and page2
			// untouched.
			if (params[0].equals("3")) {
				dataType = 3;
				values.put("classId", params[1].trim());
				// 分页
				values.put("page", params[2].trim());
				// 每次获取长度
				values.put("pageSize", params[3].trim());
				data = DataService.getFruitListUrl(values);
			}

			if (params[0].equals("4")) {
				dataType = 4;
				values.put("classId", params[1].trim());
				// 分页
				values.put("page", params[2].trim());
				// 每次获取长度
				values.put("pageSize", params[3].trim());
				data = DataService.getFruitListUrl(values);
			}
			return data;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/**
			 * if yes , 添加progressView
			 * **/
			if (firstFlag) {
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected void onPostExecute(List<ProductsEntity> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			// 加载完毕后需要调用onRefreshComplete()
			if (dataType == 1) {
				// A null result leaves the list as it was with no message; an empty one keeps it
				// and reports no more data. Either one from a pull from the end steps page1 back.
				if (result != null) {
					if (result.size() != 0) {
						// A pull from the start replaces data1 with the result; a pull from the
						// end appends it after the existing rows.
						if (CurrentMode
								.compareTo(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
							// 重置初始数据
							data1.clear();
							// 加入新拉去的数据
							for (int i = 0; i < result.size(); i++) {
								data1.add(result.get(i));
							}
						} else {
							// 直接加入新拉去的数据即可
							for (int i = 0; i < result.size(); i++) {
								data1.add(result.get(i));
							}
						}
						adapter1.notifyDataSetChanged();
					} else {
						showMsg("没有更多数据");
					}
				}
				// 上拉没取到这一页，页码退回，下次还取这一页
				if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0) {
					page1--;
				}
				// Called on every outcome, including null or empty results, so the pull indicator
				// always stops.
				local_fruit_lv.onRefreshComplete();
			}
			if (dataType == 2) {
				// Same handling as type 1, applied to data2, adapter2 and page2 for the imported
				// list.
				if (result != null) {
					if (result.size() != 0) {
						if (CurrentMode
								.compareTo(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
							// 重置初始数据
							data2.clear();
							// 加入新拉去的数据
							for (int i = 0; i < result.size(); i++) {
								data2.add(result.get(i));
							}
						} else {
							// 直接加入新拉去的数据即可
							for (int i = 0; i < result.size(); i++) {
								data2.add(result.get(i));
							}
						}

						adapter2.notifyDataSetChanged();
					} else {
						showMsg("没有更多数据");
					}
				}
				if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0) {
					page2--;
				}
				import_fruit_lv.onRefreshComplete();
			}

			// Type 3 replaces data1 only on a non-empty result. The type 4 task is started
			// whatever came back, null included.
			if (dataType == 3) {
				if (result != null) {
					if (result.size() != 0) {
						// 重置初始数据
						data1.clear();
						// 加入新拉去的数据
						for (int i = 0; i < result.size(); i++) {
							data1.add(result.get(i));
						}
						adapter1.notifyDataSetChanged();
					} else {
						showMsg("没有更多数据");
					}
				}
				// 第一个page获取完毕后，开始获取第二个
				new GetDataTask().execute("4", "0101", "1", "10");

			} else if (dataType == 4) {
				// Type 4 ends the startup chain. No onRefreshComplete is needed because no pull
				// was in progress.
				if (result != null) {
					if (result.size() != 0) {
						// 重置初始数据
						data2.clear();
						// 加入新拉去的数据
						for (int i = 0; i < result.size(); i++) {
							data2.add(result.get(i));
						}
						adapter2.notifyDataSetChanged();
					} else {
						showMsg("没有更多数据");
					}
				}
			}
			// AsyncTask runs onPreExecute inside execute(), so the type 4 task started above still
			// sees firstFlag true. It shows the progress view again, and its own onPostExecute
			// removes it.
			firstFlag = false;
		}
	}

}
