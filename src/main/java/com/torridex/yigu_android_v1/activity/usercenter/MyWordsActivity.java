/*
 * Pages through the member's messages fetched with DataService.LeaveLists. Every load runs through
 * WordsTask with a page number: onResume and pull-down ask for page 1, and pull-up asks for page +
 * 1. A page-1 result replaces the list and a later page is appended. page is updated only when
 * page 1 was asked or the later page had data, so an empty later page makes the next pull-up ask
 * for the same number again.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.MyWordsAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.WordsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的留言：我的留言与管理员的回复；下拉重读第一页，上拉加载下一页；可去留言，回来时重读
 */
public class MyWordsActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout main_frame, more_btn;
	private View view;
	private Button return_btn, leave_words_btn;
	private List<WordsEntity> data = new ArrayList<WordsEntity>();
	private MyWordsAdapter adapter;
	private PullToRefreshListView words_lv;
	/** 已读到的页 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_words);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载留言...");
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);
		return_btn = (Button) findViewById(R.id.return_btn);
		leave_words_btn = (Button) findViewById(R.id.leave_words_btn);
		return_btn.setOnClickListener(this);
		leave_words_btn.setOnClickListener(this);
		adapter = new MyWordsAdapter(this, data);
		words_lv = (PullToRefreshListView) findViewById(R.id.words_lv);
		// BOTH enables pulling from the start (reload) and from the end (next page).
		words_lv.setMode(Mode.BOTH);
		words_lv.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after pages 1 and 2 have loaded, page is 2, so pulling up asks for 3
				// and pulling down asks for 1.
				new WordsTask().execute(refreshView.getCurrentMode() == Mode.PULL_FROM_START ? 1 : page + 1);
			}
		});
		words_lv.getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on each return, including from LeaveWordsActivity, reloading page
		// 1 so that a new message appears.
		new WordsTask().execute(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.leave_words_btn:
			forward(LeaveWordsActivity.class);
			break;
		}
	}

	private class WordsTask extends AsyncTask<Integer, Void, List<WordsEntity>> {
		/**
		 * The page this run requested, kept so that onPostExecute knows which page the result
		 * belongs to.
		 */
		private int asked;

		@Override
		protected void onPreExecute() {
			// A pull gesture has its own indicator, so the overlay is added only for loads not
			// started by a pull, such as the one from onResume.
			if (!words_lv.isRefreshing()) {
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected List<WordsEntity> doInBackground(Integer... params) {
			asked = params[0];
			Map<String, String> map = new HashMap<String, String>();
			map.put("m_id", SharedPreferencesUtil.gainData(MyWordsActivity.this, "m_id"));
			map.put("page", asked + "");
			return DataService.LeaveLists(map);
		}

		@Override
		protected void onPostExecute(List<WordsEntity> result) {
			main_frame.removeView(view);
			// Called on every outcome so that the pull indicator is reset even when the request
			// failed.
			words_lv.onRefreshComplete();
			if (result == null) {
				Toast.makeText(MyWordsActivity.this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if (asked > 1 && result.isEmpty()) {
				showMsg("没有更多数据");
				return;
			}
			// A page-1 result that is empty still clears the list, which then triggers the
			// no-messages notice below.
			page = asked;
			if (asked == 1) {
				data.clear();
			}
			data.addAll(result);
			adapter.notifyDataSetChanged();
			if (data.isEmpty()) {
				showMsg("暂无留言");
			}
		}
	}
}
