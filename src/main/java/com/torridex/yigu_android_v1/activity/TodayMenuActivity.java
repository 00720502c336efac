/*
 * Two-tab screen in a ViewPager: tab 0 is a pull-to-refresh grid of recipes, tab 1 a grid filled
 * from getVogueList, and tapping an item opens MenuDetailActivity or NewsInfoDetailActivity.
 * GetDataTask is the one loader, and its parameter picks the job: "2" or "3" loads page 1 of tab 0
 * or 1 and replaces the list, while "0" or "1" comes from a pull on tab 0 or 1, restarting at page
 * 1 when pulled from the start and fetching the next page otherwise. Page counters, per-tab lists
 * and first-load flags are activity fields that tasks read and change. Tab 1 is first loaded when
 * it is first selected.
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
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.adapter.MenuGridViewAdapter;
import com.torridex.yigu_android_v1.adapter.MyViewPagerAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.GreensEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日食谱界面
 */

public class TodayMenuActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout main_frame;
	private View view;

	private ViewPager vpViewPager = null;
	private List<View> views = null;
	private TextView tvTag1 = null;
	private TextView tvTag2 = null;
	private PullToRefreshGridView product_gv1, product_gv2;
	/**
	 * Index of the previously selected page, compared against the new one in onPageSelected.
	 */
	private int originalIndex = 0;
	private Button return_btn,car_num;
	private FrameLayout car_btn,more_btn;

	List<GreensEntity> data1 = new ArrayList<GreensEntity>();
	List<GreensEntity> data2 = new ArrayList<GreensEntity>();
	private MenuGridViewAdapter adapter1;
	private MenuGridViewAdapter adapter2;
	/**
	 * Direction of the most recent pull, written by the refresh listener just before it starts a
	 * task.
	 */
	private PullToRefreshBase.Mode CurrentMode;
	/**
	 * page1 and page2 hold the last page number requested for tab 0 and tab 1.
	 */
	private int page1 = 1;
	private int page2 = 1;
	/**
	 * Currently selected tab as "0" or "1"; onPreExecute uses it to decide whether to show the
	 * overlay.
	 */
	private String menu_id = "0";
	
	//首次加载
	private boolean firstFlag1 = true;
	/**
	 * Each flag stays true until a task for that tab finishes; while it is true, starting a task
	 * shows the full-screen overlay.
	 */
	private boolean firstFlag2 = true;
	//首页加载
	private boolean firstPageload1 = true;
	/**
	 * Makes the initial "3" load of tab 1 run only on the first switch to that tab.
	 */
	private boolean firstPageload2 = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_menu);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		initUi();
		// Runs after initUi, so the adapters and lists exist before onPostExecute fills data1.
		new GetDataTask().execute("2");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// shopcar_sum is written by ShopCarActivity.setTotalView; a missing or empty value shows
		// 0.
		if (SharedPreferencesUtil.gainData(context, "shopcar_sum") != null&& !SharedPreferencesUtil.gainData(context,"shopcar_sum").equals("")) {
			car_num.setText(SharedPreferencesUtil.gainData(context,"shopcar_sum"));
		} else {
			car_num.setText("0");
		}
	}

	public void initUi() {
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPop(more_btn);
		tvTag1 = (TextView) findViewById(R.id.tvTag1);
		tvTag2 = (TextView) findViewById(R.id.tvTag2);

		return_btn = (Button) findViewById(R.id.return_btn);
		car_num = (Button) findViewById(R.id.car_num);
		car_btn = (FrameLayout) findViewById(R.id.car_btn);
		car_btn.setOnClickListener(this);

		tvTag1.setOnClickListener(this);
		tvTag2.setOnClickListener(this);
		return_btn.setOnClickListener(this);
				
		LayoutInflater mLi = LayoutInflater.from(this);

		views = new ArrayList<View>();
		views.add(mLi.inflate(R.layout.todaymenu_gridview_page1,null));
		views.add(mLi.inflate(R.layout.todaymenu_gridview_page2,null));

		vpViewPager = (ViewPager) findViewById(R.id.viewpager);
		vpViewPager.setAdapter(new MyViewPagerAdapter(views));
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		MyViewPagerAdapter myPagerAdapter = (MyViewPagerAdapter) vpViewPager.getAdapter();
		View view1 = myPagerAdapter.getItemAtPosition(0);
		View view2 = myPagerAdapter.getItemAtPosition(1);

		// The grids live inside the inflated page layouts, so they are found through those page
		// views, not the activity layout.
		product_gv1 = (PullToRefreshGridView) view1.findViewById(R.id.product_gv1);
		product_gv2 = (PullToRefreshGridView) view2.findViewById(R.id.product_gv2);

		// The second argument is the task code the grid's pulls will send: "0" for recipes, "1"
		// for tab 1.
		setRefreshListener(product_gv1, "0");
		setRefreshListener(product_gv2, "1");
		GridView gridView1 = product_gv1.getRefreshableView();
		GridView gridView2 = product_gv2.getRefreshableView();
		
		adapter1 = new MenuGridViewAdapter(this, data1);
		adapter2 = new MenuGridViewAdapter(this, data2);
		// BOTH lets a pull from the top reload page 1 and a pull from the bottom fetch the next
		// page.
		product_gv1.setMode(PullToRefreshBase.Mode.BOTH);
		product_gv2.setMode(PullToRefreshBase.Mode.BOTH);
		gridView1.setAdapter(adapter1);
		gridView2.setAdapter(adapter2);
		

		product_gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TodayMenuActivity.this,MenuDetailActivity.class);
				intent.putExtra("menu_id", data1.get(position).getGreens_id());
				startActivity(intent);
			}
		});

		product_gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(TodayMenuActivity.this,NewsInfoDetailActivity.class);
				intent.putExtra("n_id", data2.get(position).getGreens_id());
				startActivity(intent);
			}
		});
		
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int index) {
			switch (originalIndex) {
			case 0:
				if (index == 1) {
					menu_id = "1";
					if (firstPageload2) {
						new GetDataTask().execute("3");
						firstPageload2 = false;
					}
					tvTag2.setTextColor(Color.parseColor("#f39800"));
					tvTag1.setTextColor(Color.parseColor("#8e8e93"));
				}
				break;
			case 1:
				if (index == 0) {
					menu_id = "0";
					tvTag1.setTextColor(Color.parseColor("#f39800"));
					tvTag2.setTextColor(Color.parseColor("#8e8e93"));
				}
				break;
			default:
				break;
			}
			originalIndex = index;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.return_btn:
			TodayMenuActivity.this.finish();
			// Leaving this screen also empties ImageLoader's in-memory image cache.
			ImageLoader.getInstance().clearMemoryCache();
			break;
		case R.id.car_btn:
			// A null stored id does nothing; an empty one sends the user to login with the
			// "balance" extra.
			if (SharedPreferencesUtil.gainData(TodayMenuActivity.this, "m_id") != null) {
				if (SharedPreferencesUtil.gainData(TodayMenuActivity.this,"m_id").equals("")) {
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!",Toast.LENGTH_SHORT).show();
					intent = new Intent(TodayMenuActivity.this,LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
				} else {
					intent = new Intent(TodayMenuActivity.this,ShopCarActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.tvTag1:
			vpViewPager.setCurrentItem(0);
			break;
		case R.id.tvTag2:
			vpViewPager.setCurrentItem(1);
			break;

		default:
			break;
		}

	}

	public void setRefreshListener(final PullToRefreshGridView gridView,final String type) {
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// The label shows the abbreviated date and time of this refresh.
				int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),flags);
				// Recorded before the task is created because the task copies it, and its
				// doInBackground reads that copy to choose between reset and next page.
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				if (type.equals("0")) {
					new GetDataTask().execute("0");
				}
				if (type.equals("1")) {
					new GetDataTask().execute("1");
				}
			}
		});
	}

	private class GetDataTask extends AsyncTask<String, Void, List<GreensEntity>> {
		// 每个任务记下自己的数据类型和刷新方向，后起的任务不会改掉它
		private String dataType;
		/**
		 * Copied from the activity field when the task is built on the UI thread, so a later pull
		 * cannot change this task's direction.
		 */
		private PullToRefreshBase.Mode CurrentMode = TodayMenuActivity.this.CurrentMode;

		@Override
		protected List<GreensEntity> doInBackground(String... params) {
			List<GreensEntity> data = null;
			if (params[0].equals("0")) {
				dataType = "0";
				try {
					// Pull-triggered loads wait 2 s before requesting; the initial "2" and "3"
					// loads do not wait.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				// Example: pulling from the top sets page1 to 1 and requests page 1; pulling from
				// the bottom while page1 is 3 makes it 4 and requests page 4. The counter changes
				// here, on the background thread.
				if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					page1 = 1;
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("page", page1 + "");
					data = DataService.getRecipes(maps);
				} else {
					page1++;
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("page", page1 + "");
					data = DataService.getRecipes(maps);
				}
			}
			if (params[0].equals("1")) {
				dataType = "1";
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					page2 = 1;
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("page", page2 + "");
					data = DataService.getVogueList(maps);

				} else {
					page2++;
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("page", page2 + "");
					data = DataService.getVogueList(maps);
				}
			}
			// 第一页
			if (params[0].equals("2")) {
				dataType = "2";
				page1 = 1;
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("page", page1 + "");
				data = DataService.getRecipes(maps);
			}
			// 第二页
			if (params[0].equals("3")) {
				dataType = "3";
				page2 = 1;
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("page", page2 + "");
				data = DataService.getVogueList(maps);
			}
			return data;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay appears only while the selected tab has no finished task yet; later
			// pulls rely on the grid's own indicator.
			if (menu_id.equals("0") && firstFlag1) {
				main_frame.removeView(view);
				main_frame.addView(view);
			}
			if (menu_id.equals("1") && firstFlag2) {
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected void onPostExecute(List<GreensEntity> result) {
			super.onPostExecute(result);
			// The overlay is removed after every task, whatever the result.
			main_frame.removeView(view);
			// 第一页内容加载完
			if (dataType.equals("2") && result != null) {
				data1.clear();
				for (int i = 0; i < result.size(); i++) {
					data1.add(result.get(i));
				}
				adapter1.notifyDataSetChanged();
			}
			// 第二页内容加载完
			if (dataType.equals("3") && result != null) {
				data2.clear();
				for (int i = 0; i < result.size(); i++) {
					data2.add(result.get(i));
				}
				adapter2.notifyDataSetChanged();
			}
			// 上拉下拉 内容加载完 第一页
			if (dataType.equals("0")) {
				if (result != null) {
					if (result.size() != 0) {
						// A pull from the top replaces the list; a pull from the bottom appends
						// the new page to it.
						if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
							data1.clear();
							for (int i = 0; i < result.size(); i++) {
								data1.add(result.get(i));
							}
						} else {
							for (int i = 0; i < result.size(); i++) {
								data1.add(result.get(i));
							}
						}
						adapter1.notifyDataSetChanged();
					} else {
						// An empty page shows a message, while a failed (null) request shows
						// nothing here.
						showMsg("没有更多数据");
					}
				}
				// 上拉没取到这一页，页码退回，下次还取这一页
				if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0) {
					page1--;
				}
				// Ends the pull indicator in every case, including failed and empty loads.
				product_gv1.onRefreshComplete();
			}
			// 上拉下拉 内容加载完 第二页
			if (dataType.equals("1")) {
				if (result != null) {
					if (result.size() != 0) {
						if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
							data2.clear();
							for (int i = 0; i < result.size(); i++) {
								data2.add(result.get(i));
							}
						} else {
							for (int i = 0; i < result.size(); i++) {
								data2.add(result.get(i));
							}
						}
						adapter2.notifyDataSetChanged();
					} else {
						showMsg("没有更多数据");
					}
				}
				// Example: page2 is 3, a bottom pull raises it to 4, and an empty or failed result
				// drops it back to 3.
				if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0) {
					page2--;
				}
				product_gv2.onRefreshComplete();
			}
			// A finished load of either kind counts as that tab's first load, so later tasks for
			// it skip the overlay.
			if (dataType.equals("0") || dataType.equals("2")) {
				firstFlag1 = false;
			}
			if (dataType.equals("1") || dataType.equals("3")) {
				firstFlag2 = false;
			}
		}
	}
}
