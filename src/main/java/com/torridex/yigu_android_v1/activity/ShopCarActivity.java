/*
 * Shows the signed-in member's shopping cart. Each time the screen resumes, a background task
 * fetches the cart for the stored "m_id", swaps in the filled or empty layout, refills the list
 * the adapter shares and recomputes the totals. setTotalView fills the count and price labels in
 * the totals bar and stores the cart's item count under "shopcar_sum", which TodayMenuActivity
 * shows on its cart button. Clicks close the screen, return to the home page, or open checkout
 * only when a member id is stored and the cart holds items.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.adapter.ShopCarAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.ShopCarItemsEntity;
import com.torridex.yigu_android_v1.fragment.HomePageActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车界面
 */
public class ShopCarActivity extends BaseActivity implements View.OnClickListener{
	private FrameLayout main_frame,shopcar_content;
	/**
	 * view is the loading overlay; totalview, nonview and hasview are inflated once in onCreate
	 * and then swapped in and out of content_fl.
	 */
	private View view,totalview,nonview,hasview;
	private Button return_btn,to_buy,go_buy;
	private FrameLayout more_btn,content_fl;

	private ListView shopcar_lv;
	/**
	 * These are static so the static setTotalView can reach them; they point at the views created
	 * by the latest onCreate.
	 */
	private static TextView totle_number,totle_money;

	
	private ShopCarAdapter adapter;
	private boolean modifiedFlag = true;
	private List<String> types = new ArrayList<String>();
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<ShopCarItemsEntity> data = new ArrayList<ShopCarItemsEntity>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_car);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		
		return_btn = (Button) findViewById(R.id.return_btn);
		content_fl = (FrameLayout) findViewById(R.id.content_fl);
		return_btn.setOnClickListener(this);
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPop(more_btn);

		
		totalview = getView(R.layout.shopcar_total);
		nonview = getView(R.layout.non_shopcar);
		hasview = getView(R.layout.has_shopcar);

		shopcar_lv = (ListView) hasview.findViewById(R.id.shopcar_lv);
		shopcar_content = (FrameLayout) hasview.findViewById(R.id.shopcar_content);
		// The totals bar sits inside the has-items layout, so it is visible only when the cart is
		// not empty.
		shopcar_content.addView(totalview);		
		adapter = new ShopCarAdapter(context,main_frame,data);
		shopcar_lv.setAdapter(adapter);
		totle_number = (TextView) totalview.findViewById(R.id.totle_number);
		totle_money = (TextView) totalview.findViewById(R.id.totle_money);
		to_buy = (Button) totalview.findViewById(R.id.to_buy);
		to_buy.setOnClickListener(this);
		
		go_buy = (Button) nonview.findViewById(R.id.goto_buy);
		go_buy.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refetches the cart every time the user comes back
		// to this screen.
		new DataAsyncTask().execute(SharedPreferencesUtil.gainData(context, "m_id"));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.goto_buy:
			Intent intent = new Intent(this, HomePageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.to_buy:
			// A null or empty stored "m_id" counts as not logged in; LoginActivity is opened with
			// the "balance" extra.
			if (!(SharedPreferencesUtil.gainData(context, "m_id") != null && !SharedPreferencesUtil.gainData(context, "m_id").equals(""))) {
				showMsg("您还未登陆");
				intent = new Intent(this,LoginActivity.class);
				intent.putExtra("balance", "balance");
				startActivity(intent);
			}else {
				// data is the list filled by the last successful fetch, so checkout is refused
				// while it is empty.
				if (data.size() != 0) {
					forward(BalanceCenterActivity.class);
				}else {
					showMsg("购物车中没有任何商品，赶快去选购吧!");
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only items whose type is "1" count toward the payable count and money, but every item counts
	 * toward the cart total. Example: items (2 × 3.5, type "1") and (1 × 8, other type) give count
	 * 2, money 7.0 and cart total 3. A non-numeric buy_num or price throws NumberFormatException.
	 */
	public static void setTotalView(List<ShopCarItemsEntity> data){
		int totle_num = 0;     //有效的商品总数
		int car_totle_num = 0;   //购物车上面的总商品数
		float totle_mon = 0;  //总的金额
	  
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getType().equals("1")) {
				totle_num += Integer.parseInt(data.get(i).getBuy_num());
				float num = Float.parseFloat(data.get(i).getBuy_num());
				float price = Float.parseFloat(data.get(i).getMall_price());
				totle_mon += (num*price);
			}
			car_totle_num += Integer.parseInt(data.get(i).getBuy_num());   
		}
		//总数
		totle_number.setText(totle_num+"");
		//金额
		BigDecimal bd;  
	    float r = 0;
		// Rounds the float's exact value half-up to two decimals; converting back to float means
		// the label drops trailing zeros, so 10.5 shows as ￥10.5, not ￥10.50.
		bd = new BigDecimal(totle_mon);   
		bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);           
		r = bd.floatValue();   //  四舍五入
		totle_money.setText("￥"+r);
		
		// Stores the count of all items, including ones not counted in the payable total.
		SharedPreferencesUtil.leaveData(context, "shopcar_sum", car_totle_num+"");
	}
	
	class DataAsyncTask extends AsyncTask<String, Integer, List<ShopCarItemsEntity>> {

		@Override
		protected List<ShopCarItemsEntity> doInBackground(String... params) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("m_id", params[0]);
			return DataService.getShopCarLists(maps);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			
			// Removing first keeps a repeated run from adding a view that already has a parent,
			// which addView rejects.
			main_frame.removeView(view);
			main_frame.addView(view);
		
		}

		@Override
		protected void onPostExecute(List<ShopCarItemsEntity> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			// A null result means the request failed: only a toast is shown, and the previous
			// layout and list stay as they were.
			if (result != null) {
				if (result.size() != 0) {
					content_fl.removeAllViews();
					content_fl.addView(hasview);
				}else {
					content_fl.removeAllViews();
					content_fl.addView(nonview);
				}
					data.clear();
					for (int i = 0; i < result.size(); i++) {
						// Every fetched item starts as type "1", so all of them count in the
						// totals computed just below.
						result.get(i).setType("1");
						data.add(result.get(i));
					}
					adapter.notifyDataSetChanged();
					setTotalView(result);
			}else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		} 
	}	
}
