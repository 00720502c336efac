/*
 * Lists the child categories of the fixed parent "04" in a slide-expandable list. onCreate wires
 * the back button and the more menu, builds the adapter over the datas field and starts
 * DataAsyncTask. The task shows the loading view and fetches the categories in the background. On
 * success it replaces the contents of datas in place and notifies the adapter, so the adapter
 * keeps working on the same list object; on failure it shows a network error toast.
 */
package com.torridex.yigu_android_v1.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.MyExpandableListViewAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.NextClassEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每月送货上门界面
 */
public class MonthlyHomeDeliveryActivity extends BaseActivity implements View.OnClickListener{
	private FrameLayout main_frame,more_btn;
	private View view;
	//返回按钮
	private Button return_btn;
	private ActionSlideExpandableListView list;
	/**
	 * The adapter is built over datas, so new rows must be copied into that same list instead of
	 * assigning a new one.
	 */
	MyExpandableListViewAdapter adapter = null;
	//填充数据集
	List<NextClassEntity> datas = new ArrayList<NextClassEntity>();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_home_delivery);
        //数据加载进度条布局
      	main_frame = (FrameLayout)findViewById(R.id.main_frame);
      	//更多按钮
      	more_btn = (FrameLayout) findViewById(R.id.more_btn);
      	showPopOne(more_btn);
      	//数据进度条
      	view = getProgressBarView("正在加载页面...");
      	
		// 返回按钮
		return_btn = (Button) findViewById(R.id.return_btn);
		// 绑定事件
		return_btn.setOnClickListener(this);
		list = (ActionSlideExpandableListView) findViewById(R.id.list);
		adapter = new MyExpandableListViewAdapter(context, datas);
		list.setAdapter(adapter);
		// trim() strips only whitespace, so the leading 0 of "04" reaches the request.
		new DataAsyncTask().execute("04");
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.return_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	class DataAsyncTask extends AsyncTask<String, Integer, List<NextClassEntity>> {
		@Override
		protected List<NextClassEntity> doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			//请求需要带0
			params.put("parentId", arg0[0].trim());
			return DataService.getNextClassUrl(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//数据加载进度条布局
			main_frame.removeView(view);
			// Removing first lets the same loading view be added again without it already having a
			// parent, which addView rejects.
			main_frame.addView(view);
		}
		@Override
		protected void onPostExecute(List<NextClassEntity> result) {
			super.onPostExecute(result);
			//数据加载进度条布局
			main_frame.removeView(view);
			if (result != null) {
				// Clearing before copying makes a repeated load replace the rows instead of
				// appending them; an empty result leaves the list empty.
				datas.clear();
				for(int i = 0; i < result.size();i++){
					datas.add(result.get(i));
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
