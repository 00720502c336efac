/*
 * Shows the user's orders in three swipeable tabs, each holding a pull-to-refresh list with its
 * own data list, adapter and page counter. onCreate loads the first page of tab 0, and the first
 * visit to tab 1 or 2 loads that tab's first page; after that, pulling from the top reloads page 1
 * and pulling from the bottom appends the next page. Every load runs through GetDataTask, whose
 * string type picks both the tab and the kind of load. onPostExecute either swaps the tab frame
 * between a list layout and a no-data layout or resets or extends the list. A cursor image under
 * the tab labels slides to the selected tab.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.MyOrdersAdapter;
import com.torridex.yigu_android_v1.adapter.MyViewPagerAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.OrderEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements OnClickListener {
	private ViewPager vpViewPager = null;
	MyViewPagerAdapter myPagerAdapter;

	private List<View> views = null;
	private int originalIndex = 0;

	private TextView tvTag1, tvTag2, tvTag3;

	private ImageView cursor = null;
	private Animation animation = null;

	private int offset;
	private int cursorWidth;

	private PullToRefreshListView nonPaymentListView = null;
	private PullToRefreshListView dispatchingListView = null;
	private PullToRefreshListView historyListView = null;

	List<OrderEntity> datas = new ArrayList<OrderEntity>();
	List<OrderEntity> datas1 = new ArrayList<OrderEntity>();
	List<OrderEntity> datas2 = new ArrayList<OrderEntity>();
	private MyOrdersAdapter adapter1, adapter2, adapter3;

	private FrameLayout main_frame;
	private View view;

	private Mode CurrentMode;

	private int page1 = 1;
	private int page2 = 1;
	private int page3 = 1;

	private String menu_id = "0";

	private FrameLayout more_btn;
	private Button return_btn;

	FrameLayout fl1;
	FrameLayout fl2;
	FrameLayout fl3;

	private boolean firstFlag1 = true;
	private boolean firstFlag2 = true;
	private boolean firstFlag3 = true;

	View hasview1;
	View hasview2;
	View hasview3;

	View nonview1;
	View nonview2;
	View nonview3;

	private boolean firstPageload1 = true;
	private boolean firstPageload2 = true;
	private boolean firstPageload3 = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_order);

		main_frame = (FrameLayout) this.findViewById(R.id. main_frame);
		view = this.getProgressBarView("正在加载页面...");

		initUi();
		// Type "3" is the first-page load for tab 0, whose query uses type=0.
		new GetDataTask().execute("3");

		// A non-empty "home" extra opens the activity on tab 1.
		String home = getIntent().getStringExtra("home");
		if (home != null && !home.equals("")) {
			vpViewPager.setCurrentItem(1);
		}
	}

	public void initUi() {

		more_btn = (FrameLayout) this.findViewById(R.id. more_btn);
		showPopOne(more_btn);

		tvTag1 = (TextView) this.findViewById(R.id. tvTag1);
		tvTag2 = (TextView) this.findViewById(R.id. tvTag2);
		tvTag3 = (TextView) this.findViewById(R.id. tvTag3);
		tvTag1.setOnClickListener(this);
		tvTag2.setOnClickListener(this);
		tvTag3.setOnClickListener(this);

		return_btn = (Button) this.findViewById(R.id. return_btn);
		return_btn.setOnClickListener(this);

		views = new ArrayList<View>();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The order of these views sets the page index, and therefore which tab each task type and
		// cursor position refers to.
		views.add(layoutInflater.inflate(R.layout. content_ke1, null));
		views.add(layoutInflater.inflate(R.layout. content_ke2, null));
		views.add(layoutInflater.inflate(R.layout. content_ke3, null));

		vpViewPager = (ViewPager) findViewById(R.id. viewpager);
		MyViewPagerAdapter adapter = new MyViewPagerAdapter(views);
		vpViewPager.setAdapter(adapter);
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		initCursor(views.size());

		myPagerAdapter = (MyViewPagerAdapter) vpViewPager.getAdapter();

		View v1 = myPagerAdapter.getItemAtPosition(0);

		View v2 = myPagerAdapter.getItemAtPosition(1);

		View v3 = myPagerAdapter.getItemAtPosition(2);

		// Each page's content_fl frame later holds either its list layout or its no-data layout,
		// chosen by the first-load result.
		fl1 = (FrameLayout) v1.findViewById(R.id.content_fl);

		fl2 = (FrameLayout) v2.findViewById(R.id.content_fl);

		fl3 = (FrameLayout) v3.findViewById(R.id.content_fl);

		// Each tab's list layout and no-data layout are built once here and only swapped in and
		// out of the frames afterwards.
		hasview1 = this.getView(R.layout. order_listview1);

		hasview2 = this.getView(R.layout. order_listview2);

		hasview3 = this.getView(R.layout. order_listview3);

		nonview1 = this.getView(R.layout. no_data_view1);

		nonview2 = this.getView(R.layout. no_data_view2);

		nonview3 = this.getView(R.layout. no_data_view3);

		nonPaymentListView = (PullToRefreshListView) hasview1
				.findViewById(R.id. nonPaymentListView);

		dispatchingListView = (PullToRefreshListView) hasview2
				.findViewById(R.id. dispatchingListView);

		historyListView = (PullToRefreshListView) hasview3
				.findViewById(R.id. historyListView);

		// The type string passed here is what a pull on this list sends to GetDataTask, so "0"-"2"
		// tie each list to its tab's data, page counter and adapter.
		setRefreshListener(nonPaymentListView, "0");
		setRefreshListener(dispatchingListView, "1");
		setRefreshListener(historyListView, "2");

		ListView dispatchinglv = dispatchingListView.getRefreshableView();
		ListView nonPaymentlv = nonPaymentListView.getRefreshableView();
		ListView historylv = historyListView.getRefreshableView();

		// The adapters share the very list objects the tasks fill, so onPostExecute must change
		// datas, datas1 and datas2 in place and then notify the adapter.
		adapter1 = new MyOrdersAdapter(main_frame, "1", this, datas);
		adapter2 = new MyOrdersAdapter(main_frame, "2", this, datas1);
		adapter3 = new MyOrdersAdapter(main_frame, "3", this, datas2);

		// BOTH enables a pull from the start, which reloads page 1, and a pull from the end, which
		// fetches the next page.
		nonPaymentListView.setMode(Mode.BOTH);
		dispatchingListView.setMode(Mode.BOTH);
		historyListView.setMode(Mode.BOTH);

		nonPaymentlv.setAdapter(adapter1);
		dispatchinglv.setAdapter(adapter2);
		historylv.setAdapter(adapter3);

	}

	/**
	 * Centres the cursor under the first of tagNum equal-width tags by shifting its image with a
	 * matrix.
	 */
	public void initCursor(int tagNum) {
		cursorWidth = BitmapFactory.decodeResource(this.getResources(),
				R.drawable. cursor).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// For example, a 1080 px wide screen with 3 tags and a 60 px cursor gives (360 - 60) / 2 =
		// 150 px on each side.
		offset = (dm.widthPixels / tagNum - cursorWidth) / 2;
		cursor = (ImageView) this.findViewById(R.id. ivCursor);
		Matrix matrix = new Matrix();
		matrix.setTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id. return_btn:
			this.finish();
			break;
		case R.id. tvTag1:
			vpViewPager.setCurrentItem(0);
			break;
		case R.id. tvTag2:
			vpViewPager.setCurrentItem(1);
			break;
		case R.id. tvTag3:
			vpViewPager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * Tracks the previous page in originalIndex so that the cursor animates from the old tag to
	 * the new one and each tab's first load starts once.
	 */
	class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// one is the distance between adjacent tag positions: with offset 150 and cursor 60 it
			// is 360, and two is 720 for a jump across two tags.
			int one = offset * 2 + cursorWidth;
			int two = one * 2;
			// Tab 0 never starts a load here because onCreate has already loaded it.
			switch (originalIndex) {
			case 0:
				if (arg0 == 1) {
					menu_id = "1";
					// The firstPageload flags let the first-page load run only once per tab; after
					// that, its data changes only through pulls.
					if (firstPageload2) {
						new GetDataTask().execute("4");
						firstPageload2 = false;
					}
					animation = new TranslateAnimation(0, one, 0, 0);
				}
				if (arg0 == 2) {
					menu_id = "2";
					if (firstPageload3) {
						new GetDataTask().execute("5");
						firstPageload3 = false;
					}
					animation = new TranslateAnimation(0, two, 0, 0);
				}
				break;
			case 1:
				if (arg0 == 0) {
					menu_id = "0";
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				if (arg0 == 2) {
					menu_id = "2";
					if (firstPageload3) {
						new GetDataTask().execute("5");
						firstPageload3 = false;
					}
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			case 2:
				if (arg0 == 1) {
					menu_id = "1";
					if (firstPageload2) {
						new GetDataTask().execute("4");
						firstPageload2 = false;
					}
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				if (arg0 == 0) {
					menu_id = "0";
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			default:
				break;
			}
			// The animation does not move the view itself, so fill-after keeps the cursor drawn at
			// its end point, which the next switch uses as its start.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			originalIndex = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Links a list's pull gesture to a GetDataTask of the given type after stamping the pull
	 * header with the current date and time.
	 */
	public void setRefreshListener(PullToRefreshListView listview,
			final String type) {
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = null;
				int flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
				label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), flags);
				// Stores the mode of the latest pull in one field shared by all three lists. The task
				// created next copies it, and its doInBackground and onPostExecute read the copy to
				// choose between reset and append.
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new GetDataTask().execute(type);
			}
		});
	}

	// Types "0"-"2" refresh or page a tab's list, "3"-"5" load a tab's first page.
	private class GetDataTask extends AsyncTask<String, Void, List<OrderEntity>> {
		// 每个任务记自己的类型和刷新方向：先后两个任务不会把结果放错标签页，也不会把加载更多当成刷新
		private String dataType;
		/**
		 * The copy is taken when the task is constructed, right after onRefresh has set the
		 * activity field; types "3"-"5" never read it, so for them it may still be null.
		 */
		private Mode CurrentMode = MyOrderActivity.this.CurrentMode;

		@Override
		protected List<OrderEntity> doInBackground(String... params) {
			String url = "";
			if (params[0].equals("0")) {
				dataType = "0";
				try {
					// Only pull types wait two seconds; first-page loads start at once.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}

				// Pulling from the top restarts at page 1. Pulling from the bottom asks for the
				// next page. The page counter is advanced before the request; onPostExecute steps it
				// back if the request fails or brings no rows.
				if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
					page1 = 1;
					// The query carries the stored m_id, the tab index as type (not the task type)
					// and the page number.
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&type=0&page=" + page1;
				} else {
					page1 = page1 + 1;
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&type=0&page=" + page1;
				}
			}

			if (params[0].equals("1")) {
				dataType = "1";
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}

				if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
					page2 = 1;
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&type=1&page=" + page2;
				} else {
					page2 = page2 + 1;
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&type=1&page=" + page2;
				}
			}

			if (params[0].equals("2")) {
				dataType = "2";
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}

				if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
					page3 = 1;
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&type=2&page=" + page3;
				} else {
					page3 = page3 + 1;
					url = "m_id="
							+ SharedPreferencesUtil.gainData(context, "m_id")
							+ "&type=2&page=" + page3;
				}
			}

			// First-page loads always request page 1 and map types "3", "4", "5" to query types 0,
			// 1, 2.
			if (params[0].equals("3")) {
				dataType = "3";
				page1 = 1;
				url = "m_id="
						+ SharedPreferencesUtil.gainData(context, "m_id")
						+ "&type=0&page=" + page1;

			}

			if (params[0].equals("4")) {
				dataType = "4";
				page2 = 1;
				url = "m_id="
						+ SharedPreferencesUtil.gainData(context, "m_id")
						+ "&type=1&page=" + page2;

			}

			if (params[0].equals("5")) {
				dataType = "5";
				page3 = 1;
				url = "m_id="
						+ SharedPreferencesUtil.gainData(context, "m_id")
						+ "&type=2&page=" + page3;

			}

			// onPostExecute treats a null result as a failed request and an empty list as having
			// no rows.
			return DataService.getOrderList(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (menu_id.equals("0") && firstFlag1) {
				// Removing the view before adding it keeps it from being added twice, since
				// addView fails on a view that already has a parent.
				main_frame.removeView(view);
				main_frame.addView(view);
			}
			if (menu_id.equals("1") && firstFlag2) {
				main_frame.removeView(view);
				main_frame.addView(view);
			}
			if (menu_id.equals("2") && firstFlag3) {
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected void onPostExecute(List<OrderEntity> result) {
			super.onPostExecute(result);
			// The overlay is removed whatever the result, so a failed request does not leave it on
			// screen.
			main_frame.removeView(view);

			if (dataType.equals("0")) {
				if (result != null) {
					if (result.size() != 0) {
						// A pull from the start replaces the rows, while a pull from the end
						// appends to them. For example, page1 at 3 becomes 4 for the request, and
						// an empty reply steps it back to 3.
						if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
							datas.clear();
							for (int i = 0; i < result.size(); i++) {
								datas.add(result.get(i));
							}

						} else {
							for (int i = 0; i < result.size(); i++) {
								datas.add(result.get(i));
							}
						}
					} else {
						// An empty reply keeps the rows already shown.
						showMsg("没有更多数据");

					}

					adapter1.notifyDataSetChanged();
				}
				// 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
				if ((result == null || result.size() == 0) && CurrentMode.compareTo(Mode.PULL_FROM_START) != 0) {
					page1--;
				}
				// The pull header is reset on every outcome, including a null result.
				nonPaymentListView.onRefreshComplete();
			}

			if (dataType.equals("1")) {
				if (result != null) {
					if (result.size() != 0) {
						if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
							datas1.clear();
							for (int i = 0; i < result.size(); i++) {
								datas1.add(result.get(i));
							}

						} else {
							for (int i = 0; i < result.size(); i++) {
								datas1.add(result.get(i));
							}
						}
					} else {
						showMsg("没有更多数据");

					}

					adapter2.notifyDataSetChanged();
				}
				// 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
				if ((result == null || result.size() == 0) && CurrentMode.compareTo(Mode.PULL_FROM_START) != 0) {
					page2--;
				}
				dispatchingListView.onRefreshComplete();
			}

			if (dataType.equals("2")) {
				if (result != null) {
					if (result.size() != 0) {
						if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
							datas2.clear();
							for (int i = 0; i < result.size(); i++) {
								datas2.add(result.get(i));
							}

						} else {
							for (int i = 0; i < result.size(); i++) {
								datas2.add(result.get(i));
							}
						}
					} else {
						showMsg("没有更多数据");

					}

					adapter3.notifyDataSetChanged();
				}
				// 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
				if ((result == null || result.size() == 0) && CurrentMode.compareTo(Mode.PULL_FROM_START) != 0) {
					page3--;
				}
				historyListView.onRefreshComplete();
			}

			// On a first load, rows show the list layout and an empty reply shows the no-data
			// layout. A null result shows the empty list layout with an error message, so its
			// pull-to-refresh stays reachable.
			if (dataType.equals("3")) {
				if (result != null) {
					if (result.size() != 0) {
						fl1.removeAllViews();
						fl1.addView(hasview1);
						datas.clear();
						for (int i = 0; i < result.size(); i++) {
							datas.add(result.get(i));
						}
						adapter1.notifyDataSetChanged();
					} else {
						fl1.removeAllViews();
						fl1.addView(nonview1);

					}
				} else {
					fl1.removeAllViews();
					fl1.addView(hasview1);
					showMsg("网络请求异常,请重新尝试！");
				}
			}

			if (dataType.equals("4")) {
				if (result != null) {
					if (result.size() != 0) {
						fl2.removeAllViews();
						fl2.addView(hasview2);
						datas1.clear();
						for (int i = 0; i < result.size(); i++) {
							datas1.add(result.get(i));
						}
						adapter2.notifyDataSetChanged();
					} else {
						fl2.removeAllViews();
						fl2.addView(nonview2);

					}
				} else {
					fl2.removeAllViews();
					fl2.addView(hasview2);
					showMsg("网络请求异常,请重新尝试！");
				}
			}

			if (dataType.equals("5")) {
				if (result != null) {
					if (result.size() != 0) {
						fl3.removeAllViews();
						fl3.addView(hasview3);
						datas2.clear();
						for (int i = 0; i < result.size(); i++) {
							datas2.add(result.get(i));
						}
						adapter3.notifyDataSetChanged();
					} else {
						fl3.removeAllViews();
						fl3.addView(nonview3);

					}
				} else {
					fl3.removeAllViews();
					fl3.addView(hasview3);
					showMsg("网络请求异常,请重新尝试！");
				}
			}

			// A result of either kind for a tab clears its firstFlag, so later tasks for that tab
			// do not show the overlay.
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
