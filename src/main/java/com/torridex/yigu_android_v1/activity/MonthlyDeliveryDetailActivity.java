/*
 * Shows one monthly-delivery product and lets the user order it. onCreate reads the ids and a
 * BasketsEntity from the Intent and builds the views in initUi; DataAsyncTask then fetches the
 * product by the m_id extra and fills in the name, prices, period, frequency, HTML description and
 * picture. The plus and minus buttons edit the quantity field. Either buy button checks the stored
 * login m_id and runs PostOrderTask, which opens MonthlyBuyActivity with the updated BasketsEntity
 * when the status is "0". A floating buy bar appears past a scroll threshold, and the cart badge
 * is reloaded from shared preferences on resume and written back by carNumHandler.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.BasketsEntity;
import com.torridex.yigu_android_v1.entity.BasketsInfoEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.ImageUtils;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.Util;
import com.torridex.yigu_android_v1.view.MyScrollView;
import com.torridex.yigu_android_v1.view.MyWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class MonthlyDeliveryDetailActivity extends BaseActivity implements View.OnClickListener, MyScrollView.OnScrollListener{
	private TextView top_title,goods_mall_price,goods_retail_price,goods_retail_period,
				goods_retail_frequ,goods_name;
	//屏幕宽度
	private int screenWidth;
	private ImageView animation_car,product_detail_pic;
	
	/**
	 * 返回按钮     购物车数量      购买按钮         浮动购买按钮
	 */
	private Button return_btn,car_num,just_tobuy,just_tobuyf;
	private FrameLayout car_btn,more_btn,main_frame;
	//商品规格描述
	private MyWebView detail_details_webview;
	//数量增减按钮
	private Button productdetail_reducebtn,productdetail_addbtn;
	/**
	 * 数量编辑框
	 */
	private EditText product_numbers1;
	private LinearLayout buy_fuben;
	// 动画
	private Animation animation1, animation2, animation3, animation4,animation5;
	// 滚动视图
	private MyScrollView scrollView;
	// 数据加载进度条布局
	private View view;
	/**
	 * 商品id
	 */
	private String m_id = null,id = null;
	/**
	 * Filled from the Intent in onCreate; PostOrderTask writes the quantity and the returned
	 * basket id into it before passing it to MonthlyBuyActivity, so it has to be present when an
	 * order succeeds.
	 */
	private BasketsEntity baskets = null;
	/**
	 * Quantity text captured when a buy button is pressed; kept in a field because
	 * PostOrderTask.onPostExecute copies it into baskets after the request returns.
	 */
	private String buy_number;
	
	/**
	 * Gates whether DataAsyncTask shows the loading view in onPreExecute.
	 */
	private boolean firstFlag = true;
	//底部浮动布局是否展示滑动动画
	private boolean firstAnimathion = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly_delivery_detail);
		// screenWidth is the value of getSgreenWidth() less 50. It sizes the picture to
		// that width by width*7/10, so a 1080 width gives 1030 x 721 (integer division).
		screenWidth = getSgreenWidth()-50;
		Intent intent = getIntent();
		// The m_id extra is the product key sent with the detail request, while the id extra is
		// what PostOrderTask posts as the item id.
		m_id = intent.getStringExtra("m_id");
		id = intent.getStringExtra("id");
		baskets = (BasketsEntity) intent.getSerializableExtra("baskets");
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		// initUi has to run before the task starts so the text views, picture and WebView exist
		// when onPostExecute fills them.
		initUi();
		new DataAsyncTask().execute(new String[] { m_id });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart count is reread on every resume so changes from other screens show up. Null or
		// empty gives "0", which keeps car_num parseable as an int in carNumHandler.
		if (SharedPreferencesUtil.gainData(context, "shopcar_sum") != null && !SharedPreferencesUtil.gainData(context, "shopcar_sum").equals(""))
			car_num.setText(SharedPreferencesUtil.gainData(context, "shopcar_sum"));
		else
			car_num.setText("0");
	};
	

	/**
	 * 初始化控件
	 */
	public void initUi(){
		//滚动视图
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		scrollView.setOnScrollListener(this);
		/**
		 * 底部购买浮动布局
		 */
		buy_fuben = (LinearLayout) findViewById(R.id.buy_fuben);
		//购物车数量
		car_num = (Button) findViewById(R.id.car_num);
		//购物车动画
		animation_car = (ImageView) findViewById(R.id.animation_car);
		//标题
		top_title = (TextView) findViewById(R.id.top_title);
		
		goods_retail_period = (TextView) findViewById(R.id.goods_retail_period);
		goods_retail_frequ = (TextView) findViewById(R.id.goods_retail_frequ);
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_mall_price = (TextView) findViewById(R.id.goods_mall_price);
		goods_retail_price = (TextView) findViewById(R.id.goods_retail_price);
		// setFlags replaces the paint's whole flag set with strike-through, crossing out the
		// retail price shown beside the mall price.
		goods_retail_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		//商品图片
		product_detail_pic = (ImageView) findViewById(R.id.product_detail_pic);
		/**
		 * 返回按钮
		 */
		return_btn = (Button) findViewById(R.id.return_btn);
		
		//购买
		just_tobuy = (Button) findViewById(R.id.just_tobuy);
		// The floating buy button gets no listener here; onScroll attaches it only while the
		// floating bar is visible.
		just_tobuyf = (Button) findViewById(R.id.just_tobuyf);
		//购物车
		car_btn = (FrameLayout) findViewById(R.id.car_btn);
		//更多btn
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPop(more_btn);
		//商品数量增减按钮
		productdetail_reducebtn = (Button) findViewById(R.id.productdetail_reducebtn);
		productdetail_addbtn = (Button) findViewById(R.id.productdetail_addbtn);
		product_numbers1 = (EditText) findViewById(R.id.product_numbers1);
		//商品规格描述
		detail_details_webview = (MyWebView) findViewById(R.id.detail_details_webview);
		Util.adapterWebView(detail_details_webview);
		
		//设置事件
		productdetail_reducebtn.setOnClickListener(this);
		productdetail_addbtn.setOnClickListener(this);
		
		car_btn.setOnClickListener(this);
		just_tobuy.setOnClickListener(this);
		
		return_btn.setOnClickListener(this);
		// 加载动画
		animation1 = AnimationUtils.loadAnimation(this,R.anim.tutorail_scalate_top);
		animation2 = AnimationUtils.loadAnimation(this,R.anim.tutorail_translate);
		animation3 = AnimationUtils.loadAnimation(this,R.anim.tutorail_add);
		animation4 = AnimationUtils.loadAnimation(this, R.anim.down_in);
		animation5 = AnimationUtils.loadAnimation(this, R.anim.down_out);
		
		ImageUtils.adapterSgreenImageView(product_detail_pic, screenWidth, screenWidth*7/10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.return_btn:
			finish();
			break;
		//购物车
		case R.id.car_btn:
			// If no m_id is stored at all the click does nothing; an empty m_id is treated as
			// logged out and goes to login, and any other value opens the cart.
			if (SharedPreferencesUtil.gainData(this, "m_id") != null) {
				if (SharedPreferencesUtil.gainData(this, "m_id").equals("")) {
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, ShopCarActivity.class);
					startActivity(intent);
				}
			}
			break;
		//商品数量减少
		case R.id.productdetail_reducebtn:
			// Example: "5" becomes "4".
			int numer = product_numbers1.getText().length() == 0 ? 1 : Integer.parseInt(product_numbers1.getText().toString());
			// The count never drops below 1, so 1 stays 1; an emptied field counts as 1.
			if(numer > 1){
				numer--;
			}
			product_numbers1.setText(numer+"");
			break;
		//商品数量增加
		case R.id.productdetail_addbtn:
			// 数量框被清空时按0算，加一得1
			int numer1 = product_numbers1.getText().length() == 0 ? 0 : Integer.parseInt(product_numbers1.getText().toString());
			numer1++;
			product_numbers1.setText(numer1+"");
			break;
			
		//购买
		case R.id.just_tobuy:
			// The quantity text is passed unchanged to the order request and kept for
			// PostOrderTask.onPostExecute.
			buy_number = product_numbers1.getText().toString();
			/**
			 * 判断是否已经登陆
			 */
			if (SharedPreferencesUtil.gainData(context, "m_id").equals("")) {
				Toast.makeText(context, "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("balance", "balance");
				context.startActivity(intent);
				return;
			}
			// Arguments in order are the stored member id, the product id extra and the quantity,
			// which PostOrderTask joins into its query string.
			new PostOrderTask().execute(new String[] {
				SharedPreferencesUtil.gainData(context, "m_id"),
				id,
				buy_number});
			
			break;
		// Same path as just_tobuy, for the button on the floating bar.
		case R.id.just_tobuyf:
			buy_number = product_numbers1.getText().toString();
			/**
			 * 判断是否已经登陆
			 */
			if (SharedPreferencesUtil.gainData(context, "m_id").equals("")) {
				Toast.makeText(context, "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("balance", "balance");
				context.startActivity(intent);
				return;
			}
			new PostOrderTask().execute(new String[] {
				SharedPreferencesUtil.gainData(context, "m_id"),
				id,
				buy_number});
			
			break;
		default:
			break;
		}

	}

	/**
	 * 数据线程
	 */
	class DataAsyncTask extends
			AsyncTask<String, Integer, BasketsInfoEntity> {
		@Override
		protected BasketsInfoEntity doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			// The product id from the m_id extra is the only request parameter.
			params.put("id", arg0[0]);
			return DataService.getBasketInfoUrl(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// removeView before addView keeps the loading view from being added while it already
			// has a parent, which addView rejects.
			if (firstFlag) {
				// 数据加载进度条布局
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected void onPostExecute(BasketsInfoEntity result) {
			super.onPostExecute(result);
			// 数据加载进度条布局
			main_frame.removeView(view);
			// The loading view is removed before the branch, so it goes away on both success and
			// failure.
			if (result != null) {
				goods_name.setText(result.getM_name());
				goods_mall_price.setText("￥"+result.getM_amount());
				goods_retail_price.setText("￥"+result.getRetail_price());
				goods_retail_period.setText(result.getM_period()+"个月");
				goods_retail_frequ.setText(result.getM_frequ()+"次/月");
				// 图片宽度适配屏幕
				String html = result.getM_remark().replace("<img",
						"<img style=\"width:100%;height:auto\"");
				// Each "<img" was rewritten to carry full width and auto height, e.g. "<img
				// src=a>" becomes "<img style=\"width:100%;height:auto\" src=a>", so pictures fit
				// the WebView width.
				detail_details_webview.loadDataWithBaseURL(null, html,"text/html", "utf-8", null);
				
				if (result.getM_img().contains("://")) {
					ImageLoader.getInstance().displayImage(
							result.getM_img(), product_detail_pic);
				} else {
					ImageLoader.getInstance().displayImage(
							"http://ws.example/" + result.getM_img(), product_detail_pic);
				}
			} else {
				Toast.makeText(context, "服务器请求异常", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * 提交购物车
	 * 
	 */
	private class PostOrderTask extends
			AsyncTask<String, Void, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... args) {
			// Example: args ("7", "3", "2") give "m_id=7&id=3&buy_num=2".
			String url = "m_id=" + args[0] + "&id=" + args[1] + "&buy_num="
					+ args[2];
			return DataService.AddBasketUrl(url);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike DataAsyncTask, the loading view is shown for every order post, with no flag
			// check.
			main_frame.removeView(view);
			main_frame.addView(view);
		}
		@Override
		protected void onPostExecute(Map<String, String> result) {
			main_frame.removeView(view);
			super.onPostExecute(result);
			if (result != null) {
				// Only status "0" counts as success: the chosen quantity and the returned basket
				// id are written into baskets before it is handed to MonthlyBuyActivity.
				if (result.get("status").equals("0")) {
					Intent intent = new Intent(context, MonthlyBuyActivity.class);
					baskets.setNumbers(buy_number);
					baskets.setBasket_id(result.get("id"));
					intent.putExtra("BasketsEntity", baskets);
					context.startActivity(intent);
				}
				// The server's msg is shown for success and failure alike.
				context.showMsg(result.get("msg").toString());
			} else {
				context.showMsg("服务器请求异常");
			}
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// The bar shows once the scroll reaches nine times the inline buy button's bottom edge,
		// e.g. a bottom of 120 px needs scrollY of 1080 or more.
		if (scrollY >= just_tobuy.getBottom()*9) {
			buy_fuben.setVisibility(View.VISIBLE);
			just_tobuyf.setOnClickListener(this);
			// firstAnimathion makes the slide-in play only on the first scroll event past the
			// threshold and the slide-out only on the first one back below it, not on every scroll
			// event.
			if(firstAnimathion){
				buy_fuben.startAnimation(animation4);
				firstAnimathion = false;
			}
		} else {
			if (!firstAnimathion) {
				buy_fuben.startAnimation(animation5);
				firstAnimathion = true;
			}
			buy_fuben.setVisibility(View.GONE);
			// Clearing the listener stops the hidden floating button from placing orders.
			just_tobuyf.setOnClickListener(null);
		}
	}
	
	/**
	 * Plays animation2 and hides animation_car, then updates the cart count 800 ms later through
	 * carNumHandler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 动画补间
			animation_car.startAnimation(animation2);
			animation_car.setVisibility(View.GONE);
			carNumHandler.sendEmptyMessageDelayed(0, 800);
		}
	};

	/**
	 * Adds the chosen quantity to the badge count and saves the sum as shopcar_sum, which onResume
	 * reads back; both texts must parse as ints.
	 */
	Handler carNumHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 购物车现有数量
			int numer = Integer.parseInt(car_num.getText().toString());
			//商品数量
			int number = Integer.parseInt(product_numbers1.getText().toString());
			// 动画补间
			car_num.startAnimation(animation3);
			// numer + number is evaluated as int addition before the string is appended, so badge
			// "3" and quantity "2" give "5", not "32".
			car_num.setText(numer + number+ "");
			SharedPreferencesUtil.leaveData(context, "shopcar_sum",(numer + number)+"");
		};
	};
	
}
