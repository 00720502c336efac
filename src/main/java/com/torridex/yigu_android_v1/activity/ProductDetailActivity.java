/*
 * Shows one product's detail page. onCreate reads the goods_id extra, builds the views and starts
 * DataAsyncTask, whose result fills in the name, prices, picture and HTML description, records the
 * product in the local browsing history and completes the share content. The cart, buy-now and
 * favourite buttons first check the m_id preference, then either open LoginActivity or start a
 * network task with the member id, goods id and the quantity field's text. A successful cart add
 * starts two delayed handlers that play the flying-cart animation and then raise the cart badge,
 * which is also saved as shopcar_sum. Scrolling far enough down reveals a floating copy of the buy
 * buttons.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.HistoryProductEntity;
import com.torridex.yigu_android_v1.entity.ProductDetailEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.service.MySqlite;
import com.torridex.yigu_android_v1.utils.ImageUtils;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.Util;
import com.torridex.yigu_android_v1.view.MyScrollView;
import com.torridex.yigu_android_v1.view.MyWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 产品详情
 *
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener,MyScrollView.OnScrollListener {
	private ImageView product_detail_pic, menu_product_collect_btn,
			menu_product_share_btn;
	private TextView goods_name, goods_mall_price, goods_retail_price,
			goods_unit;
	/**
	 * Taken from the launching intent and sent with the detail, favourite and cart requests; the
	 * detail task trims it, so the intent must carry this extra.
	 */
	private String goods_id = null;
	private MyWebView detail_details_webview;
	private Button return_btn,add_shopcar,add_shopcarf,just_tobuyf,just_tobuy, car_num, productdetail_reducebtn,productdetail_addbtn;
	/**
	 * Quantity field; its text, not numer, is what the cart and buy tasks send, so values typed in
	 * by hand count as well.
	 */
	private EditText product_numbers1;
	private FrameLayout car_btn,more_btn;
	private FrameLayout main_frame;
	/**
	 * The progress overlay currently meant for main_frame; the favourite button swaps in a new
	 * one, and the tasks add and remove whichever view this field holds at that moment.
	 */
	private View view;
	/**
	 * Last quantity the plus or minus buttons worked from, reread from the field on each tap.
	 */
	int numer;
	private TextView top_title;
	/**
	 * Never changed in this class, so both the detail and favourite tasks always show the overlay.
	 */
	private boolean firstFlag = true;
	private ImageView animation_car;
	private Animation animation1, animation2,animation3,animation4,animation5;
	/**
	 * True while the floating buy bar is hidden; onScroll flips it so each show or hide animation
	 * runs once per change of state, not on every scroll event.
	 */
	private boolean firstAnimathion=true;
	private LinearLayout buy_fuben;
	/**
	 * "0" for the add-to-cart buttons and "1" for buy-now; set just before an addAsyncTask is
	 * built, which copies it at that moment.
	 */
	private String dataType;
	private FrontiaSocialShare mSocialShare;
	private MyScrollView scrollView;
	/**
	 * Starts with only a title and link from onCreate; the detail load adds the text and image.
	 */
	private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
	/**
	 * Local browsing history, written only through UpdateSql.
	 */
	private MySqlite db;
	/**
	 * Filled in by a successful detail load and reused for the history row and the share text and
	 * image.
	 */
	String picUrl,name;
	/**
	 * Screen width less 50, used as both the width and the height of the product picture.
	 */
	private int screenWidth;
	/**
	 * Sets up the share panel and its content first, and starts the detail load only after initUi,
	 * because the task's callbacks write into the views that initUi looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		db = new MySqlite(this);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		/**
		 * 百度社会化分享
		 */
		mSocialShare = Frontia.getSocialShare();
		mSocialShare.setContext(this);
		mSocialShare.setClientId(
				FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
				"YOUR_SINAWEIBO_APP_ID");
		mSocialShare.setClientId(
				FrontiaAuthorization.MediaType.QZONE.toString(),
				"YOUR_QQ_APP_ID");
		mSocialShare.setClientId(
				FrontiaAuthorization.MediaType.QQFRIEND.toString(),
				"YOUR_QQ_APP_ID");
		mSocialShare.setClientId(
				FrontiaAuthorization.MediaType.WEIXIN.toString(),
				"YOUR_WEIXIN_APP_ID");
		mSocialShare.setClientName(
				FrontiaAuthorization.MediaType.WEIXIN.toString(),
				"好食网");
		mImageContent.setTitle("好食网");
		mImageContent.setLinkUrl("http://www.shop.example/");
		mImageContent.setWXMediaObjectType(2);
		screenWidth = getSgreenWidth() - 50;
		goods_id = getIntent().getStringExtra("goods_id");
		initUi();
		new DataAsyncTask().execute(goods_id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty or missing shopcar_sum shows 0, so the badge always holds an integer that
		// carNumHandler can parse.
		if(SharedPreferencesUtil.gainData(context, "shopcar_sum")!=null&&
				!SharedPreferencesUtil.gainData(context, "shopcar_sum").equals("")){
			  car_num.setText(SharedPreferencesUtil.gainData(context, "shopcar_sum"));
		}else{
			car_num.setText(0+"");
		}
	}

	/**
	 * @description 初始化UI
	 */
	public void initUi() {
		scrollView=(MyScrollView) findViewById(R.id.scrollView);
		scrollView.setOnScrollListener(this);
		buy_fuben=(LinearLayout) findViewById(R.id.buy_fuben);
		car_num=(Button) findViewById(R.id.car_num);
		animation_car=(ImageView) findViewById(R.id.animation_car);
		top_title=(TextView) findViewById(R.id.top_title);
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_mall_price = (TextView) findViewById(R.id.goods_mall_price);
		goods_retail_price = (TextView) findViewById(R.id.goods_retail_price);
		// Draws the retail price struck through, beside the mall price.
		goods_retail_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		goods_unit = (TextView) findViewById(R.id.goods_unit);
		product_detail_pic = (ImageView) findViewById(R.id.product_detail_pic);
		return_btn = (Button) findViewById(R.id.return_btn);
		add_shopcar = (Button) findViewById(R.id.add_shopcar);
		add_shopcarf = (Button) findViewById(R.id.add_shopcarf);
		just_tobuy = (Button) findViewById(R.id.just_tobuy);
		just_tobuyf = (Button) findViewById(R.id.just_tobuyf);
		car_btn = (FrameLayout) findViewById(R.id.car_btn);
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPop(more_btn);
		productdetail_reducebtn = (Button) findViewById(R.id.productdetail_reducebtn);
		productdetail_addbtn = (Button) findViewById(R.id.productdetail_addbtn);
		product_numbers1 = (EditText) findViewById(R.id.product_numbers1);
		// Starts from the default text the layout puts in the quantity field, which must be a
		// number for parseInt to succeed.
		numer =Integer.parseInt(product_numbers1.getText().toString());
		menu_product_collect_btn = (ImageView) findViewById(R.id.menu_product_collect_btn);
		menu_product_share_btn = (ImageView) findViewById(R.id.menu_product_share_btn);
		detail_details_webview = (MyWebView) findViewById(R.id.detail_details_webview);
		Util.adapterWebView(detail_details_webview);
		productdetail_reducebtn.setOnClickListener(this);
		productdetail_addbtn.setOnClickListener(this);
		car_btn.setOnClickListener(this);
		menu_product_collect_btn.setOnClickListener(this);
		menu_product_share_btn.setOnClickListener(this);
		just_tobuy.setOnClickListener(this);
		just_tobuyf.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		add_shopcar.setOnClickListener(this);
		add_shopcarf.setOnClickListener(this);
		animation1 = AnimationUtils.loadAnimation(this,
                 R.anim.tutorail_scalate_top);
		animation2 = AnimationUtils.loadAnimation(this,
                R.anim.tutorail_translate);
		animation3 = AnimationUtils.loadAnimation(this,
				R.anim.tutorail_add);
		animation4=AnimationUtils.loadAnimation(this,R.anim.down_in);
		animation5=AnimationUtils.loadAnimation(this,R.anim.down_out);
		ImageUtils.adapterSgreenImageView(product_detail_pic, screenWidth, screenWidth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.return_btn:
			finish();
			break;
		// 购物车
		case R.id.car_btn:
			//判断是否登录
			if(SharedPreferencesUtil.gainData(this,"m_id")!=null){
				if(SharedPreferencesUtil.gainData(this,"m_id").equals("")){
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!",
							Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(this,LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
				}else {
					Intent intent = new Intent(this, ShopCarActivity.class);
					startActivity(intent);
				}
			}
			break;

		//购物车
		case R.id.add_shopcarf:
			dataType="0";
			if(SharedPreferencesUtil.gainData(context, "m_id")!=null){
				if(SharedPreferencesUtil.gainData(context, "m_id").equals("")){
					Toast.makeText(context, "您还未登陆，请登录后操作!",
							Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(context, LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
				}else{
					// Sends the quantity field as shown, typed or set by the plus and minus buttons.
					new addAsyncTask().execute(SharedPreferencesUtil.gainData(context, "m_id"),goods_id,product_numbers1.getText().toString());
				}
			}
			break;
		/**
		 * 收藏
		 */
		case R.id.menu_product_collect_btn:
			//收藏
			view = getProgressBarView("正在添加收藏...");
			// Unlike the cart and buy buttons, a null m_id here also leads to the login screen.
			if(SharedPreferencesUtil.gainData(context, "m_id")!=null&&
					!SharedPreferencesUtil.gainData(context, "m_id").equals("")){
				new CollectAsyncTask().execute(SharedPreferencesUtil.gainData(context, "m_id"),
						goods_id,"1");
			}else{
				Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!",
						Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(this,LoginActivity.class);
				intent.putExtra("balance", "balance");
				startActivity(intent);
			}
			break;
			case R.id.productdetail_reducebtn:
				// Rereads the field so typed edits count; an emptied field counts as 1. The quantity
				// never goes below 1: 3 becomes 2, and 1 stays 1.
				numer =product_numbers1.getText().length()==0?1:Integer.parseInt(product_numbers1.getText().toString());
				if(numer>1){
					numer--;
				}
				product_numbers1.setText(numer+"");
				break;
			case R.id.productdetail_addbtn:
				// There is no upper limit on the quantity. An emptied field counts as 0, so + gives 1.
				numer =product_numbers1.getText().length()==0?0:Integer.parseInt(product_numbers1.getText().toString());
				numer++;
				product_numbers1.setText(numer+"");
				break;
			// Adds the quantity to the cart just like add_shopcar, but dataType "1" makes the
			// success path open BalanceCenterActivity instead of animating.
			case R.id.just_tobuy://立即购买
				dataType="1";
				if(SharedPreferencesUtil.gainData(context, "m_id")!=null){
					if(SharedPreferencesUtil.gainData(context, "m_id").equals("")){
						Toast.makeText(context, "您还未登陆，请登录后操作!",
								Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(context, LoginActivity.class);
						intent.putExtra("balance", "balance");
						startActivity(intent);
					}else{
						new addAsyncTask().execute(SharedPreferencesUtil.gainData(context, "m_id"),goods_id,product_numbers1.getText().toString());
					}
				}
				break;
			// just_tobuyf and add_shopcarf sit in the floating bar and act exactly like just_tobuy
			// and add_shopcar.
			case R.id.just_tobuyf://立即购买
				dataType="1";
				if(SharedPreferencesUtil.gainData(context, "m_id")!=null){
					if(SharedPreferencesUtil.gainData(context, "m_id").equals("")){
						Toast.makeText(context, "您还未登陆，请登录后操作!",
								Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(context, LoginActivity.class);
						intent.putExtra("balance", "balance");
						startActivity(intent);
					}else{
						new addAsyncTask().execute(SharedPreferencesUtil.gainData(context, "m_id"),goods_id,product_numbers1.getText().toString());
					}
				}
				break;
			case R.id.menu_product_share_btn:
				//商品分享
				mSocialShare.show(getWindow().getDecorView(), mImageContent,
						FrontiaSocialShare.FrontiaTheme.DARK, new ShareListener());
				break;
			case R.id.add_shopcar:
				dataType="0";
				if(SharedPreferencesUtil.gainData(context, "m_id")!=null){
					if(SharedPreferencesUtil.gainData(context, "m_id").equals("")){
						Toast.makeText(context, "您还未登陆，请登录后操作!",
								Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(context, LoginActivity.class);
						intent.putExtra("balance", "balance");
						startActivity(intent);
					}else{
						new addAsyncTask().execute(SharedPreferencesUtil.gainData(context, "m_id"),goods_id,product_numbers1.getText().toString());
					}
				}
				break;
		}
	}

	// 获取商品详细信息
	class DataAsyncTask extends AsyncTask<String, Integer, ProductDetailEntity> {
		protected ProductDetailEntity doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("goods_id", arg0[0].trim());
			return DataService.getGoodsDetalUrl(params);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			if (firstFlag) {
				// Removing first stops addView from failing while the overlay is still attached,
				// since a View can have only one parent.
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		protected void onPostExecute(ProductDetailEntity result) {
			super.onPostExecute(result);
			// The overlay goes away whether or not the load returned data.
			main_frame.removeView(view);
			if (result != null) {
				goods_name.setText(result.getGoods_name());
				name=result.getGoods_name();
				goods_mall_price.setText("￥" + result.getMall_price());
				goods_unit.setText("/" + result.getGoods_unit());
				goods_retail_price.setText("￥" + result.getRetail_price());
				// Each <img tag gets an inline style so pictures fill the WebView's width and keep
				// their aspect ratio.
				String html = result.getGoods_desc().trim().replace("<img", "<img style=\"width:100%;height:auto\"");
				Log.i("fff",html);
				detail_details_webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				// A path containing "://" is used as it is; any other path is taken as relative to
				// the shop host, so "upload/a.jpg" becomes that host followed by upload/a.jpg.
				if(result.getGoods_img().contains("://")){
					ImageLoader.getInstance().displayImage(result.getGoods_img(), product_detail_pic);
					picUrl=result.getGoods_img();
				}else{
					ImageLoader.getInstance().displayImage(
							"http://ws.shop.example/"+ result.getGoods_img(), product_detail_pic);
					picUrl="http://ws.shop.example/"+result.getGoods_img();
				}
				//存入数据库记录
				UpdateSql(name,goods_id,picUrl,result.getMall_price(),result.getRetail_price());
				// The share text includes the product name, and the resolved picture URL becomes
				// the share image.
				mImageContent.setContent("朋友们!好食网向大家推荐最优质健康的食品---" + name + "，赶快来看看吧！");
				mImageContent.setImageUri(Uri.parse(picUrl));
			} else {
				Toast.makeText(context, "获取数据异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Keeps a capped browsing history in MySqlite. datas is read before any change, so its first
	 * entry is one that existed before this visit. A goods_id already present goes through
	 * deleteLast and is then inserted with the current name, image and prices, while a new one is
	 * only inserted. With 10 entries and a new product, the count reaches 11 and one entry is
	 * removed.
	 */
	public void UpdateSql(String product_name,String goods_id,String img,String mall_price,String product_price){
		List<HistoryProductEntity> datas=db.selectList();
		if(!db.select(goods_id)){
			db.insert("1",product_name,goods_id,img,mall_price,product_price);
		}else{
			db.deleteLast(goods_id);
			db.insert("1",product_name,goods_id,img,mall_price,product_price);
		}
		// Only a new product can take the history past 10 entries; then the oldest one, the first
		// entry of datas read before the insert, goes through deleteLast.
		if(db.selectList().size()>10){
			db.deleteLast(datas.get(0).getId());
		}
	}
	// 添加收藏
	class CollectAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		/**
		 * Arguments in order are member id, goods id and type, sent under the same keys.
		 */
		protected Map<String, String> doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("m_id", arg0[0]);
			params.put("goods_id", arg0[1]);
			params.put("type", arg0[2]);
			return DataService.AddCollect(params);
		}
		protected void onPreExecute() {
			super.onPreExecute();
			// Same overlay handling as the detail load, here using the favourite message.
			if (firstFlag) {
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			// A non-null reply's msg is shown whether the favourite was added or not; a null reply
			// is reported as a network error.
			if (result != null) {
				showMsg(result.get("msg"));
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	
	// 向购物车添加产品
	class addAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		// 每个任务记下自己的按钮类型和加入的数量，后点的按钮、后改的数量框不会改掉它
		private String dataType = ProductDetailActivity.this.dataType;
		/**
		 * Set on the background thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground returns, so the success path sees the quantity that was actually sent.
		 */
		private String buy_num;
		/**
		 * Arguments in order are member id, goods id and quantity text.
		 */
		protected Map<String, String> doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("m_id", arg0[0]);
			params.put("goods_id", arg0[1]);
			params.put("buy_num", arg0[2]);
			buy_num = arg0[2];
			return DataService.AddShopCarUrl(params);
		}
		/**
		 * Cart and buy requests run without the progress overlay.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
		}
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			if (result != null) {
				// Only status "0" counts as success.
				if(result.get("status").equals("0")){
					// dataType is set by the button before the task starts: "0" plays the cart
					// animation and carries the quantity sent on to the badge, "1" goes on to checkout.
					if(dataType.equals("0")){
						animation_car.setVisibility(View.VISIBLE);
						animation_car.startAnimation(animation1);
						// Passes the quantity to the handler chain as arg1; a quantity text of "2"
						// reaches carNumHandler as 2.
						handler.sendMessageDelayed(handler.obtainMessage(0,Integer.parseInt(buy_num),0),800);
					}
					if(dataType.equals("1")){
						forward(BalanceCenterActivity.class);
					}
				}
				// The server's msg is shown for failure and success alike, after any navigation
				// has been started.
				Toast.makeText(context, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Second step of the cart animation, 800 ms after animation1 started. It hides the flying icon
	 * and schedules the badge update 800 ms later, passing on the quantity added (arg1).
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			animation_car.startAnimation(animation2);
			animation_car.setVisibility(View.GONE);
			// Passes arg1 on unchanged, so the badge adds exactly what was sent.
			carNumHandler.sendMessageDelayed(carNumHandler.obtainMessage(0,msg.arg1,0),800);
		};
	};
	/**
	 * Runs 1.6 s after the add succeeded. It adds the quantity that was sent (arg1) to the badge,
	 * whatever the field shows by then. For example, a badge of 3 and a quantity of 2 give 5, which
	 * is also saved as shopcar_sum for onResume.
	 */
	Handler carNumHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A local variable with the field's name, so the quantity buttons' numer stays
			// untouched.
			int numer =Integer.parseInt(car_num.getText().toString());
			int number =msg.arg1;
			car_num.startAnimation(animation3);
			car_num.setText((numer+number)+"");
			SharedPreferencesUtil.leaveData(context,"shopcar_sum",(numer+number)+"");
		};
	};

	/**
	 * 分享
	 *
	 */
	private class ShareListener implements FrontiaSocialShareListener {

	}
	/**
	 * The floating bar appears once the scroll offset reaches eight times the bottom edge of the
	 * in-page buy button: with that bottom at 120 px, it shows from a scroll of 960 px. Its
	 * buttons have listeners only while it is visible.
	 */
	@Override
	public void onScroll(int scrollY) {
		if(scrollY>=(just_tobuy.getBottom()*8)){
			buy_fuben.setVisibility(View.VISIBLE);
			if(firstAnimathion){
				buy_fuben.startAnimation(animation4);
				firstAnimathion=false;
			}
			just_tobuyf.setOnClickListener(this);
			add_shopcarf.setOnClickListener(this);
		}else{
			if(!firstAnimathion){
				// Plays the hide animation only if the bar was showing, then marks it hidden
				// again.
				buy_fuben.startAnimation(animation5);
				firstAnimathion=true;
			}
			buy_fuben.setVisibility(View.GONE);
			just_tobuyf.setOnClickListener(null);
			add_shopcarf.setOnClickListener(null);
		}
	}
}
