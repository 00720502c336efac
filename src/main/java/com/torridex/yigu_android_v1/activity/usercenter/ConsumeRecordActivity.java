/*
 * Shows the consumption records of the user whose m_id is saved, in a pull-to-refresh list that
 * can reload from the top or extend from the bottom. onCreate builds the list and its adapter over
 * the shared data list, sets the refresh listener, then starts a GetDataTask with "1" for the
 * first page; each later pull starts another task with "0". The task sends m_id and a page number
 * to DataService in the background, then on the UI thread replaces or appends rows in data and
 * notifies the adapter. The page counter, data list and firstFlag are shared by every task.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.ConsermeRecordAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.ConsermeRecorEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumeRecordActivity extends BaseActivity implements OnClickListener {
	private Button return_btn;
	private FrameLayout more_btn;
	private PullToRefreshListView record_lv;
	private View view;		//存放progress视图
	private FrameLayout main_frame;
	
	/**
	 * Set only in onRefresh, and copied by the task created next. It is still null during the
	 * initial "1" load, which never reads it.
	 */
	private Mode CurrentMode ;
	List<ConsermeRecorEntity> data = new ArrayList<ConsermeRecorEntity>();
	ConsermeRecordAdapter adapter;
	/**
	 * True until the first task finishes; while it is true, onPreExecute covers main_frame with
	 * the progress view.
	 */
	private boolean firstFlag = true;
	/**
	 * Last page requested by a refresh; a pull-up that fails or brings no records steps it back.
	 * After the initial load it is 1, so the first pull-up asks for page 2.
	 */
	private int page = 1;
	private FrameLayout content_fl;//显示记录状态
	private View nonview,hasview; //无记录和有记录视图
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_record);
		
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPop(more_btn);
		
		content_fl = (FrameLayout) findViewById(R.id.content_fl);
		// Two alternate children for content_fl: nonview when the first load returns an empty
		// list, and hasview, which holds the list, in every other case.
		nonview = getView(R.layout.no_data_view1);
		hasview = getView(R.layout.xiaofei_records);
		// The list lives inside hasview rather than the activity layout, so it is found there and
		// only appears once hasview is added to content_fl.
		record_lv = (PullToRefreshListView) hasview.findViewById(R.id.record_lv);
		setRefreshListener(record_lv);
		ListView recordListView = record_lv.getRefreshableView();
		adapter = new ConsermeRecordAdapter(context, data);
		// BOTH allows pulling down, which reloads page 1, and pulling up, which appends the next
		// page.
		record_lv.setMode(Mode.BOTH);
		recordListView.setAdapter(adapter);
		
		// The first load always asks for page 1 and leaves page and CurrentMode untouched.
		new GetDataTask().execute("1");
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.return_btn:
			this.finish();
			break;
		}
	}
	
	public void setRefreshListener(PullToRefreshListView listview)
	{
		listview.setOnRefreshListener(new OnRefreshListener<ListView>()
        {
			@Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Must be set before the task is created below, because GetDataTask copies this
                // field when it is constructed.
                CurrentMode = refreshView.getCurrentMode();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new GetDataTask().execute("0");
            }
		});
	}

	private class GetDataTask extends AsyncTask<String, Void, List<ConsermeRecorEntity>>
	{
		// 每个任务记下自己的数据类型和刷新方向，后起的任务不会改掉它
		// dataType is written in doInBackground and read in onPostExecute: "1" is the initial load
		// and "0" is a refresh.
		private String dataType;
		private Mode CurrentMode = ConsumeRecordActivity.this.CurrentMode;

		@Override
		protected List<ConsermeRecorEntity> doInBackground(String... params) 
		{
			Map<String,String> map = new HashMap<String, String>();
			map.put("m_id", SharedPreferencesUtil.gainData(context, "m_id"));
			
			// 下拉刷新或上拉加载
			if(params[0].equals("0"))
			{
				dataType = "0";
				// Example: with page at 3, pulling down sets it to 1, and pulling up sets it to 4
				// and requests page 4.
				if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0)
				{
					page = 1;
				} 
				else
				{
					page ++;
				}
				map.put("page", page + "");
				try 
				{
					// Only refresh requests wait one second before the call; an interrupt is
					// ignored and the request goes ahead.
					Thread.sleep(1000);
				} catch (InterruptedException e)
				{
				}
			}
			if (params[0].equals("1"))
			{
				dataType = "1";
				map.put("page", "1");
			}
			// A null return is treated by onPostExecute as a failed request.
			return DataService.ConsermeRecorList(map);
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Removing first keeps addView from throwing when the view is still attached from an
			// earlier run.
			if (firstFlag)
			{
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}
		
		@Override
		protected void onPostExecute(List<ConsermeRecorEntity> result)
		{
			// Removed every time; this does nothing when the overlay was never added, as on
			// refreshes.
			main_frame.removeView(view);
			super.onPostExecute(result);
			if (dataType.equals("0"))
			{
				// A null result skips the adapter update but still reaches the page step-back and
				// onRefreshComplete below.
				if (result != null)
				{
					if (result.size() != 0) {
						// Pulling down replaces the list with page 1; pulling up appends the new
						// page after the rows already shown.
						if (CurrentMode.compareTo(Mode.PULL_FROM_START) == 0)
						{
							data.clear();
							for (int i = 0; i < result.size(); i++)
							{
								data.add(result.get(i));
							}
						} 
						else
						{
							for (int i = 0; i < result.size(); i++)
							{
								data.add(result.get(i));
							}
						}
					}
					else
					{
						// An empty page only shows a message, and the list keeps its old rows.
						showMsg("没有更多数据");
					}
					adapter.notifyDataSetChanged();
				}
				// 上拉加载失败或没有数据时页码退回，下次上拉再取这一页
				if ((result == null || result.size() == 0) && CurrentMode.compareTo(Mode.PULL_FROM_START) != 0)
				{
					// Example: page 2 was requested and came back empty, so page returns to 1 and
					// the next pull-up asks for 2 again.
					page--;
				}
				// Ends the pull animation whatever the result.
				record_lv.onRefreshComplete();
			}
			
			// The first load picks the content view: hasview with records, nonview for an empty
			// list, and hasview with an error message when the request failed, which keeps the
			// pull-to-refresh list available.
			if (dataType.equals("1"))
			{
				if (result != null) 
				{
					if (result.size() != 0)
					{
						content_fl.removeAllViews();
						content_fl.addView(hasview);
						data.clear();
						
						for (int i = 0; i < result.size(); i++)
						{
							data.add(result.get(i));
						}
						adapter.notifyDataSetChanged();
					}
					else
					{
						content_fl.removeAllViews();
						content_fl.addView(nonview);
					}
				} 
				else
				{
					content_fl.removeAllViews();
					content_fl.addView(hasview);
					showMsg("网络请求异常，请重新尝试");
				}
			}
			// Cleared after any result, so refreshes never show the full-screen overlay.
			firstFlag  = false;
		}
	}
	
	
}
