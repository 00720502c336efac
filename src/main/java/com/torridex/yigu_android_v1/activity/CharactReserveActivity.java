/*
 * Shows two tabs in a ViewPager, each holding a pull-to-refresh list of SpecialEntity items
 * fetched six at a time from DataService.getSpecialList, with type "0" for the first tab and "1"
 * for the second. onCreate loads the first tab's page 1, and the page listener loads the second
 * tab's page 1 the first time that tab is shown. After that, pulling from the start reloads page 1
 * and pulling from the end appends the next page. Every fetch runs in a GetDataTask, which moves
 * the shared counters page1/page2 and fills data1/data2, the lists behind adapter1/adapter2. A
 * loading view is laid over main_frame while the visible tab has not yet finished a load, and
 * tapping a row opens CharactReserveDetailActivity for that item.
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
import com.torridex.yigu_android_v1.adapter.CharactReserveAdapter;
import com.torridex.yigu_android_v1.adapter.MyViewPagerAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.SpecialEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharactReserveActivity extends BaseActivity implements
		View.OnClickListener {

	private Button return_btn;
	private FrameLayout car_btn;
	private PullToRefreshListView charactreserve_lv1;
	private PullToRefreshListView charactreserve_lv2;
	/**
	 * Holds the mode of the most recent pull; setRefreshListener sets it just before creating a
	 * task, and each task copies it when constructed.
	 */
	private PullToRefreshBase.Mode CurrentMode;
	private CharactReserveAdapter adapter1;
	private CharactReserveAdapter adapter2;
	/**
	 * Holds the loading view from getProgressBarView, which GetDataTask adds to and removes from
	 * main_frame.
	 */
	private View view;
	private FrameLayout main_frame;
	private FrameLayout more_btn;
	private Button car_num;
	private TextView tvTag1 = null;
	private TextView tvTag2 = null;
	private ViewPager vpViewPager = null;
	private List<View> views = null;
	/**
	 * Holds the index of the page shown before the latest selection; onPageSelected compares it
	 * with the new position to decide which tab to highlight.
	 */
	private int originalIndex = 0;
	List<SpecialEntity> data1 = new ArrayList<SpecialEntity>();
	List<SpecialEntity> data2 = new ArrayList<SpecialEntity>();
	/**
	 * Last page loaded for each list, counting from 1. A pull from the start resets it to 1; a
	 * pull from the end increments it before fetching and steps it back when that page comes
	 * back null or empty.
	 */
	private int page1 = 1,page2=1;
	/**
	 * Holds the tab currently shown, "0" or "1". onPreExecute uses this value, not the task type,
	 * to decide whether to show the loading view.
	 */
	private String menu_id = "0";
	/**
	 * Each flag stays true until a task for that list finishes, whatever its result; while it is
	 * true and that tab is shown, new tasks lay the loading view over the screen.
	 */
	private boolean firstFlag1 = true,firstFlag2 = true;
	/**
	 * firstPageload2 makes the second tab fetch its first page only on its first selection.
	 */
	private boolean firstPageload1 = true,firstPageload2 = true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feature_reserve);
		main_frame = (FrameLayout)findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		
		initUi();
		// Type "2" fetches the first tab's page 1; the second tab waits until it is selected.
		new GetDataTask().execute("2");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The count is reread on every resume so the badge shows a cart count changed on another
		// screen; a null or empty value shows "0".
		if(SharedPreferencesUtil.gainData(context,"shopcar_sum") != null && !SharedPreferencesUtil.gainData(context,"shopcar_sum").equals("")){
			car_num.setText(SharedPreferencesUtil.gainData(context,"shopcar_sum"));
		}else{
			car_num.setText("0");
		}
	}
	public void initUi() {
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPop(more_btn);
		return_btn = (Button) findViewById(R.id.return_btn);
		car_num = (Button)findViewById(R.id.car_num);
		car_btn = (FrameLayout)findViewById(R.id.car_btn);
		car_btn.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		tvTag1 = (TextView) findViewById(R.id.tvTag1);
		tvTag2 = (TextView) findViewById(R.id.tvTag2);
		tvTag1.setOnClickListener(this);
		tvTag2.setOnClickListener(this);
		views = new ArrayList<View>();
		views.add(LayoutInflater.from(this).inflate(R.layout.product_listview_page1,
				null));
		views.add(LayoutInflater.from(this).inflate(R.layout.product_listview_page2,
				null));
		vpViewPager = (ViewPager) findViewById(R.id.viewpager);
		vpViewPager.setAdapter(new MyViewPagerAdapter(views));
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		MyViewPagerAdapter myPagerAdapter = (MyViewPagerAdapter) vpViewPager
				.getAdapter();
		// The list views are searched inside the inflated pages rather than the activity layout,
		// because the pages were inflated with no parent.
		View v1 = myPagerAdapter.getItemAtPosition(0);
		View v2 = myPagerAdapter.getItemAtPosition(1);
		charactreserve_lv1 = (PullToRefreshListView) v1
				.findViewById(R.id.product_lv1);
		charactreserve_lv2 = (PullToRefreshListView) v2
				.findViewById(R.id.product_lv2);
		// The type string given here is what each pull passes to GetDataTask: "0" for the first
		// list, "1" for the second.
		setRefreshListener(charactreserve_lv1, "0");
		setRefreshListener(charactreserve_lv2, "1");
		ListView charactreservelv1 = charactreserve_lv1.getRefreshableView();
		ListView charactreservelv2 = charactreserve_lv2.getRefreshableView();
		adapter1 = new CharactReserveAdapter(this,main_frame,  data1,"1");
		adapter2 = new CharactReserveAdapter(this, main_frame, data2,"2");
		// BOTH lets each list be pulled from the start to reload page 1 and from the end to fetch
		// the next page.
		charactreserve_lv1.setMode(PullToRefreshBase.Mode.BOTH);
		charactreserve_lv2.setMode(PullToRefreshBase.Mode.BOTH);
		charactreservelv1.setAdapter(adapter1);
		charactreservelv2.setAdapter(adapter2);
		charactreservelv1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(context,CharactReserveDetailActivity.class);
				intent.putExtra("pageType", "1");
				// Position is reduced by one before indexing data1, so the row at position 1 opens
				// data1[0]. pageType is "1" here and "2" for the second list.
				intent.putExtra("special_id", data1.get(position-1).getSpecial_id());
				intent.putExtra("goods_id", data1.get(position-1).getGoods_id());
				startActivity(intent);
			}
		});
		charactreservelv2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(context,CharactReserveDetailActivity.class);
				intent.putExtra("pageType", "2");
				intent.putExtra("special_id", data2.get(position-1).getSpecial_id());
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
			// An empty "m_id" shows a toast and opens LoginActivity with a "balance" extra, any
			// other value opens ShopCarActivity, and a null value does nothing.
			if(SharedPreferencesUtil.gainData(this, "m_id")!=null){
				if(SharedPreferencesUtil.gainData(this, "m_id").equals("")){
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
				}else{
					Intent intent =new Intent(this,ShopCarActivity.class);
					startActivity(intent);				
				}
			}
			break;
		case R.id.tvTag1:
			// setCurrentItem fires onPageSelected, which recolors the tags and starts the second
			// tab's first load, so the tag taps need no logic of their own.
			vpViewPager.setCurrentItem(0);
			break;
		case R.id.tvTag2:
			vpViewPager.setCurrentItem(1);
			break;
		}
	}

	
	public void setRefreshListener(final PullToRefreshListView listview,
			 final String type) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The current date and time become the pull header's last-updated label.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// This must be stored before the task is created, because the task copies the
				// field in its initializer.
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new GetDataTask().execute(type);
			}
		});

	}

	// Task types: "0"/"1" pull on page 1/2, "2"/"3" first load of page 1/2
	private class GetDataTask extends AsyncTask<String, Void, List<SpecialEntity>> {
		// 每个任务记下自己的数据类型和刷新方向，后起的任务不会改掉它
		private String dataType;
		/**
		 * The copy is taken when the task object is built, right after setRefreshListener stores
		 * the pull's mode. Before any pull the field is null; only "2"/"3" tasks can see that
		 * value, and they never read it.
		 */
		private PullToRefreshBase.Mode CurrentMode = CharactReserveActivity.this.CurrentMode;

		@Override
		protected List<SpecialEntity> doInBackground(String... params) {
			List<SpecialEntity> specialList = null;
			if (params[0].equals("0")) {
				dataType = "0";
				try {
					// Holds each pull for at least two seconds before fetching; an interrupt just
					// ends the wait early.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				// A compareTo result of 0 means the same enum constant, and any mode other than
				// PULL_FROM_START counts as a pull from the end.
				if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					page1 = 1;
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("page", page1 + "");
					params1.put("pageSize", "6");
					params1.put("type", "0");
					specialList = DataService.getSpecialList(params1);
				} else {
					// Example: with page1 at 1, a pull from the end sets it to 2 and requests page
					// 2 with pageSize 6; any step back happens in onPostExecute.
					page1++;
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("page", page1 + "");
					params1.put("pageSize", "6");
					params1.put("type", "0");
					specialList = DataService.getSpecialList(params1);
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
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("page", page2 + "");
					params1.put("pageSize", "6");
					params1.put("type", "1");
					specialList =DataService.getSpecialList(params1);
				} else {
					page2++;
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("page", page2 + "");
					params1.put("pageSize", "6");
					params1.put("type", "1");
					specialList = DataService.getSpecialList(params1);
				}
			}
			// The "2"/"3" branches always request page 1 and skip both the wait and the mode
			// check.
			if (params[0].equals("2")) {
				dataType = "2";
				page1 = 1;
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("page", page1 + "");
				params1.put("pageSize", "6");
				params1.put("type", "0");
				specialList =DataService.getSpecialList(params1);
			}
			if (params[0].equals("3")) {
				dataType = "3";
				page2 = 1;
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("page", page2 + "");
				params1.put("pageSize", "6");
				params1.put("type", "1");
				specialList =DataService.getSpecialList(params1);
			}
			// The list stays null when params[0] matches none of the four types.
			return specialList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The view is removed before it is added because addView throws if the view already
			// has a parent, which happens when two tasks overlap. Example: at start menu_id is "0"
			// and firstFlag1 is true, so the task started by onCreate shows the view.
			if(menu_id.equals("0") && firstFlag1){
				main_frame.removeView(view);
				main_frame.addView(view);
			}
			if(menu_id.equals("1") && firstFlag2){
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected void onPostExecute(List<SpecialEntity> result) {
			super.onPostExecute(result);
			// The loading view is removed on every completion, whatever the type or result.
			main_frame.removeView(view);
			if (dataType.equals("0")) {
				if (result != null) {
					// An empty page leaves the list as it is and shows the no-more-data message. A
					// null result leaves the list but still ends the refresh.
					if(result.size() != 0){
					// A pull from the start replaces data1 with the fresh page, while a pull from
					// the end appends to it, so after pages 1 and 2 the list holds up to 12 items.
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
					}else{
						showMsg("没有更多数据");
					}
				}
				// 上拉没取到这一页，页码退回，下次还取这一页
				if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0) {
					page1--;
				}
				// Ends the pull animation on every path, including a null result.
				charactreserve_lv1.onRefreshComplete();
			}
			// The second list gets the same handling, using data2, adapter2 and page2.
			if (dataType.equals("1")) {
				if (result != null) {
					if(result.size() != 0){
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
					}else{
						showMsg("没有更多数据");
					}
				}
				if ((result == null || result.size() == 0) && CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) != 0) {
					page2--;
				}
				charactreserve_lv2.onRefreshComplete();
			}
			// First loads replace the list. A null result leaves it as it is, and an empty page
			// clears it without a message. These branches never call onRefreshComplete, since no
			// pull is in progress.
			if (dataType.equals("2")) {
				if (result != null) {
					data1.clear();
					for (int i = 0; i < result.size(); i++) {
						data1.add(result.get(i));
					}
					adapter1.notifyDataSetChanged();
				}
			}
			if (dataType.equals("3")) {
				if (result != null) {
					data2.clear();
					for (int i = 0; i < result.size(); i++) {
						data2.add(result.get(i));
					}
					
					adapter2.notifyDataSetChanged();
				}
			}
			// Cleared after any finished task on that list, so later pulls no longer show the
			// loading view.
			if(dataType.equals("0") || dataType.equals("2")){
				firstFlag1 = false;
			}
			if(dataType.equals("1") || dataType.equals("3")){
				firstFlag2 = false;
			}
		}
	}
	 
	/**
	 * Updates the tab state when the pager moves, whether by a swipe or by a tag tap.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			// Only the moves from 0 to 1 and from 1 to 0 act; the selected tag turns orange and
			// the other turns grey.
			switch (originalIndex) {
			case 0:
				if (position == 1) {
					// menu_id is set before the task starts, so its onPreExecute sees "1" and,
					// with firstFlag2 still true, shows the loading view.
					menu_id = "1";
					if(firstPageload2){
						new GetDataTask().execute("3");
						firstPageload2 = false;
					}
					tvTag2.setTextColor(Color.parseColor("#f39800"));
					tvTag1.setTextColor(Color.parseColor("#8e8e93"));
				}
				break;
			case 1:
				if (position == 0) {
					menu_id = "0";
					tvTag1.setTextColor(Color.parseColor("#f39800"));
					tvTag2.setTextColor(Color.parseColor("#8e8e93"));
				}
				break;
			}
			// Recorded last so the next selection is compared with this one.
			originalIndex = position;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
