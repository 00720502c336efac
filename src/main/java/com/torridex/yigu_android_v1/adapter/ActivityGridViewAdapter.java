/*
 * Supplies grid cells for a list of ProductDetailEntity items, each showing an image, a name, a
 * mall price and a struck-through retail price. getView inflates a cell only when no recycled view
 * is offered, caches its child views in an ActivityHolder kept as the view's tag, and refills
 * every field on each call. The image size is worked out once in the constructor from the screen
 * width and applied to every cell.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.entity.ProductDetailEntity;
import com.torridex.yigu_android_v1.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<ProductDetailEntity> data;
	private int screenWidth;

	public ActivityGridViewAdapter(Context context,
			List<ProductDetailEntity> data) {
		this.context = context;
		this.data = data;
		// Half the screen width minus 30 pixels, in integer arithmetic: a 1080 px wide screen
		// gives 1080 / 2 - 30 = 510.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels / 2 - 30;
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
		// The id is just the position, so an item's id changes if items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_gv_item, null);
			holder = new ActivityHolder();
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.activity_icon);
			holder.mName = (TextView) convertView
					.findViewById(R.id.activity_name);
			holder.mMallPrice = (TextView) convertView
					.findViewById(R.id.activity_mall_price);
			holder.mRetailPrice = (TextView) convertView
					.findViewById(R.id.activity_retail_price);
			convertView.setTag(holder);
		} else {
			holder = (ActivityHolder) convertView.getTag();
		}
		// Paths containing "://" are passed to ImageLoader unchanged; any other path gets the
		// fixed image host prefix in front.
		if (data.get(position).getGoods_img().contains("://")) {
			ImageLoader.getInstance().displayImage(data.get(position).getGoods_img(), holder.mIcon);
		}else {
			ImageLoader.getInstance().displayImage("http://images.example/"+data.get(position).getGoods_img(), holder.mIcon);
		}
		holder.mName.setText(data.get(position).getGoods_name());
		holder.mMallPrice
				.setText("￥" + data.get(position).getMall_price());
		holder.mRetailPrice.setText("￥"
				+ data.get(position).getRetail_price());
		// setFlags replaces the paint's flags with only the strike-through flag.
		holder.mRetailPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Height is five sixths of the width: with width 510 this passes 510 * 5 / 6 = 425.
		ImageUtils.adapterSgreenImageView(holder.mIcon, screenWidth,
				screenWidth * 5 / 6);
		return convertView;
	}

}
