/*
 * Shows the signed-in member's saved items in a pull-to-refresh list and loads them in pages from
 * DataService on background tasks. onCreate starts an initial load of page 1. Each later pull
 * starts another task, and the pull's direction decides whether the page counter resets to 1 or
 * moves forward. Each result replaces or extends the shared data list behind the adapter. Tapping
 * a row opens product or menu detail according to the item's type.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.MenuDetailActivity;
import com.torridex.yigu_android_v1.activity.ProductDetailActivity;
import com.torridex.yigu_android_v1.adapter.MyCollectAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.CollectEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectActivity extends BaseActivity implements OnClickListener {

	// header
	private Button return_btn; // 返回按钮
	private FrameLayout more_btn; // 更多按钮

	// 收藏页控件
	private FrameLayout main_frame; // 主控制模块
	/**
	 * Progress overlay built once in onCreate. It is added to main_frame before a load only while
	 * firstFlag is true, and removed when any task finishes.
	 */
	private View view;
	private PullToRefreshListView collect_lv; // 收藏列表控件
	private MyCollectAdapter adapter;
	private List<CollectEntity> data = new ArrayList<CollectEntity>();
	/**
	 * Direction of the latest pull, set by the refresh listener. It stays null until the first
	 * pull, but the initial load never reads it because every use first checks for dataType "0".
	 */
	private Mode CurrentMode;
	/**
	 * Cleared at the end of the first onPostExecute, so only loads started before then show the
	 * overlay.
	 */
	private boolean firstFlag = true;

	// data
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);

		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");

		// 设置header
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);

		// 渲染收藏控件
		collect_lv = (PullToRefreshListView) findViewById(R.id.collect_lv);
		setRefreshListener(collect_lv);
		ListView collectListView = collect_lv.getRefreshableView();
		adapter = new MyCollectAdapter(this, data);
		// BOTH lets the user pull from the start to reload and from the end to fetch the next
		// page.
		collect_lv.setMode(Mode.BOTH);
		collectListView.setAdapter(adapter);
		new GetDataTask().execute("1");

		collect_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one higher than the data index, so the first item, at
				// position 1, reads data.get(0). Type "1" opens product detail, type "2" opens
				// menu detail, and any other type does nothing.
				if (data.get(position - 1).getType().equals("1")) {
					Intent intent = new Intent(
							context,
							ProductDetailActivity.class);
					intent.putExtra("goods_id", data.get(position - 1).getGoods_id());
					context.startActivity(intent);
				}
				if (data.get(position - 1).getType().equals("2")) {
					Intent intent = new Intent(
							context,
							MenuDetailActivity.class);
					intent.putExtra("menu_id", data.get(position - 1).getGoods_id());
					context.startActivity(intent);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			MyCollectActivity.this.finish();
			break;
		}
	}

	public void setRefreshListener(PullToRefreshListView listview) {
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Builds an abbreviated date-and-time label for now, shown as the last-updated
				// text.
				int flags = DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_ABBREV_ALL;
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						flags);
				// The mode is stored before the task is created: the task copies it, and both
				// doInBackground and onPostExecute read the copy to pick paging and merging.
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new GetDataTask().execute("0");
			}
		});
	}

	private class GetDataTask extends
			AsyncTask<String, Void, List<CollectEntity>> {
		// 每个任务记下自己的数据类型和刷新方向，后起的任务不会改掉它
		private String dataType; // "0"代表下拉加载 "1"代表初始化
		/**
		 * Set when the task is constructed on the UI thread, so a pull that starts later cannot
		 * change this task's direction.
		 */
		private Mode CurrentMode = MyCollectActivity.this.CurrentMode;

		@Override
		protected List<CollectEntity> doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("m_id",
					SharedPreferencesUtil.gainData(MyCollectActivity.context,
							"m_id"));
			if (arg0[0].equals("0")) {
				dataType = "0";
				// A pull from the start resets the counter to 1. A pull from the end at page 2
				// requests page 3.
				if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
					page = 1;
				} else {
					page++;
				}
				params.put("page", page + "");
				try {
					// Only pulls wait one second before the request, and an interruption is
					// ignored.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			if (arg0[0].equals("1")) {
				dataType = "1";
				params.put("page", "1");
			}
			// The member id comes from shared preferences. A null result is treated as a network
			// failure in onPostExecute.
			return DataService.getCollectList(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (firstFlag) {
				// Removing the overlay first keeps it from being added twice when two loads start
				// before the first one finishes.
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected void onPostExecute(List<CollectEntity> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			// 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
			if (dataType.equals("0") && CurrentMode.compareTo(Mode.PULL_FROM_START) != 0 && (result == null || result.size() == 0)) {
				// For example, an empty page 3 sets the counter back to 2, so the next pull from
				// the end asks for 3 again.
				page--;
			}
			if (result != null) {
				if (dataType.equals("0")) {
					if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0) {
						// A pull from the start replaces the list, while a pull from the end
						// appends to it.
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
					// Only pulls end the refresh animation, because the initial load starts
					// without one.
					collect_lv.onRefreshComplete();
				}
				if (dataType.equals("1")) {
					data.clear();
					for (int i = 0; i < result.size(); i++) {
						data.add(result.get(i));
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				// On failure the list is left as it was, and any refresh in progress is ended
				// before the message is shown.
				adapter.notifyDataSetChanged();
				collect_lv.onRefreshComplete();
				showMsg("网络异常，请检查您的网络");
			}
			firstFlag = false;

		}

	}

}
