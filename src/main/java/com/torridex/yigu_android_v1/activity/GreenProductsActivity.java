/*
 * Shows four tabbed product lists in a ViewPager, each a pull-to-refresh list backed by its own
 * data list, adapter and page counter. On creation one GetDataTask loads the first tab, and each
 * finishing initial-load task starts the next, so the four tabs fill one after another as types 5
 * to 8. Pulling a list starts a type 1 to 4 task that either reloads page 1 or asks for the next
 * page, depending on the pull direction captured when the task is made. Tab clicks and swipes both
 * move the ViewPager, whose page listener recolors the bottom tabs, and the cart button opens the
 * cart or the login screen.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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

/**
 * 绿色产品
 */
public class GreenProductsActivity extends BaseActivity implements OnClickListener{

	// 底部标签
	private ViewPager vpViewPager = null;// <这个是适配器载体>
	/**
	 * Four inflated page layouts in tab order; index i is the page for tab i+1 and holds list view
	 * i+1.
	 */
	private List<View> views = null;// <这个集合放viewpager的布局, 并进行适配>
	/**
	 * Index of the last selected page, starting at 0 for the first tab; onPageSelected reads it to
	 * know which tab to reset, then stores the new index.
	 */
	private int originalIndex = 0;// <判断是左滑屏还是右滑屏,主要是为了改变文本的颜色>
	private TextView tvTag1;
	private TextView tvTag2;
	private TextView tvTag3;
	private TextView tvTag4;
	private View view;
	private FrameLayout main_frame;
	private Button return_btn;
	private Button car_num;
	private FrameLayout more_btn,car_btn;
	/**
	 * adapterN, listViewN, dataN and pageN belong together by number and all serve tab N.
	 */
	private FreshFruitListAdapter adapter1;
	private FreshFruitListAdapter adapter2;
	private FreshFruitListAdapter adapter3;
	private FreshFruitListAdapter adapter4;
	private PullToRefreshListView listView1,listView2,listView3,listView4;
	/**
	 * Set only in the refresh listener. Types 1 to 4 copy it when they are created and read their
	 * copy to decide between resetting and appending, so it must be set before any of those tasks
	 * is created. The initial load (types 5 to 8) never reads it.
	 */
	private Mode CurrentMode;
	/**
	 * Each list is handed to its adapter in initUi; the lists are only cleared and added to, never
	 * reassigned, and every change is followed by notifyDataSetChanged on the matching adapter.
	 */
	List<ProductsEntity> data1 = new ArrayList<ProductsEntity>();
	List<ProductsEntity> data2 = new ArrayList<ProductsEntity>();
	List<ProductsEntity> data3 = new ArrayList<ProductsEntity>();
	List<ProductsEntity> data4 = new ArrayList<ProductsEntity>();
	/**
	 * Page last requested for each tab, starting at 1. Written in doInBackground on a worker
	 * thread and stepped back in onPostExecute on the main thread; a pull from the start sets it
	 * to 1, a pull from the end adds one.
	 */
	private int page1=1;
	private int page2=1;
	private int page3=1;
	private int page4=1;
	/**
	 * True until the first task finishes; only while it is true does onPreExecute put the loading
	 * view into main_frame.
	 */
	private boolean firstFlag = true;

	/**
	 * 入口函数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// main_frame and the loading view are set, and initUi builds the adapters and lists,
		// before the first task runs, because execute calls onPreExecute at once and onPostExecute
		// uses the adapters and lists.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_green_products);
		main_frame = (FrameLayout)findViewById(R.id.main_frame);
		view = this.getProgressBarView("正在加载页面...");
		initUi();
		// Type 5 loads tab 1 at page 1; its onPostExecute starts type 6, which starts 7, which
		// starts 8, so the tabs load in sequence rather than together.
		new GetDataTask().execute("5","0201");

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume so the badge shows the stored value again after returning from
		// another screen; a missing or empty value shows 0.
		if(SharedPreferencesUtil.gainData(context, "shopcar_sum")!=null&&!SharedPreferencesUtil.gainData(context, "shopcar_sum").equals("")){
			car_num.setText(SharedPreferencesUtil.gainData(context, "shopcar_sum"));
		}else{
			car_num.setText("0");
		}
	}
	
	/**
	 * 初始化页面
	 */
	public void initUi() {
		more_btn = (FrameLayout)findViewById(R.id.more_btn);
		this.showPop(more_btn);
		return_btn = (Button)findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		car_btn = (FrameLayout)findViewById(R.id.car_btn);
		car_btn.setOnClickListener(this);
		car_num = (Button)findViewById(R.id.car_num);
		/**
		 * 页面底部标签
		 */
		tvTag1 = (TextView) findViewById(R.id.tvTag1);
		tvTag2 = (TextView) findViewById(R.id.tvTag2);
		tvTag3 = (TextView) findViewById(R.id.tvTag3);
		tvTag4 = (TextView) findViewById(R.id.tvTag4);
		tvTag1.setOnClickListener(this);
		tvTag2.setOnClickListener(this);
		tvTag3.setOnClickListener(this);
		tvTag4.setOnClickListener(this);
		/**
		 * 底部标签内容层
		 */
		views = new ArrayList<View>();
		views.add(LayoutInflater.from(this).inflate(R.layout.product_listview_page1, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.product_listview_page2, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.product_listview_page3, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.product_listview_page4, null));
		vpViewPager = (ViewPager) findViewById(R.id.viewpager);
		vpViewPager.setAdapter(new MyViewPagerAdapter(views));
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The adapter is read back to reach each page view by position; each page holds its
		// pull-to-refresh list under its own id.
		MyViewPagerAdapter myPagerAdapter = (MyViewPagerAdapter) vpViewPager
				.getAdapter();
		View v1 = myPagerAdapter.getItemAtPosition(0);
		View v2 = myPagerAdapter.getItemAtPosition(1);
		View v3 = myPagerAdapter.getItemAtPosition(2);
		View v4 = myPagerAdapter.getItemAtPosition(3);
		listView1 = (PullToRefreshListView) v1.findViewById(R.id.product_lv1);
		listView2 = (PullToRefreshListView) v2.findViewById(R.id.product_lv2);
		listView3 = (PullToRefreshListView) v3.findViewById(R.id.product_lv3);
		listView4 = (PullToRefreshListView) v4.findViewById(R.id.product_lv4);
		// Type strings 1 to 4 choose which tab a pull refreshes; setRefreshListener maps each to
		// its class id.
		setRefreshListener(listView1,"1");
		setRefreshListener(listView2,"2");
		setRefreshListener(listView3,"3");
		setRefreshListener(listView4,"4");
		//listview
		ListView listView01 = listView1.getRefreshableView();
		ListView listView02 = listView2.getRefreshableView();
		ListView listView03 = listView3.getRefreshableView();
		ListView listView04 = listView4.getRefreshableView();
		//adapter
		adapter1 = new FreshFruitListAdapter(main_frame,this,data1);
		adapter2 = new FreshFruitListAdapter(main_frame,this,data2);
		adapter3 = new FreshFruitListAdapter(main_frame,this,data3);
		adapter4 = new FreshFruitListAdapter(main_frame,this,data4);
		
		// BOTH lets each list be pulled from the top, which reloads page 1, and from the bottom,
		// which loads the next page.
		listView1.setMode(Mode.BOTH);
		listView2.setMode(Mode.BOTH);
		listView3.setMode(Mode.BOTH);
		listView4.setMode(Mode.BOTH);
		listView01.setAdapter(adapter1);
		listView02.setAdapter(adapter2);
		listView03.setAdapter(adapter3);
		listView04.setAdapter(adapter4);
		// The click position runs one ahead of the data list, so position 1 opens data1.get(0);
		// all four lists use the same offset.
		listView01.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent(context,ProductDetailActivity.class);
				intent.putExtra("goods_id",data1.get(arg2-1).getGoods_id());
				startActivity(intent);
			}
			
		});
		
		listView02.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent(context,ProductDetailActivity.class);
				intent.putExtra("goods_id", data2.get(arg2-1).getGoods_id());
				startActivity(intent);
			}
			
		});
		
		listView03.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent(context,ProductDetailActivity.class);
				intent.putExtra("goods_id",data3.get(arg2-1).getGoods_id());
				startActivity(intent);
			}
			
		});
		
		listView04.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent(context,ProductDetailActivity.class);
				intent.putExtra("goods_id",data4.get(arg2-1).getGoods_id());
				startActivity(intent);
			}
			
		});
		
	}
	
	/**
	 * Each pull updates the header label, stores the pull direction, then starts a new GetDataTask
	 * with the tab's fixed class id: type 1 uses 0201, 2 uses 0202, 3 uses 0203 and 4 uses 0205.
	 */
	public void setRefreshListener(PullToRefreshListView listview,final String type){
		listview.setOnRefreshListener(new OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Current date and time in abbreviated form, shown as the last-updated label in
				// the pull header.
				String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME |
								DateUtils.FORMAT_SHOW_DATE | 
								DateUtils.FORMAT_ABBREV_ALL);
				// The mode is stored before the task is created because the task copies it, and
				// its doInBackground and onPostExecute read that copy to choose between reset and
				// append.
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(type.equals("1")){
					new GetDataTask().execute(type,"0201");
				}
				if(type.equals("2")){
					new GetDataTask().execute(type,"0202");
				}
				if(type.equals("3")){
					new GetDataTask().execute(type,"0203");
				}
				if(type.equals("4")){
					new GetDataTask().execute(type,"0205");
				}
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		// Tab clicks only move the ViewPager; the tab colors change in MyOnPageChangeListener when
		// the page actually changes.
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.car_btn:
			// A missing m_id does nothing; an empty one shows a login prompt and opens
			// LoginActivity with a balance extra; any other value opens the cart.
			if(SharedPreferencesUtil.gainData(GreenProductsActivity.this, "m_id")!=null){
				if (SharedPreferencesUtil.gainData(GreenProductsActivity.this, "m_id").equals("")) {
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(GreenProductsActivity.this, LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
				} else {
					Intent intent = new Intent(GreenProductsActivity.this, ShopCarActivity.class);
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
		case R.id.tvTag3:
			vpViewPager.setCurrentItem(2);
			break;
		case R.id.tvTag4:
			vpViewPager.setCurrentItem(3);
			break;
		}
	}

	/**
	 * Runs one product list request. The first argument is the type, 1 to 4 for a pull on a tab
	 * and 5 to 8 for the initial load of tabs 1 to 4; the second is the class id sent as classId,
	 * and the page sent comes from that tab's page counter.
	 */
	private class GetDataTask extends AsyncTask<String,Void,List<ProductsEntity>>{
		// 每个任务记下自己的数据类型和刷新方向，后起的任务不会改掉它
		private int dataType;
		private Mode CurrentMode = GreenProductsActivity.this.CurrentMode;

		@Override
		protected List<ProductsEntity> doInBackground(String... arg0) {
			Map<String,String> params = new HashMap<String,String>();
			// Example: page1 is 2 and the user pulls from the bottom, so page1 becomes 3 and
			// page=3 is sent; a pull from the top sets page1 to 1 instead. Any mode other than
			// PULL_FROM_START counts as a pull from the bottom.
			if(arg0[0].equals("1")){ 
				dataType = 1;
				if(CurrentMode.compareTo(Mode.PULL_FROM_START) == 0){
					page1 = 1;
				}else{
					page1++;
				}
				params.put("classId",arg0[1]);
				params.put("page",page1+"");
				try {
					// Holds the worker thread for one second before the request; an interrupt just
					// cuts the wait short.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			
			if(arg0[0].equals("2")){
				dataType = 2;
				if(CurrentMode.compareTo(Mode.PULL_FROM_START) == 0){
					page2 = 1;
				}else{
					page2++;
				}
				params.put("classId",arg0[1]);
				params.put("page",page2+"");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			
			if(arg0[0].equals("3")){
				dataType = 3;
				if(CurrentMode.compareTo(Mode.PULL_FROM_START) == 0){
					page3 = 1;
				}else{
					page3++;
				}
				params.put("classId",arg0[1]);
				params.put("page",page3+"");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			
			if(arg0[0].equals("4")){ 
				dataType = 4;
				if(CurrentMode.compareTo(Mode.PULL_FROM_START) == 0){
					page4 = 1;
				}else{
					page4++;
				}
				params.put("classId",arg0[1]);
				params.put("page",page4+"");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			// Initial load always requests page 1 and trims the class id; it ignores CurrentMode,
			// which is still null if no pull has happened yet.
			if(arg0[0].equals("5")){ 
				dataType = 5;
				page1 = 1;
				params.put("classId",arg0[1].trim());
				params.put("page",page1+"");
			}
			if(arg0[0].equals("6")){ 
				dataType = 6;
				page2 = 1;
				params.put("classId",arg0[1].trim());
				params.put("page",page2+"");
			}
			if(arg0[0].equals("7")){ 
				dataType = 7;
				page3 = 1;
				params.put("classId",arg0[1].trim());
				params.put("page",page3+"");
			}
			if(arg0[0].equals("8")){ 
				dataType = 8;
				page4 = 1;
				params.put("classId",arg0[1].trim());
				params.put("page",page4+"");
			}
			// The returned list may be null; onPostExecute handles null apart from an empty list.
			return DataService.getSpecialtyList(params);
		}
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			// removeView first keeps addView from throwing when the view is already a child of
			// main_frame. Because execute calls onPreExecute straight away, the type 6 task
			// started inside the first onPostExecute still sees firstFlag true and shows the view
			// until it finishes.
			if(firstFlag){
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}
		@Override
		protected void onPostExecute(List<ProductsEntity> result){
			super.onPostExecute(result);
			// The loading view is removed on every result, whether or not this task added it.
			main_frame.removeView(view);
			if(dataType==1){
				// A null result leaves the rows as they are and shows no message; only an empty
				// list shows the no-more-data notice.
				if(result!=null){
					if(result.size()!=0){
						// A pull from the top replaces the tab's rows; a pull from the bottom
						// appends after them.
						if(CurrentMode.compareTo(Mode.PULL_FROM_START) == 0){
							data1.clear();
							for(int i=0; i<result.size(); i++){
								data1.add(result.get(i));
							}
						}else{
							for(int i=0; i<result.size(); i++){
								data1.add(result.get(i));
							}
						}
						adapter1.notifyDataSetChanged();
					}else{
						showMsg("没有更多数据");
					}
				}
				// 上拉没取到这一页，页码退回，下次还取这一页（首次加载已把它置回1的不再退）
				if((result==null || result.size()==0) && CurrentMode.compareTo(Mode.PULL_FROM_START) != 0 && page1>1){
					page1--;
				}
				// Ends the pull indicator on every outcome, including null and empty results.
				listView1.onRefreshComplete();
			}
			
			// Same steps as type 1, for tab 2 with data2, adapter2, page2 and listView2.
			if(dataType==2){
				if(result!=null){
					if(result.size()!=0){
						if(CurrentMode.compareTo(Mode.PULL_FROM_START) == 0){
							data2.clear();
							for(int i=0; i<result.size(); i++){
								data2.add(result.get(i));
							}
						}else{
							for(int i=0; i<result.size(); i++){
								data2.add(result.get(i));
							}
						}
						adapter2.notifyDataSetChanged();
					}else{
						showMsg("没有更多数据");
					}
				}
				if((result==null || result.size()==0) && CurrentMode.compareTo(Mode.PULL_FROM_START) != 0 && page2>1){
					page2--;
				}
				listView2.onRefreshComplete();
			}
			
			// Same steps as type 1, for tab 3.
			if(dataType==3){
				if(result!=null){
					if(result.size()!=0){
						if(CurrentMode.compareTo(Mode.PULL_FROM_START) == 0){
							data3.clear();
							for(int i=0; i<result.size(); i++){
								data3.add(result.get(i));
							}
						}else{
							for(int i=0; i<result.size(); i++){
								data3.add(result.get(i));
							}
						}
						adapter3.notifyDataSetChanged();
					}else{
						showMsg("没有更多数据");
					}
				}
				if((result==null || result.size()==0) && CurrentMode.compareTo(Mode.PULL_FROM_START) != 0 && page3>1){
					page3--;
				}
				listView3.onRefreshComplete();
			}
			
			// Same steps as type 1, for tab 4.
			if(dataType==4){
				if(result!=null){
					if(result.size()!=0){
						if(CurrentMode.compareTo(Mode.PULL_FROM_START) == 0){
							data4.clear();
							for(int i=0; i<result.size(); i++){
								data4.add(result.get(i));
							}
						}else{
							for(int i=0; i<result.size(); i++){
								data4.add(result.get(i));
							}
						}
						adapter4.notifyDataSetChanged();
					}else{
						showMsg("没有更多数据");
					}
				}
				if((result==null || result.size()==0) && CurrentMode.compareTo(Mode.PULL_FROM_START) != 0 && page4>1){
					page4--;
				}
				listView4.onRefreshComplete();
			}
			
			// Initial-load results replace the tab's rows even when empty, while a null result
			// keeps them. The next type is started either way, so one failed tab does not stop the
			// others; no refresh is completed since no pull is in progress.
			if(dataType==5){
				if(result!=null){
					data1.clear();
					for(int i=0; i<result.size(); i++){
						data1.add(result.get(i));
					}
					adapter1.notifyDataSetChanged();
				}
				new GetDataTask().execute("6","0202");
			}else if(dataType==6){
				if(result!=null){
					data2.clear();
					for(int i=0; i<result.size(); i++){
						data2.add(result.get(i));
					}
					adapter2.notifyDataSetChanged();
				}
				new GetDataTask().execute("7","0203");
			}else if(dataType==7){
				if(result!=null){
					data3.clear();
					for(int i=0; i<result.size(); i++){
						data3.add(result.get(i));
					}
					adapter3.notifyDataSetChanged();
				}
				new GetDataTask().execute("8","0205");
			}else if(dataType==8){
				if(result!=null){
					data4.clear();
					for(int i=0; i<result.size(); i++){
						data4.add(result.get(i));
					}
					adapter4.notifyDataSetChanged();
				}
			}
			// Set after any task finishes, so only the first task and the type 6 task it starts
			// ever show the loading view.
			firstFlag = false;
		}
		
	}
	
	/**
	 * Keeps the bottom tab colors in step with the ViewPager page, whether it changed by swipe or
	 * by a tab click.
	 */
	class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// The tab at originalIndex gets #8e8e93 and the tab at the new index gets #f39800.
			// Example: moving from page 0 to page 2 sets tvTag3 to #f39800 and tvTag1 to #8e8e93.
			// Selecting the page already at originalIndex matches no branch and changes nothing.
			switch (originalIndex) {
			case 0:// 原始位置0
				if (arg0 == 1) {
					tvTag2.setTextColor(Color.parseColor("#f39800"));
					tvTag1.setTextColor(Color.parseColor("#8e8e93"));					
				}
				if (arg0 == 2) {
					tvTag3.setTextColor(Color.parseColor("#f39800"));
					tvTag1.setTextColor(Color.parseColor("#8e8e93"));
				}
				if(arg0==3){
					tvTag4.setTextColor(Color.parseColor("#f39800"));
					tvTag1.setTextColor(Color.parseColor("#8e8e93"));
				}
				break;
			case 1:
				if (arg0 == 0) {
					tvTag1.setTextColor(Color.parseColor("#f39800"));
					tvTag2.setTextColor(Color.parseColor("#8e8e93"));
				}
				if (arg0 == 2) {
					tvTag3.setTextColor(Color.parseColor("#f39800"));
					tvTag2.setTextColor(Color.parseColor("#8e8e93"));
				}
				if(arg0==3){
					tvTag4.setTextColor(Color.parseColor("#f39800"));
					tvTag2.setTextColor(Color.parseColor("#8e8e93"));
				}
				break;
			case 2:
				if (arg0 == 0) {
					tvTag1.setTextColor(Color.parseColor("#f39800"));
					tvTag3.setTextColor(Color.parseColor("#8e8e93"));
				}
				if (arg0 == 1) {
					tvTag2.setTextColor(Color.parseColor("#f39800"));
					tvTag3.setTextColor(Color.parseColor("#8e8e93"));
				}
				if(arg0==3){
					tvTag4.setTextColor(Color.parseColor("#f39800"));
					tvTag3.setTextColor(Color.parseColor("#8e8e93"));
				}
				break;
			case 3:
				if (arg0 == 0) {
					tvTag1.setTextColor(Color.parseColor("#f39800"));
					tvTag4.setTextColor(Color.parseColor("#8e8e93"));
				}
				if (arg0 == 1) {
					tvTag2.setTextColor(Color.parseColor("#f39800"));
					tvTag4.setTextColor(Color.parseColor("#8e8e93"));
				}
				if (arg0 == 2) {
					tvTag3.setTextColor(Color.parseColor("#f39800"));
					tvTag4.setTextColor(Color.parseColor("#8e8e93"));
				}
				break;

			default:
				break;
			}
			// Stored after recoloring so the next change knows which tab to reset.
			originalIndex = arg0;
		}

	}

}
