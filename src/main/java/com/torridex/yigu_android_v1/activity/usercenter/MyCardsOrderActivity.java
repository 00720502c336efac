/*
 * Shows a user's card orders in three swipeable tabs, each a pull-to-refresh list filtered by
 * order state 0, 1 or 2, with a sliding cursor image under the tab titles. GetDataTask does every
 * load: codes "0"–"2" come from pull gestures (pull down reloads page 1, pull up fetches the next
 * page), and codes "3"–"5" are the first load of each tab. Tab 0 loads from onCreate, and tabs 1
 * and 2 load the first time they are selected. Each task's onPostExecute fills that tab's list and
 * adapter and moves its page counter. For first loads, it also puts either the list layout or the
 * no-data layout into the tab's frame. A shared progress overlay in main_frame stays up until the
 * selected tab's first load has finished.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.MyCardOrdersAdapter;
import com.torridex.yigu_android_v1.adapter.MyViewPagerAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.BasketsOrderListItemEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCardsOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewPager vpViewPager = null;
	private List<View> views = null;
	/**
	 * Pixel width of the cursor drawable, used both to centre the cursor and to compute how far it
	 * slides between tabs.
	 */
	private int cursorWidth;
	/**
	 * Left margin that centres the cursor inside one tab slot; a tab slot is offset*2 +
	 * cursorWidth wide.
	 */
	private int offset;
	/**
	 * Index of the previously selected page; onPageSelected reads it to pick the animation's start
	 * position.
	 */
	private int originalIndex = 0;
	private ImageView cursor = null;
	private Animation animation = null;
	private PullToRefreshListView listview1 = null;
	private PullToRefreshListView listview2 = null;
	private PullToRefreshListView listview3 = null;
	private FrameLayout more_btn;
	private Button return_btn;
	private TextView tvTag1;
	private TextView tvTag2;
	private TextView tvTag3;
	/**
	 * The direction of the pull that started the most recent refresh. A GetDataTask copies it when
	 * it is constructed.
	 */
	private PullToRefreshBase.Mode CurrentMode;
	/**
	 * Backing lists for tabs 0, 1 and 2. They are cleared or appended to in place, and then the
	 * matching adapter is notified.
	 */
	List<BasketsOrderListItemEntity> datas0 = new ArrayList<BasketsOrderListItemEntity>();
	List<BasketsOrderListItemEntity> datas1 = new ArrayList<BasketsOrderListItemEntity>();
	List<BasketsOrderListItemEntity> datas2 = new ArrayList<BasketsOrderListItemEntity>();
	/**
	 * 1-based page numbers per tab, reset to 1 by a pull-down or first load and incremented by a
	 * pull-up.
	 */
	private int page1 = 1;
	private int page2 = 1;
	private int page3 = 1;
	private boolean firstFlag = true;
	private String menu_id = "0";
	/**
	 * True until the first task for that tab (refresh or first load) completes; while true,
	 * onPreExecute shows the progress overlay.
	 */
	private boolean firstFlag1 = true;
	private boolean firstFlag2 = true;
	private boolean firstFlag3 = true;
	private MyCardOrdersAdapter adapter1;
	private MyCardOrdersAdapter adapter2;
	private MyCardOrdersAdapter adapter3;
	private boolean firstPageload1 = true;
	/**
	 * Ensure tabs 1 and 2 start their first load only on their first selection.
	 */
	private boolean firstPageload2 = true;
	private boolean firstPageload3 = true;
	/**
	 * No-data layouts, shown in a tab's frame when its first load returns an empty list.
	 */
	View nonview1;
	View nonview2;
	View nonview3;
	/**
	 * Layouts holding each tab's pull-to-refresh list, swapped into the tab's frame after a first
	 * load.
	 */
	View hasview1;
	View hasview2;
	View hasview3;
	/**
	 * Per-tab containers (content_fl inside each pager page) that hold either the list layout or
	 * the no-data layout.
	 */
	FrameLayout fl1;
	FrameLayout fl2;
	FrameLayout fl3;
	private View view;
	private FrameLayout main_frame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cards_order);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		// The overlay is built once and re-added and removed by GetDataTask around each load.
		view = getProgressBarView("正在加载页面...");
		initUi();
		// First load of tab 0. menu_id is still "0" here, so onPreExecute shows the overlay.
		new GetDataTask().execute("3");
		Intent intent = getIntent();
		String sucsses = intent.getStringExtra("sucsses");
		// Runs after initUi so the pager and its listener exist. Moving from page 0 fires
		// onPageSelected, which starts that tab's first load. If both extras are present, tab 2
		// wins because it is applied last.
		if (sucsses != null) {
			vpViewPager.setCurrentItem(1);
		}
		String jihuo = intent.getStringExtra("jihuo");
		if(jihuo!=null){
			vpViewPager.setCurrentItem(2);
		}
	}

	public void initUi() {
		// 更多
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);
		// 返回按钮
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		tvTag1 = (TextView) findViewById(R.id.tvTag1);
		tvTag2 = (TextView) findViewById(R.id.tvTag2);
		tvTag3 = (TextView) findViewById(R.id.tvTag3);
		tvTag1.setOnClickListener(this);
		tvTag2.setOnClickListener(this);
		tvTag3.setOnClickListener(this);

		views = new ArrayList<View>();
		views.add(LayoutInflater.from(this).inflate(R.layout.content_ke1, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.content_ke2, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.content_ke3, null));

		vpViewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter receives the three inflated pages in order, so pager position N shows
		// views.get(N).
		vpViewPager.setAdapter(new MyViewPagerAdapter(views));
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Pass the page count so each tab slot is screen width / 3 wide.
		initCursor(views.size());

		MyViewPagerAdapter myPagerAdapter = (MyViewPagerAdapter) vpViewPager
				.getAdapter();
		// Each page's content_fl frame is looked up once here and kept in fl1–fl3.
		View v1 = myPagerAdapter.getItemAtPosition(0);
		View v2 = myPagerAdapter.getItemAtPosition(1);
		View v3 = myPagerAdapter.getItemAtPosition(2);

		fl1 = (FrameLayout) v1.findViewById(R.id.content_fl);
		fl2 = (FrameLayout) v2.findViewById(R.id.content_fl);
		fl3 = (FrameLayout) v3.findViewById(R.id.content_fl);

		hasview1 = getView(R.layout.order_listview1);
		hasview2 = getView(R.layout.order_listview2);
		hasview3 = getView(R.layout.order_listview3);

		nonview1 = getView(R.layout.no_data_view1);
		nonview2 = getView(R.layout.no_data_view2);
		nonview3 = getView(R.layout.no_data_view3);

		listview1 = (PullToRefreshListView) hasview1
				.findViewById(R.id.nonPaymentListView);
		listview2 = (PullToRefreshListView) hasview2
				.findViewById(R.id.dispatchingListView);
		listview3 = (PullToRefreshListView) hasview3
				.findViewById(R.id.historyListView);
		// The type string is the task code for that tab's refresh, so "0" reloads listview1, "1"
		// listview2 and "2" listview3.
		setRefreshListener(listview1, "0");
		setRefreshListener(listview2, "1");
		setRefreshListener(listview3, "2");

		ListView listView1 = listview1.getRefreshableView();
		ListView listView2 = listview2.getRefreshableView();
		ListView listView3 = listview3.getRefreshableView();

		// The string argument for each adapter ("1", "2", "3") is the tab number counted from 1,
		// while the task codes count from 0.
		adapter1 = new MyCardOrdersAdapter(main_frame, "1", this, datas0);
		adapter2 = new MyCardOrdersAdapter(main_frame, "2", this, datas1);
		adapter3 = new MyCardOrdersAdapter(main_frame, "3", this, datas2);

		// BOTH allows pulling from either end. getCurrentMode later reports which end started the
		// refresh, and that picks reload or next page.
		listview1.setMode(PullToRefreshBase.Mode.BOTH);
		listview2.setMode(PullToRefreshBase.Mode.BOTH);
		listview3.setMode(PullToRefreshBase.Mode.BOTH);

		listView1.setAdapter(adapter1);
		listView2.setAdapter(adapter2);
		listView3.setAdapter(adapter3);
	}

	// 初始化游标
	public void initCursor(int tagNum) {
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080-pixel screen, 3 tabs and a 120-pixel cursor give (360 - 120) / 2 = 120
		// pixels of margin on each side.
		offset = (dm.widthPixels / tagNum - cursorWidth) / 2;
		cursor = (ImageView) this.findViewById(R.id.ivCursor);
		Matrix matrix = new Matrix();
		// The image matrix places the cursor under the first tab. The TranslateAnimation moves it
		// further from there.
		matrix.setTranslate(offset, 0);

		cursor.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			this.finish();
			break;
		case R.id.tvTag1:
			vpViewPager.setCurrentItem(0);
			break;
		case R.id.tvTag2:
			vpViewPager.setCurrentItem(1);
			break;
		case R.id.tvTag3:
			vpViewPager.setCurrentItem(2);
			break;
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// one is a full tab-slot width. With the example in initCursor, one = 120*2 + 120 =
			// 360 and two = 720, which are the x offsets of tabs 1 and 2 from tab 0.
			int one = offset * 2 + cursorWidth;
			int two = one * 2;

			// The old index gives the animation's start x and the new position its end x. menu_id
			// is set before any task starts, so that task's onPreExecute uses the new tab.
			switch (originalIndex) {
			case 0:
				if (position == 1) {
					menu_id = "1";
					if (firstPageload2) {
						// Runs only on the first selection of tab 1. Later visits keep the loaded
						// list, and reloading happens by pulling.
						new GetDataTask().execute("4");
						firstPageload2 = false;
					}
					animation = new TranslateAnimation(0, one, 0, 0);
				}
				if (position == 2) {
					menu_id = "2";
					if (firstPageload3) {
						new GetDataTask().execute("5");
						firstPageload3 = false;
					}
					animation = new TranslateAnimation(0, two, 0, 0);
				}
				break;
			case 1:
				if (position == 0) {
					menu_id = "0";
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				if (position == 2) {
					menu_id = "2";
					if (firstPageload3) {
						new GetDataTask().execute("5");
						firstPageload3 = false;
					}
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			case 2:
				if (position == 1) {
					menu_id = "1";
					if (firstPageload2) {
						new GetDataTask().execute("4");
						firstPageload2 = false;
					}
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				if (position == 0) {
					menu_id = "0";
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			}
			// setFillAfter keeps the cursor at the end position after the 300 ms slide, and the
			// next slide starts from that same x.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			// Saved so the next selection animates from this tab.
			originalIndex = position;
		}
	}

	/**
	 * 给主页面listview设置刷新事件
	 * 
	 * @param listview
	 */
	public void setRefreshListener(
			com.handmark.pulltorefresh.library.PullToRefreshListView listview,
			final String type) {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Must be set before the task is created: the task copies it and reads the copy in
				// both doInBackground and onPostExecute.
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A new task per refresh. It reads the type as params[0] and copies CurrentMode,
				// which was set just above.
				new GetDataTask().execute(type);
			}
		});
	}

	private class GetDataTask extends
			AsyncTask<String, Void, List<BasketsOrderListItemEntity>> {
		// 每个任务记下自己的数据类型和刷新方向，后起的任务不会改掉它
		private String dataType;
		private PullToRefreshBase.Mode CurrentMode = MyCardsOrderActivity.this.CurrentMode;

		@Override
		protected List<BasketsOrderListItemEntity> doInBackground(
				String... params) {
			String url = "";
			// Codes "0"–"2" are pull refreshes that use CurrentMode. Codes "3"–"5" are first loads
			// that always request page 1. Any other code leaves the query empty.
			if (params[0].equals("0")) {
				// dataType is a field of this task, so onPostExecute branches on this task's code.
				dataType = "0";
				try {
					// Waits two seconds before building the query. An interrupt is ignored, and
					// the request still runs.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				// PULL_FROM_START (pull down) restarts at page 1. Any other mode, meaning a pull
				// from the end, asks for the next page.
				if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					// 下拉刷新
					page1 = 1;
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&state=0" + "&page=" + page1;
				} else { // 上拉加载
					// The counter is raised before the result is known. onPostExecute lowers it
					// again if this page comes back null or empty.
					page1++;
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&state=0" + "&page=" + page1;
				}

			}
			if (params[0].equals("1")) {
				dataType = "1";
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					// 下拉刷新
					page2 = 1;
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&state=1" + "&page=" + page2;
				} else { // 上拉加载
					page2++;
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&state=1" + "&page=" + page2;
				}

			}
			if (params[0].equals("2")) {
				dataType = "2";
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					// 下拉刷新
					page3 = 1;
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&state=2" + "&page=" + page3;
				} else { // 上拉加载
					page3++;
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&state=2" + "&page=" + page3;
				}

			}

			// First loads set dataType to their own code, so onPostExecute can choose between the
			// list layout and the empty layout.
			if (params[0].equals("3")) {
				dataType = "3";
				page1 = 1;
				url = "m_id="
						+ SharedPreferencesUtil.gainData(context, "m_id")
						+ "&state=0" + "&page=" + page1;
			}

			if (params[0].equals("4")) {
				dataType = "4";
				page2 = 1;
				url = "m_id="
						+ SharedPreferencesUtil.gainData(context, "m_id")
						+ "&state=1" + "&page=" + page2;
			}

			if (params[0].equals("5")) {
				dataType = "5";
				page3 = 1;
				url = "m_id="
						+ SharedPreferencesUtil.gainData(context, "m_id")
						+ "&state=2" + "&page=" + page3;
			}

			// The query string carries the member id from SharedPreferences, the tab's order state
			// and the page. A null result is treated as a failed request in onPostExecute.
			return DataService.BasketsOrderList(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay depends on the currently selected tab (menu_id) and that tab's
			// firstFlag, not on this task's code.
			if (menu_id.equals("0")) {
				if (firstFlag1) {
					// Removing first makes sure the overlay is never added twice while it is still
					// attached, for example when tab 0's and tab 1's first loads overlap.
					main_frame.removeView(view);
					main_frame.addView(view);
				}
			}

			if (menu_id.equals("1")) {
				if (firstFlag2) {
					main_frame.removeView(view);
					main_frame.addView(view);
				}
			}

			if (menu_id.equals("2")) {
				if (firstFlag3) {
					main_frame.removeView(view);
					main_frame.addView(view);
				}
			}

		}

		@Override
		protected void onPostExecute(List<BasketsOrderListItemEntity> result) {

			super.onPostExecute(result);
			// The overlay is removed after every task, whether the load succeeded or not.
			main_frame.removeView(view);
			if (dataType.equals("0")) {
				if (result != null) {
					// Pull down replaces the list with page 1. Pull up appends the new page. A
					// null result leaves the list unchanged.
					if (CurrentMode == PullToRefreshBase.Mode.PULL_FROM_START) {
						// 下拉刷新
						datas0.clear();
						for (int i = 0; i < result.size(); i++) {
							datas0.add(result.get(i));
						}
					} else {
						// 上拉加载
						for (int i = 0; i < result.size(); i++) {
							datas0.add(result.get(i));
						}
					}
					adapter1.notifyDataSetChanged();
				}
				// 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
				if ((result == null || result.size() == 0) && CurrentMode != PullToRefreshBase.Mode.PULL_FROM_START) {
					// Example: page1 is 2, a pull-up raises it to 3, and page 3 comes back empty,
					// so page1 returns to 2 and the next pull-up asks for page 3 again.
					page1--;
				}
				// Ends the spinner whether or not data arrived, so the list can be pulled again.
				listview1.onRefreshComplete();
			}

			if (dataType.equals("1")) {
				if (result != null) {
					if (CurrentMode == PullToRefreshBase.Mode.PULL_FROM_START) {
						// 下拉刷新
						datas1.clear();
						for (int i = 0; i < result.size(); i++) {
							datas1.add(result.get(i));
						}
					} else {
						// 上拉加载
						for (int i = 0; i < result.size(); i++) {
							datas1.add(result.get(i));
						}
					}
					adapter2.notifyDataSetChanged();
				}
				// 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
				if ((result == null || result.size() == 0) && CurrentMode != PullToRefreshBase.Mode.PULL_FROM_START) {
					page2--;
				}
				listview2.onRefreshComplete();
			}
			if (dataType.equals("2")) {
				if (result != null) {
					if (CurrentMode == PullToRefreshBase.Mode.PULL_FROM_START) {
						// 下拉刷新
						datas2.clear();
						for (int i = 0; i < result.size(); i++) {
							datas2.add(result.get(i));
						}
					} else {
						// 上拉加载
						for (int i = 0; i < result.size(); i++) {
							datas2.add(result.get(i));
						}
					}
					adapter3.notifyDataSetChanged();
				}
				// 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
				if ((result == null || result.size() == 0) && CurrentMode != PullToRefreshBase.Mode.PULL_FROM_START) {
					page3--;
				}
				listview3.onRefreshComplete();
			}

			if (dataType.equals("3")) {
				// 触发页面 加载第一页的数据
				if (result != null) {
					// A non-empty first page replaces tab 0's frame content with the list and
					// fills datas0. An empty page shows nonview1 instead.
					if (result.size() != 0) {
						fl1.removeAllViews();
						fl1.addView(hasview1);
						datas0.clear();
						for (int i = 0; i < result.size(); i++) {
							datas0.add(result.get(i));
						}
						adapter1.notifyDataSetChanged();
					} else {// 不显示 listview 显示空白页面
						fl1.removeAllViews();
						fl1.addView(nonview1);
					}
				} else {
					// On a failed request the list layout is shown, not the no-data page, so the
					// user can pull it to retry.
					fl1.removeAllViews();
					fl1.addView(hasview1);
					showMsg("网络请求异常,请重新尝试");
				}
			}
			if (dataType.equals("4")) {
				// 触发页面 加载第一页的数据
				if (result != null) {
					if (result.size() != 0) {
						fl2.removeAllViews();
						fl2.addView(hasview2);
						datas1.clear();
						for (int i = 0; i < result.size(); i++) {
							datas1.add(result.get(i));
						}
						adapter2.notifyDataSetChanged();
					} else {// 不显示 listview 显示空白页面
						fl2.removeAllViews();
						fl2.addView(nonview2);
					}
				} else {
					fl2.removeAllViews();
					fl2.addView(hasview2);
					showMsg("网络请求异常,请重新尝试");
				}
			}
			if (dataType.equals("5")) {
				// 触发页面 加载第一页的数据
				if (result != null) {
					if (result.size() != 0) {
						fl3.removeAllViews();
						fl3.addView(hasview3);
						datas2.clear();
						for (int i = 0; i < result.size(); i++) {
							datas2.add(result.get(i));
						}
						adapter3.notifyDataSetChanged();
					} else {// 不显示 listview 显示空白页面
						fl3.removeAllViews();
						fl3.addView(nonview3);
					}
				} else {
					fl3.removeAllViews();
					fl3.addView(hasview3);
					showMsg("网络请求异常,请重新尝试！");
				}
			}
			// Any finished task for a tab, refresh or first load, turns off the overlay for that
			// tab in later onPreExecute calls.
			if (dataType.equals("0") || dataType.equals("3")) {
				firstFlag1 = false;
			}
			if (dataType.equals("1") || dataType.equals("4")) {
				firstFlag2 = false;
			}
			if (dataType.equals("2") || dataType.equals("5")) {
				firstFlag3 = false;
			}
		}
	}

}
