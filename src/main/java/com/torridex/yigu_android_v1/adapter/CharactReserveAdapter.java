/*
 * Lists SpecialEntity products for a reservation screen, each row with an image, a rank number,
 * group and market prices, an HTML description in a MyWebView and how many have ordered it. The
 * type string given at construction sets the row button for every row: "1" makes it a reserve
 * button that, for a logged-in user, runs DataAsyncTask to add one unit of that goods to the cart,
 * and "2" shows a grey ended button. DataAsyncTask overlays a progress view on main_frame while
 * the request runs, then raises the cached cart count in shared preferences and shows it on the
 * car_num button of the hosting CharactReserveActivity.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.CharactReserveActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.SpecialEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.view.MyWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharactReserveAdapter extends BaseAdapter {
	private Context context;
	private List<SpecialEntity> data;
	private String type;
	/**
	 * Progress view built once in the constructor and shared by every DataAsyncTask this adapter
	 * starts.
	 */
	private View view;
	private FrameLayout main_frame;

	public CharactReserveAdapter(Context context, FrameLayout main_frame,
			List<SpecialEntity> data, String type) {
		this.context = context;
		this.data = data;
		this.type = type;
		this.main_frame = main_frame;
		// The cast requires the context to be a BaseActivity; any other context throws
		// ClassCastException here.
		view = ((BaseActivity) context).getProgressBarView("正在预定...");
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CharactReserveHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.charactreserve_list_item, null);
			holder = new CharactReserveHolder();
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.product_icon);
			holder.mNo = (TextView) convertView.findViewById(R.id.product_no);
			holder.mName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.mShopPrice = (TextView) convertView
					.findViewById(R.id.product_shop_price);
			holder.mMarketPrice = (TextView) convertView
					.findViewById(R.id.product_market_price);
			holder.mDetail = (MyWebView) convertView
					.findViewById(R.id.product_detail);
			// These WebView settings are applied only when a row is inflated; recycled rows keep
			// them.
			holder.mDetail.getSettings().setJavaScriptEnabled(true);
			holder.mDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			holder.mDetail.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			holder.mDetail.getSettings().setNeedInitialFocus(false);
			holder.mAddShopCar = (Button) convertView
					.findViewById(R.id.product_add_shopcar);
			holder.mNumbers = (TextView) convertView
					.findViewById(R.id.product_buynumers);
			convertView.setTag(holder);
		} else {
			holder = (CharactReserveHolder) convertView.getTag();
		}
		if (data.get(position).getGoods_img().contains("://")) {
			ImageLoader.getInstance().displayImage(
					data.get(position).getGoods_img(), holder.mIcon);
		} else {
			ImageLoader.getInstance()
					.displayImage(
							"http://images.example/"
									+ data.get(position).getGoods_img(),
							holder.mIcon);
		}
		// Type is the same for all rows; values other than "1" and "2" leave the button as the
		// layout or a recycled row set it.
		if (type.equals("1")) {
			holder.mAddShopCar
					.setBackgroundResource(R.drawable.normal_button_click1);
			holder.mAddShopCar.setText("我要预订");
			holder.mAddShopCar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null m_id does nothing at all; an empty one shows the login toast and
					// opens LoginActivity with the "balance" extra; any other value starts the
					// task with m_id, goods_id and a buy count of "1".
					if (SharedPreferencesUtil.gainData(context, "m_id") != null) {
						if (SharedPreferencesUtil.gainData(context, "m_id").equals("")) { // 未登陆
							Toast.makeText(context, "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT)
									.show();
							Intent intent = new Intent(context,
									LoginActivity.class);
							intent.putExtra("balance", "balance");
							context.startActivity(intent);
						} else {
							new DataAsyncTask().execute(
									SharedPreferencesUtil.gainData(context,
											"m_id"), data.get(position).getGoods_id(),
									"1");
						}
					}

				}
			});
		}
		if (type.equals("2")) {//结束
			holder.mAddShopCar
					.setBackgroundResource(R.drawable.invalid_gray_nomal_btn);
			holder.mAddShopCar.setText("已结束");
		}
		// Rank counts from one: the row at position 0 shows "NO.1".
		holder.mNo.setText("NO." + (position + 1));
		holder.mName.setText(data.get(position).getGoods_name());
		holder.mShopPrice
				.setText("￥" + data.get(position).getTuan_price() + "元");
		holder.mMarketPrice.setText("市场价：￥" + data.get(position).getRetail_price()
				+ "元");
		// Unlike a plain set, ORing keeps the paint's existing flags and adds strike-through.
		holder.mMarketPrice.getPaint().setFlags(
				holder.mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		if (data.get(position).getShort_desc() != null) {
			// Description HTML is loaded with no base URL as utf-8 text.
			holder.mDetail.loadDataWithBaseURL(null, data.get(position)
					.getShort_desc(), "text/html", "utf-8", null);
		} else {
			// 没有简介时清空，复用的条目不再显示上一件商品的简介
			holder.mDetail.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}
		holder.mNumbers.setText("已经有" + data.get(position).getOrdered_num()
				+ "人购买");
		return convertView;
	}

	/**
	 * Inner class, so it reads the adapter's context, main_frame and view; it sends one
	 * add-to-cart request and updates the screen with the reply.
	 */
	class DataAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... args) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("m_id", args[0]);
			params.put("goods_id", args[1]);
			params.put("buy_num", args[2]);
			return DataService.AddShopCarUrl(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing first means a progress view still attached from an earlier task is not
			// added twice, which would throw because a view can have only one parent.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			// The progress view is taken down before any result handling, whatever the outcome.
			main_frame.removeView(view);
			if (result != null) {// 可以请求
				// Status "0" means success; the server's msg is shown as a toast on success and
				// failure alike.
				if (result.get("status").equals("0")) { // 成功
					// The count is raised only when one is already stored: a stored "4" becomes
					// "5" and is shown on car_num; with no stored count the button is left
					// unchanged.
					if (SharedPreferencesUtil.gainData(context, "shopcar_sum") != null &&
							!SharedPreferencesUtil.gainData(context, "shopcar_sum").equals("")) {
						SharedPreferencesUtil.leaveData(context, "shopcar_sum",
								Integer.parseInt(SharedPreferencesUtil
										.gainData(context, "shopcar_sum")) + 1 + "");
						Button car_num = (Button) ((CharactReserveActivity)context)
								.findViewById(R.id.car_num);
						car_num.setText(SharedPreferencesUtil.gainData(context,
										"shopcar_sum"));
					}
					
					Toast.makeText(context, result.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				} else { // 失败
					Toast.makeText(context, result.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else { // 不可以请求
				// A null result from DataService is treated as a network failure.
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}
}
