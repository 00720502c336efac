/*
 * Runs product searches through DataService.searchProductsList and shows the hits in a list whose
 * rows open a product's detail page. Each search is a GetDataTask that sends its key as s_key. On
 * return, the task either replaces the shared data list wholesale and refreshes the adapter, or
 * shows a network error when the result is null. Because each edit can start a task and several
 * may overlap, the list ends up showing whichever response arrives last. The cart badge and cart
 * button read the shopcar_sum and m_id preferences.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.adapter.FreshFruitListAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.ProductsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product search. The first search uses the "img_link" extra as the key, or an empty key when it
 * is absent. After that, every text change that leaves the box non-empty sends a new search.
 */
public class SerchProductsActivity extends BaseActivity implements View.OnClickListener{

	private FrameLayout serch_content;
	private ListView product_lv1;
	private EditText search_content;
	private Button return_btn,car_num;
	private FrameLayout car_btn,main_frame,more_btn;
	private FreshFruitListAdapter adapter;
	/**
	 * Backing list for the adapter, replaced in onPostExecute on each non-null result.
	 */
	List<ProductsEntity> data = new ArrayList<ProductsEntity>();
	private View view;
	String img_link;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serch_products);
		img_link = getIntent().getStringExtra("img_link");
		// initUi must run first: it creates the adapter and finds car_num, which onPostExecute and
		// onResume use.
		initUi();	
		if(img_link!=null){
			new GetDataTask().execute(img_link);
		}else{
			new GetDataTask().execute("");
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A missing or empty shopcar_sum shows 0 on the badge.
		if (SharedPreferencesUtil.gainData(context, "shopcar_sum") != null
				&& !SharedPreferencesUtil.gainData(context, "shopcar_sum")
						.equals("")) {
			car_num.setText(SharedPreferencesUtil
					.gainData(context, "shopcar_sum"));
		} else {
			car_num.setText("0");
		}
	}
	
	public void initUi(){
		more_btn = (FrameLayout)findViewById(R.id.more_btn);
		showPop(more_btn);
		return_btn = (Button)findViewById(R.id.return_btn);
		car_num = (Button)findViewById(R.id.car_num);
		car_btn = (FrameLayout)findViewById(R.id.car_btn);
		
		main_frame = (FrameLayout)findViewById(R.id.main_frame);
		view = getProgressBarView("正在搜索...");
		serch_content = (FrameLayout)findViewById(R.id.serch_content);
		product_lv1 = (ListView)findViewById(R.id.product_lv1);
		search_content = (EditText)findViewById(R.id.search_content);
		car_btn.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		adapter = new FreshFruitListAdapter(main_frame,context,data);
		product_lv1.setAdapter(adapter);
		product_lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent(context, ProductDetailActivity.class);
				
				// The list has no header row, so the position indexes data directly: the third row
				// reads data.get(2).
				intent.putExtra("goods_id", data.get(arg2).getGoods_id());
				startActivity(intent);
			}
		});
		search_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				// Clearing the box starts no search, so the last results stay shown; typing "ab"
				// sends "a" and then "ab".
				if(!arg0.toString().equals("")){
					new GetDataTask().execute(arg0.toString());
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.return_btn:
				finish();
				break;
			case R.id.car_btn:
				// 购物车按钮
				if (SharedPreferencesUtil.gainData(this, "m_id") != null) {
					if (SharedPreferencesUtil.gainData(this, "m_id").equals("")) {
						Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("balance", "balance");
						startActivity(intent);
					} else {
						Intent intent = new Intent(this, ShopCarActivity.class);
						startActivity(intent);
					}
				}
				break;
		}
	}
	
	private class GetDataTask extends
	AsyncTask<String, Void, List<ProductsEntity>>{

		@Override
		protected List<ProductsEntity> doInBackground(String... arg) {
			Map<String,String> params = new HashMap<String,String>();
			// The key is sent unchanged, so the first search may send an empty string.
			params.put("s_key", arg[0]);
			return DataService.searchProductsList(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected void onPostExecute(List<ProductsEntity> result) {
			super.onPostExecute(result);
			// An empty but non-null list clears the results without a message; only null is
			// reported as a network error.
			if (result != null) {
				data.clear();
				for (int i = 0; i < result.size(); i++) {
					data.add(result.get(i));
				}
				adapter.notifyDataSetChanged();
				
			} else {
				showMsg("网络请求异常,请检查您的网络");
				
			}
		}
		
	}
}
