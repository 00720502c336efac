/*
 * Lists products with a check mark, an icon, a name and a price in yuan. The check state lives in
 * the caller's type list, index-aligned with data. Each tap writes straight into that list, so the
 * caller can read the selection from it. Tapping elsewhere on a row opens ProductDetailActivity
 * with that product's goods id as the "goods_id" extra.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.ProductDetailActivity;
import com.torridex.yigu_android_v1.entity.ProductsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MenuDetailProductAdapter extends BaseAdapter {

	private List<ProductsEntity> data;
	private Context context;
	private FrameLayout main_frame;
	/**
	 * Check states parallel to data, where "1" shows as checked. The list must be at least as long
	 * as data, or get(position) throws.
	 */
	private List<String> type;

	public MenuDetailProductAdapter(Context context, FrameLayout main_frame,
			List<ProductsEntity> data,List<String> type) {
		super();
		this.context = context;
		this.data = data;
		this.main_frame = main_frame;
		this.type = type;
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
		MenuDetailProductHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.menu_detail_product_list_item, null);
			holder = new MenuDetailProductHolder();
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.product_icon);
			holder.mName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.mShopPrice = (TextView) convertView
					.findViewById(R.id.product_price);
			holder.change_type = (ImageView) convertView
					.findViewById(R.id.change_type);

			convertView.setTag(holder);
		} else {
			holder = (MenuDetailProductHolder) convertView.getTag();
		}

		if (data.get(position).getGoods_icon().contains("://")) 
			ImageLoader.getInstance().displayImage(data.get(position).getGoods_icon(), holder.mIcon);
		else 
			ImageLoader.getInstance().displayImage("http://ws.fruitshop.example/"+data.get(position).getGoods_icon(), holder.mIcon);

		final ImageView chanImge = holder.change_type;
		// The mark is set on every bind so a recycled row never shows the previous item's state;
		// any value other than "1" displays as unchecked.
		if (type.get(position).equals("1")) {
			chanImge.setBackgroundResource(R.drawable.hook_forcse);
		}else {
			chanImge.setBackgroundResource(R.drawable.hook_normal);
		}
		chanImge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only "0" turns into "1"; any other value, including "1", becomes "0" and shows
				// unchecked.
				if (type.get(position).equals("0")) {
					type.set(position, "1");
					chanImge.setBackgroundResource(R.drawable.hook_forcse);
				}else {
					type.set(position, "0");
					chanImge.setBackgroundResource(R.drawable.hook_normal);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ProductDetailActivity.class);
				intent.putExtra("goods_id", data.get(position).getGoods_id());
				context.startActivity(intent);
			}
		});
		
		holder.mName.setText(data.get(position).getGoods_name() );
		// For example, a mall price of 12.5 shows as "￥12.5元".
		holder.mShopPrice.setText("￥" + data.get(position).getGoods_mall_price()+"元" );

		return convertView;
	}

}
