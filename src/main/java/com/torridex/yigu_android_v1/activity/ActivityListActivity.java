/*
 * Shows one promotional activity: a header, a background and a footer image sized to the screen
 * width, with the activity's goods in a grid over the background. onCreate sets up the share panel
 * and the views, then starts a DataAsyncTask of type "1" for the id passed as the img_link extra;
 * each pull-down starts another of type "0". A task fetches on a background thread, then in
 * onPostExecute resizes and loads the three images, refills the shared goods list and refreshes
 * its adapter. The progress overlay shows only until a load succeeds, tracked by firstFlag, and
 * the refresh listener stores CurrentMode before creating the task that copies it.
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
import android.widget.ImageView;
import android.widget.ScrollView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.ActivityGridViewAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.ProductDetailEntity;
import com.torridex.yigu_android_v1.entity.ZActivityEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.ImageUtils;
import com.torridex.yigu_android_v1.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityListActivity extends BaseActivity implements View.OnClickListener {
	private Button return_btn, share_btn;
	ScrollView scrollView;

	private PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * Written by the refresh listener and read by each DataAsyncTask when it is constructed, never
	 * by a task while it runs.
	 */
	private PullToRefreshBase.Mode CurrentMode;
	private View view;
	/**
	 * Stays true until a load returns a non-null result; while true, every task shows the progress
	 * overlay in onPreExecute.
	 */
	private boolean firstFlag = true;

	private int screenWidth;

	private MyGridView activity_product_gv;
	private ImageView activity_top, activity_bg, activity_bottom;

	private ActivityGridViewAdapter adapter;
	/**
	 * The same list instance backs the adapter, so onPostExecute clears and refills it in place
	 * and then calls notifyDataSetChanged; item clicks read it by position.
	 */
	private List<ProductDetailEntity> data = new ArrayList<ProductDetailEntity>();
	private FrameLayout main_frame;

	private FrontiaSocialShare mSocialShare;
	/**
	 * Its body text is set each time a load succeeds, so tapping share before then shares only the
	 * title and link.
	 */
	private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();

	/**
	 * Sent as the "id" parameter of every load, both the first one and each refresh.
	 */
	String img_link;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		img_link = getIntent().getStringExtra("img_link");

		// Every image height below is derived from this width.
		screenWidth = getSgreenWidth();
		// 初始化分享组件
		mSocialShare = Frontia.getSocialShare();
		mSocialShare.setContext(this);
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINAWEIBO_APP_ID");
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(), "YOUR_QQ_APP_ID");
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(), "YOUR_WEIXIN_APP_ID");
		mSocialShare.setClientName(FrontiaAuthorization.MediaType.WEIXIN.toString(), "示例网");

		mImageContent.setTitle("示例网");
		mImageContent.setLinkUrl("http://www.shop.example/");
		mImageContent.setWXMediaObjectType(2);

		// initUi must run before the task starts, because onPreExecute and onPostExecute use
		// main_frame, the overlay view and the adapter that it creates.
		initUi();
		if (img_link != null) {
			// Type "1" is the first load: onPostExecute refills the grid without checking the
			// refresh mode.
			new DataAsyncTask().execute("1", img_link);
		}
	}

	public void initUi() {
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		scrollView = pullToRefreshScrollView.getRefreshableView();
		setRefreshListener(pullToRefreshScrollView);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		// This flips whatever the view currently reports rather than setting a fixed value.
		pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(!pullToRefreshScrollView.isScrollingWhileRefreshingEnabled());

		activity_top = (ImageView) findViewById(R.id.activity_top);
		activity_bottom = (ImageView) findViewById(R.id.activity_bottom);
		activity_bg = (ImageView) findViewById(R.id.activity_bg);

		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);

		share_btn = (Button) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(this);

		activity_product_gv = (MyGridView) findViewById(R.id.activity_product_gv);
		adapter = new ActivityGridViewAdapter(context, data);
		activity_product_gv.setAdapter(adapter);

		activity_product_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ProductDetailActivity.class);
				// The position indexes data directly, which holds because the adapter was given
				// this same list.
				intent.putExtra("goods_id", data.get(position).getGoods_id());
				startActivity(intent);

			}
		});

	}

	/**
	 * Loads one activity. params[0] is the type, "0" for a refresh and "1" for the first load, and
	 * params[1] is the id.
	 */
	private class DataAsyncTask extends AsyncTask<String, Void, ZActivityEntity> {
		// 每个任务记下自己的数据类型和刷新方向，后起的任务不会改掉它
		private String dataType;
		/**
		 * The initializer runs when the task is constructed on the UI thread, so this is the mode
		 * at the moment of the pull.
		 */
		private PullToRefreshBase.Mode CurrentMode = ActivityListActivity.this.CurrentMode;

		@Override
		protected ZActivityEntity doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			// dataType stays null unless params[0] is "0" or "1"; onPostExecute calls equals on
			// it, so callers pass only those two.
			if (params[0].equals("0")) {
				dataType = "0";
			}
			if (params[0].equals("1")) {
				dataType = "1";
			}
			map.put("id", params[1]);
			// A null result is treated as a failed load by onPostExecute.
			return DataService.getActivityUrl(map);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (firstFlag) {
				// Removing first means addView never gets a view that already has this parent,
				// which Android rejects with an exception, for example when a refresh starts
				// before the first load ends.
				main_frame.removeView(view);
				main_frame.addView(view);
			}

		}

		@Override
		protected void onPostExecute(ZActivityEntity result) {
			// The overlay is taken down whether or not the load succeeded.
			main_frame.removeView(view);
			if (result != null) {
				mImageContent.setContent("示例推出最新活动：" + result.getTitle() + "，赶快来看看吧！\n活动时间：" + result.getStart_date() + "-" + result.getEnd_date());
				if (dataType.equals("0")) {

					// PULL_FROM_START = 头部添加刷新功能
					if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {

						if (result != null) {
							// 活动没有商品列表时按0件算
							int count = result.getGoods() == null ? 0 : result.getGoods().size();
							// This is count/2 rounded up, so rows hold two goods each. For
							// example, 5 goods gives 5/2 + 1 = 3 rows, while 0 goods gives 0 rows.
							int rowNum = 1;
							if (count % 2 == 0) {
								rowNum = count / 2;
							} else {
								rowNum = count / 2 + 1;
							}
							ImageUtils.adapterSgreenImageView(activity_top, screenWidth, screenWidth * 9 / 20);
							// With screenWidth 720 and 3 rows, the height is 720*4*3/7 + (3+2)*5 =
							// 1234 + 25 = 1259, using integer division. Zero rows leaves 10.
							ImageUtils.adapterSgreenImageView(activity_bg, screenWidth, screenWidth * 4 * rowNum / 7 + (rowNum + 2) * 5);
							ImageUtils.adapterSgreenImageView(activity_bottom, screenWidth, screenWidth / 7);

							// Paths containing "://" are used as they are; any other path is
							// prefixed with the image host.
							if (result.getTop_img().contains("://")) {
								ImageLoader.getInstance().displayImage(result.getTop_img(), activity_top);
							} else {
								ImageLoader.getInstance().displayImage("http://ws.shop.example/" + result.getTop_img(), activity_top);
							}
							if (result.getBg().contains("://")) {
								ImageLoader.getInstance().displayImage(result.getBg(), activity_bg);
							} else {
								ImageLoader.getInstance().displayImage("http://ws.shop.example/" + result.getBg(), activity_bg);
							}
							if (result.getBottom_img().contains("://")) {
								ImageLoader.getInstance().displayImage(result.getBottom_img(), activity_bottom);
							} else {
								ImageLoader.getInstance().displayImage("http://ws.shop.example/" + result.getBottom_img(), activity_bottom);
							}

							data.clear();
							for (int i = 0; result.getGoods() != null && i < result.getGoods().size(); i++) {
								data.add(result.getGoods().get(i));
							}
							adapter.notifyDataSetChanged();
						}

					}
					// The refresh spinner ends here whatever the mode was, even if the grid was
					// left untouched.
					pullToRefreshScrollView.onRefreshComplete();
				}

				if (dataType.equals("1")) {

					if (result != null) {

						// With no goods list, the background keeps the size it had before.
						if (result.getGoods() != null) {
							int count = result.getGoods().size();
							int rowNum = 1;
							if (count % 2 == 0) {
								rowNum = count / 2;
							} else {
								rowNum = count / 2 + 1;
							}

							ImageUtils.adapterSgreenImageView(activity_bg, screenWidth, screenWidth * 4 * rowNum / 7 + (rowNum + 2) * 5);
						}

						ImageUtils.adapterSgreenImageView(activity_top, screenWidth, screenWidth * 9 / 20);
						ImageUtils.adapterSgreenImageView(activity_bottom, screenWidth, screenWidth / 7);

						if (result.getTop_img().contains("://")) {
							ImageLoader.getInstance().displayImage(result.getTop_img(), activity_top);
						} else {
							ImageLoader.getInstance().displayImage("http://ws.shop.example/" + result.getTop_img(), activity_top);
						}
						if (result.getBg().contains("://")) {
							ImageLoader.getInstance().displayImage(result.getBg(), activity_bg);
						} else {
							ImageLoader.getInstance().displayImage("http://ws.shop.example/" + result.getBg(), activity_bg);
						}
						if (result.getBottom_img().contains("://")) {
							ImageLoader.getInstance().displayImage(result.getBottom_img(), activity_bottom);
						} else {
							ImageLoader.getInstance().displayImage("http://ws.shop.example/" + result.getBottom_img(), activity_bottom);
						}

						data.clear();
						for (int i = 0; result.getGoods() != null && i < result.getGoods().size(); i++) {
							data.add(result.getGoods().get(i));
						}
						adapter.notifyDataSetChanged();
					}

				}
				// This runs for both load types after a successful result.
				scrollView.smoothScrollTo(0, 20);
				// Clearing the flag stops later refreshes from showing the overlay; a failed first
				// load leaves it set.
				firstFlag = false;
			} else if ("0".equals(dataType)) {
				// 加载失败时也要结束下拉刷新状态
				pullToRefreshScrollView.onRefreshComplete();
			}

		}

	}

	@Override
	public void onClick(View v) {
		// The return button closes the screen; the share button opens the share panel over the
		// whole window with the content prepared so far.
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.share_btn:
			mSocialShare.show(getWindow().getDecorView(), mImageContent, FrontiaSocialShare.FrontiaTheme.DARK,
					new ShareListener());
			break;

		default:
			break;
		}

	}

	private class ShareListener implements FrontiaSocialShareListener {
	}

	/**
	 * Each pull stamps the last-updated label and starts a type "0" load for the same img_link.
	 */
	public void setRefreshListener(PullToRefreshScrollView pullToRefreshScrollView) {
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

				// Formats the current time with the date, the time and abbreviated names, for
				// example "Mar 5, 3:07 PM" in an English locale.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// The mode is stored before the task is created, because the task copies it for
				// onPostExecute to check.
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new DataAsyncTask().execute("0", img_link);
			}
		});
	}

}
