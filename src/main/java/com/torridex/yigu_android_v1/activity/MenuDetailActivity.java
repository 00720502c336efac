/*
 * Shows one recipe, chosen by the "menu_id" intent extra, and lets the user share it, save it as a
 * favourite, or add its linked goods to the cart. onCreate sets up the Frontia share object and
 * share content, builds the views in initUi, and then starts DataAsyncTask. That task's result
 * fills the text, web view, image and goods list, and sets the name and image URL that the share
 * content later carries. The goods live in data, with a parallel type list of markers that
 * addShopCar reads to decide which goods to send. Favouriting and adding to the cart both treat
 * the "m_id" preference as the login marker, run their own AsyncTask, and show a progress overlay
 * in main_frame while the request runs.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.adapter.MenuDetailProductAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.GreensInfoEntity;
import com.torridex.yigu_android_v1.entity.ProductsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.ImageUtils;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.Util;
import com.torridex.yigu_android_v1.view.MyListView;
import com.torridex.yigu_android_v1.view.MyScrollView;
import com.torridex.yigu_android_v1.view.MyWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 食谱详情界面
 */
public class MenuDetailActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout main_frame;
	/**
	 * Progress overlay that addShopCar replaces with a cart-specific one; DataAsyncTask and
	 * addAsyncTask both add and remove whichever instance is current at that moment.
	 */
	private View view;
	/**
	 * Separate overlay for the favourite request, built anew on each tap of the favourite button.
	 */
	private View collectView;
	private MyScrollView scrollView;
	private MyWebView detail_details_webview;
	private ImageView menu_product_icon;
	private Button return_btn;
	private Button share_btn;
	private FrameLayout more_btn;
	private TextView menu_product_name;
	private TextView menu_product_detail;
	private TextView menu_product_collect_number;
	private ImageView menu_product_collect_btn;
	private String menu_id;
	/**
	 * The adapter holds this same list instance, so the list is cleared and refilled in place
	 * rather than reassigned.
	 */
	private List<ProductsEntity> data = new ArrayList<>();
	/**
	 * Matched to data by index: addShopCar reads type.get(i) for each data index i and sends only
	 * goods marked "1", so type must have at least as many entries as data.
	 */
	private List<String> type = new ArrayList<>();
	/**
	 * True while the detail web section is collapsed; each tap on the detail row flips it along
	 * with the section's visibility and arrow image.
	 */
	private boolean btnflag = true;

	private int screenWidth;
	private RelativeLayout menu_product_detai_btn;
	private LinearLayout product_detai_webview;
	private ImageView jiantou;
	private FrameLayout menu_fl_content;
	private MyListView menu_details_listview;
	/**
	 * Gates the loading overlay in DataAsyncTask and CollectAsyncTask; no shown code sets it to
	 * false.
	 */
	private boolean firstFlag = true;
	private FrontiaSocialShare mSocialShare;
	/**
	 * Title, link and media type are fixed in onCreate, but text and image are filled only after
	 * the recipe loads, so sharing before then carries no recipe text or image.
	 */
	private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_detail);

		// 顶层布局
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		// 获取进度条
		view = getProgressBarView("正在加载页面...");
		// Used as both width and height of the recipe image in initUi, so it must be set before
		// initUi runs; for example, a width of 1080 gives a 1030 by 1030 image.
		screenWidth = getSgreenWidth() - 50; // 屏幕宽度减去边距

		// 获取对象
		mSocialShare = Frontia.getSocialShare();
		// 设置Context
		mSocialShare.setContext(this);

		// 设置ClientID，注册API Key
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
				"YOUR_SINA_WEIBO_APP_ID");
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(),
				"YOUR_QQ_APP_ID");
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(),
				"YOUR_QQ_APP_ID");
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(),
				"YOUR_WEIXIN_APP_ID");
		mSocialShare.setClientName(FrontiaAuthorization.MediaType.WEIXIN.toString(),
				"示例网");
		mImageContent.setTitle("示例网");
		mImageContent.setLinkUrl("http://www.shop.example/");
		mImageContent.setWXMediaObjectType(2);

		// Without this extra no request starts, and the screen keeps its empty views.
		menu_id = getIntent().getStringExtra("menu_id");
		initUi();

		if (menu_id != null) {
			new DataAsyncTask().execute(menu_id);
		}
	}

	/**
	 * 初始化界面
	 */
	public void initUi() {
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		scrollView.smoothScrollTo(0, 20);
		menu_product_icon = (ImageView) findViewById(R.id.menu_product_icon);
		// 重新设置产品图片高
		ImageUtils.adapterSgreenImageView(menu_product_icon, screenWidth, screenWidth);

		return_btn = (Button) findViewById(R.id.return_btn);
		share_btn = (Button) findViewById(R.id.share_btn);
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);
		menu_product_name = (TextView) findViewById(R.id.menu_product_name);
		menu_product_detail = (TextView) findViewById(R.id.menu_product_detail);
		menu_product_collect_number = (TextView) findViewById(R.id.menu_product_collect_number);
		menu_product_collect_btn = (ImageView) findViewById(R.id.menu_product_collect_btn);
		// 产品详情点击层
		menu_product_detai_btn = (RelativeLayout) findViewById(R.id.menu_product_detai_btn);

		menu_details_listview = (MyListView) findViewById(R.id.menu_details_listview);
		product_detai_webview = (LinearLayout) findViewById(R.id.product_detai_webview);
		detail_details_webview = (MyWebView) findViewById(R.id.detail_details_webview);
		Util.adapterWebView(detail_details_webview);

		menu_fl_content = (FrameLayout) findViewById(R.id.menu_fl_content);
		jiantou = (ImageView) findViewById(R.id.jiantou);

		menu_product_detai_btn.setOnClickListener(this);
		menu_product_collect_btn.setOnClickListener(this);
		share_btn.setOnClickListener(this);
		return_btn.setOnClickListener(this);

		// The adapter receives main_frame together with the shared data and type lists, so later
		// changes to those lists appear after notifyDataSetChanged.
		adapter = new MenuDetailProductAdapter(context, main_frame, data, type);
		menu_details_listview.setAdapter(adapter);

		// The cart button is looked up only to attach the click listener and is not kept in a
		// field.
		findViewById(R.id.product_add_shopcar).setOnClickListener(this);

	}

	// 将所有商品加入购物车
	private void addShopCar() {
		// Works only when the "m_id" preference is present; an empty value counts as logged out
		// and sends the user to LoginActivity with a "balance" extra.
		if (SharedPreferencesUtil.gainData(context, "m_id") != null) {
			if (!(SharedPreferencesUtil.gainData(context, "m_id").equals(""))) {
				view = getProgressBarView("正在加入购物车...");
				String goods = "";
				List<String> goodidLists = new ArrayList<String>();
				for (int i = 0; i < data.size(); i++) {
					if (type.get(i).equals("1")) {
						goodidLists.add(data.get(i).getGoods_id());
					}
				}

				// Joins the selected ids with commas and no trailing comma; for example, ids 11,
				// 12 and 13 give "11,12,13". With no selected goods the string is empty and is
				// still sent.
				for (int j = 0; j < goodidLists.size(); j++) {
					if (j == goodidLists.size() - 1) {
						goods = goods + goodidLists.get(j);
					} else {
						goods = goods + goodidLists.get(j) + ",";
					}
				}
				// addAsyncTask shows the cart overlay that was just assigned to view.
				new addAsyncTask().execute(
						SharedPreferencesUtil.gainData(context, "m_id"), goods);
			} else {
				Toast.makeText(MenuDetailActivity.this, "您还未登陆，请登录后操作!",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("balance", "balance");
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn: // 返回
			finish();
			break;
		case R.id.product_add_shopcar: // 加入购物车
			addShopCar();
			break;
		case R.id.share_btn: // 分享
			// Opens the share panel over the window's root view, using mImageContent as it stands
			// at that moment.
			mSocialShare.show(getWindow().getDecorView(),
					mImageContent,
					FrontiaSocialShare.FrontiaTheme.DARK,
					new ShareListener());
			break;
		case R.id.menu_product_collect_btn: // 菜谱添加收藏
			// The overlay is built before the login check, so it is created even when no request
			// starts.
			collectView = getProgressBarView("正在加入收藏...");
			if (SharedPreferencesUtil.gainData(context, "m_id") != null
					&& !(SharedPreferencesUtil.gainData(context, "m_id").equals(""))) { // 判断是否登录
				// The arguments are the member id, the recipe id and "2", which CollectAsyncTask
				// sends as m_id, goods_id and type.
				new CollectAsyncTask().execute(SharedPreferencesUtil.gainData(context, "m_id"), menu_id, "2");
			} else {
				Toast.makeText(context, "您还未登陆，请登录后操作!",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("balance", "balance");
				startActivity(intent);
			}
			break;
		case R.id.menu_product_detai_btn: // 菜谱详情选项卡
			if (btnflag) {
				btnflag = false;
				product_detai_webview.setVisibility(View.VISIBLE);
				jiantou.setBackgroundResource(R.drawable.downjiantou);
			} else {
				btnflag = true;
				product_detai_webview.setVisibility(View.GONE);
				jiantou.setBackgroundResource(R.drawable.rightjiantou);
			}
			break;
		default:
			break;
		}
	}

	private MenuDetailProductAdapter adapter;
	/**
	 * Set in DataAsyncTask.onPostExecute and used to build the share text and image.
	 */
	String name;
	String picUrl;

	/**
	 * 获取数据
	 */
	class DataAsyncTask extends AsyncTask<String, Integer, GreensInfoEntity> {
		@Override
		protected GreensInfoEntity doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<>();
			params.put("menu_id", arg0[0]);
			// A null result leads to the generic data error toast in onPostExecute.
			return DataService.getRecipesInfo(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (firstFlag) {
				// Removing first avoids adding a view that already has a parent, which addView
				// rejects.
				main_frame.removeView(view);
				main_frame.addView(view);
			}
		}

		@Override
		protected void onPostExecute(GreensInfoEntity result) {
			super.onPostExecute(result);

			// The overlay is removed before the null check, so it also disappears when the request
			// fails.
			main_frame.removeView(view);
			if (result != null) {
				name = result.getMenu_name();
				menu_product_name.setText(result.getMenu_name());
				menu_product_detail.setText(
						result.getMenu_roundup());
				menu_product_collect_number.setText("收藏");
				// 加载菜谱详情
				String html = result.getMenu_info();
				detail_details_webview.loadDataWithBaseURL(null, html, "text/html",
						"utf-8", null);

				// 显示菜谱图片，相对路径补全为完整地址
				if (result.getMenu_img().contains("://")) {
					ImageLoader.getInstance()
							.displayImage(result.getMenu_img(), menu_product_icon);
					// picUrl keeps the exact URL that was displayed, so the shared image matches
					// the one on screen; a path without "://" gets the server root prepended in
					// the else branch.
					picUrl = result.getMenu_img();
				} else {
					ImageLoader.getInstance()
							.displayImage("http://ws.shop.example/" + result.getMenu_img(),
									menu_product_icon);
					picUrl = "http://ws.shop.example/" + result.getMenu_img();
				}
				// Share text and image are set only here, after loading, so they describe this
				// recipe.
				mImageContent.setContent("朋友们！我通过示例网向大家推荐一道美食"+"  ---"+name);
				mImageContent.setImageUri(Uri.parse(picUrl));

				// listview数据
				List<ProductsEntity> datas = result.getGoods();
				// data is emptied on each load, while the loop below appends one "1" to type for
				// each item, marking every loaded good as selected for the cart.
				data.clear();
				if (datas != null) {
					if (datas.size() != 0) {
						// The goods section is shown only for a non-empty list; both null and
						// empty lists hide it.
						menu_fl_content.setVisibility(View.VISIBLE);
						for (int i = 0; i < datas.size(); i++) {
							data.add(datas.get(i));
						}
						for (int i = 0; i < data.size(); i++) {
							type.add("1");
						}
						adapter.notifyDataSetChanged();
					} else {
						menu_fl_content.setVisibility(View.GONE);
					}
				} else {
					menu_fl_content.setVisibility(View.GONE);
				}

			} else {
				Toast.makeText(context, "获取数据异常", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 添加收藏
	 */
	class CollectAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<>();
			params.put("m_id", arg0[0]);
			// The recipe id is sent under the goods_id key, paired with type "2".
			params.put("goods_id", arg0[1]);
			params.put("type", arg0[2]);
			return DataService.AddCollect(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (firstFlag) {
				main_frame.removeView(collectView);
				main_frame.addView(collectView);
			}
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);

			main_frame.removeView(collectView);
			if (result != null) {
				// The server's msg text is shown as it is.
				showMsg(result.get("msg"));
			} else {
				Toast.makeText(context, "获取数据异常", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 批量加入购物车
	 */
	class addAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			Map<String, String> params = new HashMap<>();
			params.put("m_id", arg0[0]);
			// 商品ID集合，商品ID之间用逗号隔开
			params.put("goods", arg0[1]);

			// Uses the batch endpoint, so all selected goods go in one request.
			return DataService.AddBatShopCarUrl(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike the other two tasks, this one shows its overlay without checking firstFlag.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);

			main_frame.removeView(view);
			if (result != null) {
				result.get("status").equals("0");
				// The server's msg text is shown whatever the status.
				Toast.makeText(context, result.get("msg").toString(), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(context, "获取数据异常", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	// 分享内容回调对象
	private class ShareListener implements FrontiaSocialShareListener {

	}
}
