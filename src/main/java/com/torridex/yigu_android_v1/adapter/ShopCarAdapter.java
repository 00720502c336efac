/*
 * Shows cart rows with image, name, price, quantity and subtotal. Each row can open the product
 * detail, delete its item, or change its quantity by one. Every action records its kind ("1"
 * delete, "2" add, "3" reduce) and row, then starts a DataAsyncTask. The task shows a progress
 * view in main_frame and calls DataService. On status "0" it updates the local list, refreshes it,
 * and recomputes the activity total through ShopCarActivity.setTotalView. The context must be a
 * BaseActivity, and the views come from the shared holder field.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.ProductDetailActivity;
import com.torridex.yigu_android_v1.activity.ShopCarActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.ShopCarItemsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarAdapter extends BaseAdapter {
	/**
	 * Holder of the row last bound, overwritten on every getView call.
	 */
	ShopCarHolder holder = null;
	private Context context;
	private List<ShopCarItemsEntity> data;
	private FrameLayout main_frame;
	/**
	 * Progress views are made fresh on each click and copied by the task created right after.
	 */
	private View deleteView;
	private View numberView;
	/**
	 * dataType and position_id are set by the latest click. Each task copies them, with the progress
	 * views, when it is made, and then reads its own copies.
	 */
	String dataType;
	int position_id;

	/**
	 * The main_frame passed in is where every progress view is shown.
	 */
	public ShopCarAdapter(Context context, FrameLayout main_frame,
			List<ShopCarItemsEntity> data) {
		this.context = context;
		this.data = data;
		this.main_frame = main_frame;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopcar_list_item, null);
			holder = new ShopCarHolder();
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.product_icon);
			holder.mName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.product_price);
			holder.mNumber = (EditText) convertView
					.findViewById(R.id.product_numbers);
			holder.mTotal = (TextView) convertView
					.findViewById(R.id.product_total);
			holder.mRight = (ImageView) convertView.findViewById(R.id.right_gg);
			holder.mTrash = (ImageView) convertView.findViewById(R.id.trash_gg);
			holder.shopcar_item = (RelativeLayout) convertView
					.findViewById(R.id.shopcar_item);
			holder.shopcar_reducebtn = (Button) convertView
					.findViewById(R.id.shopcar_reducebtn);
			holder.shopcar_addbtn = (Button) convertView
					.findViewById(R.id.shopcar_addbtn);
			convertView.setTag(holder);
		} else {
			holder = (ShopCarHolder) convertView.getTag();
		}

		// Paths without "://" get the fixed shop host prefix, and full URLs are loaded as given.
		if (data.get(position).getGoods_img().contains("://")) {
			ImageLoader.getInstance().displayImage(
					data.get(position).getGoods_img(), holder.mIcon);
		} else {
			ImageLoader.getInstance().displayImage(
					"http://ws.shop.example/" + data.get(position).getGoods_img(),
					holder.mIcon);
		}

		holder.mName.setText(data.get(position).getGoods_name());
		holder.mPrice.setText("售价：￥" + data.get(position).getMall_price());
		holder.mNumber.setText(data.get(position).getBuy_num());

		// The subtotal is computed in float. A price or count that is not numeric throws
		// NumberFormatException.
		float price = Float.parseFloat(data.get(position).getMall_price());
		float number = Float.parseFloat(data.get(position).getBuy_num());
		float total = price * number;
		BigDecimal bigDecimal = new BigDecimal(total);
		// 19.9 × 3 yields the float 59.699997…, rounded to 59.70, which displays as "59.7".
		bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		float totals = bigDecimal.floatValue();
		holder.mTotal.setText("小计：￥" + totals);

		// Tapping the row body opens the product detail for this row's goods_id.
		holder.shopcar_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductDetailActivity.class);
				intent.putExtra("goods_id", data.get(position).getGoods_id());
				context.startActivity(intent);
			}
		});

		holder.mTrash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteView = ((BaseActivity) context)
						.getProgressBarView("正在删除...");
				// position_id and dataType must be set before new DataAsyncTask(), because the
				// task's field initializers read them when it is built.
				position_id = position;
				dataType = "1";
				// A delete sends m_id and the row's car_id as code[0] and code[1].
				new DataAsyncTask().execute(
						SharedPreferencesUtil.gainData(context, "m_id"), data
								.get(position).getCar_id());
			}
		});

		holder.shopcar_addbtn.setOnClickListener(new View.OnClickListener() { 

			@Override
			public void onClick(View v) {
				numberView = ((BaseActivity) context)
						.getProgressBarView("正在修改数量...");
				position_id = position;
				dataType = "2";
				// An add sends buy_num "1". On success, onPostExecute raises the local count by
				// one.
				new DataAsyncTask().execute(
						SharedPreferencesUtil.gainData(context, "m_id"), data
								.get(position).getGoods_id(), "1");
			}
		});

		holder.shopcar_reducebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				numberView = ((BaseActivity) context)
						.getProgressBarView("正在修改数量...");
				position_id = position;
				dataType = "3";
				int num = Integer.parseInt(data.get(position_id).getBuy_num()
						.toString());
				// At a count of 1 no request is sent. The progress view was made but is never
				// shown.
				if (num > 1) {
					new DataAsyncTask().execute(SharedPreferencesUtil
							.gainData(context, "m_id"), data.get(position)
							.getGoods_id(), "-1");
				}
			}
		});

		return convertView;
	}

	/**
	 * 网络请求调用
	 * 
	 */
	class DataAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		// 每个任务记下自己的操作类型、所点的那条商品和进度视图，后点的不会改掉它们
		private String dataType = ShopCarAdapter.this.dataType;
		private ShopCarItemsEntity item = data.get(position_id);
		private View deleteView = ShopCarAdapter.this.deleteView, numberView = ShopCarAdapter.this.numberView;

		@Override
		protected Map<String, String> doInBackground(String... code) {
			Map<String, String> params = new HashMap<String, String>();
			Map<String, String> result = null;
			// "2" and "3" send the same keys to AddShopCarUrl, and only the buy_num sign differs.
			// Any other type leaves result null.
			if (dataType.equals("1")) {
				params.put("m_id", code[0]);
				params.put("cart_id", code[1]);
				result = DataService.DelShopCarUrl(params);
			}
			if (dataType.equals("2")) {
				params.put("m_id", code[0]);
				params.put("goods_id", code[1]);
				params.put("buy_num", code[2]);
				result = DataService.AddShopCarUrl(params);
			}
			if (dataType.equals("3")) {
				params.put("m_id", code[0]);
				params.put("goods_id", code[1]);
				params.put("buy_num", code[2]);
				result = DataService.AddShopCarUrl(params);
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each progress view is removed before it is added, so a view still attached from an
			// earlier task is never added twice.
			if (dataType.equals("1")) {
				main_frame.removeView(deleteView);
				main_frame.addView(deleteView);
			}
			if (dataType.equals("2") || dataType.equals("3")) {
				main_frame.removeView(numberView);
				main_frame.addView(numberView);
			}
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			// The progress view comes down before the result is checked, whatever the outcome.
			if (dataType.equals("1")) {
				main_frame.removeView(deleteView);
			}
			if (dataType.equals("2") || dataType.equals("3")) {
				main_frame.removeView(numberView);
			}
			if (result != null) {
				if (dataType.equals("1")) {
					if (result.get("status").equals("0")) {
						// Removes this task's item, wherever earlier removals have moved it.
						data.remove(item);
						notifyDataSetChanged();
						ShopCarActivity.setTotalView(data);
					}
					// The server's msg is shown after a delete, whether or not it succeeded.
					Toast.makeText(context, result.get("msg"),
							Toast.LENGTH_SHORT).show();
				}
				if (dataType.equals("2")) {
					if (result.get("status").equals("0")) {
						// The count is changed on the task's own item from its stored string: "3"
						// becomes "4" here and "2" in the reduce branch. Only success shows a
						// toast.
						int num = Integer.parseInt(item
								.getBuy_num().toString());
						item.setBuy_num((num + 1) + "");
						notifyDataSetChanged();
						ShopCarActivity.setTotalView(data);
						Toast.makeText(context, "增加数量成功",Toast.LENGTH_SHORT).show();
					}
				}

				if (dataType.equals("3")) {
					if (result.get("status").equals("0")) {
						int num = Integer.parseInt(item
								.getBuy_num().toString());
						item.setBuy_num((num - 1) + "");
						notifyDataSetChanged();
						ShopCarActivity.setTotalView(data);
						Toast.makeText(context, "减少数量成功",
								Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				// A null result, including one from an unknown type, is reported as a network
				// error.
				Toast.makeText(context, "网络异常，请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
