/*
 * Binds a list of products to rows that show an icon, a name, a shop price and a struck-through
 * market price, each row with an add-to-cart button. A tap on that button reads the stored member
 * id. An empty id sends the user to LoginActivity. A non-empty id starts a DataAsyncTask that
 * posts one unit of the product to the cart. While the task runs, a single shared progress overlay
 * sits on main_frame. On success the task raises the stored cart count and the count button in the
 * hosting activity, then toasts the server's message, or a network error when no result comes
 * back.
 */
package com.torridex.yigu_android_v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.ProductsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreshFruitListAdapter extends BaseAdapter{

	private List<ProductsEntity> data;
	private Context context;
	/**
	 * Progress overlay built once in the constructor and shared by every DataAsyncTask; it is
	 * added to and removed from main_frame around each add-to-cart request.
	 */
	private View view;
	private FrameLayout main_frame;
	private Animation animation;
	public FreshFruitListAdapter(FrameLayout main_frame,Context context,List<ProductsEntity> data) {
		super();
		this.context = context;
		this.data = data;
		this.main_frame = main_frame;
		animation =AnimationUtils.loadAnimation(context, R.anim.image_alpha);
		// The cast requires the context to be a BaseActivity; the overlay label reads "Adding to
		// cart...".
		view = ((BaseActivity)context).getProgressBarView("正在加入购物车...");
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
		FreshFruitListHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fresh_fruit_list_item, null);
			holder = new FreshFruitListHolder();
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.product_icon);
			// The fade animation starts only when a row is first inflated, not when a recycled row
			// is bound again.
			holder.mIcon.startAnimation(animation);
			holder.mName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.mShopPrice = (TextView) convertView
					.findViewById(R.id.product_shop_price);
			holder.mMarketPrice = (TextView) convertView
					.findViewById(R.id.product_market_price);
			holder.mAddShopCar = (Button) convertView
					.findViewById(R.id.product_add_shopcar);
			convertView.setTag(holder);
		} else {
			holder = (FreshFruitListHolder) convertView.getTag();
		}


		// A value containing "://" is used as a full URL. Anything else is taken as a relative
		// path and appended to the fixed base address, so "img/a.jpg" becomes the base followed by
		// "img/a.jpg".
		if (data.get(position).getGoods_icon().contains("://")) 
			ImageLoader.getInstance().displayImage(data.get(position).getGoods_icon(), holder.mIcon);
		else 
			ImageLoader.getInstance().displayImage("http://ws.fruitshop.example/"+data.get(position).getGoods_icon(), holder.mIcon);
		

		holder.mName.setText(data.get(position).getGoods_name() );
		holder.mShopPrice.setText("￥" + data.get(position).getGoods_mall_price() );
		holder.mMarketPrice.setText("市场价：￥" + data.get(position).getGoods_retail_price() );
		// Adds strike-through to this text's paint flags, keeping the others.
		holder.mMarketPrice.getPaint().setFlags(
				holder.mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// The listener is replaced on every bind, so a recycled button always acts on the position
		// it currently shows.
		holder.mAddShopCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If m_id is absent (null), the tap does nothing; an empty m_id means the user is
				// not logged in.
				if (SharedPreferencesUtil.gainData(context, "m_id")!=null) {
					if (SharedPreferencesUtil.gainData(context, "m_id").equals("")) {
						Toast.makeText(context, "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context,LoginActivity.class);
						intent.putExtra("balance", "balance");
						context.startActivity(intent);
					}else {
						// Keep the arguments in the order member id, goods id, quantity, because
						// doInBackground reads them by index; the quantity is always one.
						new DataAsyncTask().execute(SharedPreferencesUtil.gainData(context, "m_id"),data.get(position).getGoods_id(),"1");
					}			
				}
				
			}
		});
		
		return convertView;
	}

	class DataAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... arg0) {
	
			Map<String, String> map = new HashMap<String, String>();
			map.put("m_id", arg0[0]);
			map.put("goods_id", arg0[1]);
			map.put("buy_num", arg0[2]);
			// Runs off the UI thread; a null return is reported as a network error in
			// onPostExecute.
			Map<String, String> status = DataService.AddShopCarUrl(map);
			try {
				// Holds the result for one second so the overlay stays visible at least that long;
				// an interrupt only ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return status;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing first keeps addView from failing if the shared overlay is still attached
			// from an earlier request.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				// Status "0" counts as success. The stored cart total grows by one, for example
				// "3" becomes "4", but only when a non-empty total is already stored.
				if (result.get("status").equals("0")) {
					if (SharedPreferencesUtil.gainData(context, "shopcar_sum")!=null&&!SharedPreferencesUtil.gainData(context, "shopcar_sum").equals("")) {
						int sum = Integer.parseInt(SharedPreferencesUtil.gainData(context, "shopcar_sum"))+1;
						SharedPreferencesUtil.leaveData(context, "shopcar_sum", sum+"");
						// Requires the context to be an Activity whose layout contains a car_num
						// button.
						Button car_num = (Button)((Activity)context).findViewById(R.id.car_num);
						car_num.setText(SharedPreferencesUtil.gainData(context, "shopcar_sum"));
					}
				}
				// The server's message is shown whatever the status.
				Toast.makeText(context, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		
		}
	
	}

}
