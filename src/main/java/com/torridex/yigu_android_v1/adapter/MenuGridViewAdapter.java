/*
 * Fills a grid of entries with a fading icon and a title per cell, sizing each icon from the
 * screen width. The cell width is computed once in the constructor, and getView reuses cells
 * through MenuHolder before resizing their icons.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.entity.GreensEntity;
import com.torridex.yigu_android_v1.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MenuGridViewAdapter extends BaseAdapter{

	private Context context;
	private List<GreensEntity> data;
	private Animation animation;
	private int screenWidth;

	public MenuGridViewAdapter(Context context,List<GreensEntity> data) {
		super();
		this.context = context;
		this.data = data;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Half the display width less 30 pixels, with integer division. The icon is later sized to
		// this width and five sixths of it as height, so a 1080 px display gives 510 by 425.
		screenWidth = (dm.widthPixels / 2) - 30;
		animation =AnimationUtils.loadAnimation(context, R.anim.image_alpha);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.today_menu_gv_item, null);
			holder = new MenuHolder();
			holder.mIcon =(ImageView) convertView.findViewById(R.id.activity_icon);
			// The animation starts only when a cell is first inflated, not on rebinding.
			holder.mIcon.startAnimation(animation);
			holder.mTitle =(TextView) convertView.findViewById(R.id.activity_title);
			convertView.setTag(holder);
		}else {
			holder = (MenuHolder) convertView.getTag();
		}
		// Icon values containing "://" load as given; others are appended to the fixed base
		// address.
		if (data.get(position).getGreens_icon().contains("://")) {
			ImageLoader.getInstance().displayImage(data.get(position).getGreens_icon(), holder.mIcon);
		}else {
			ImageLoader.getInstance().displayImage("http://ws.fruitshop.example/"+data.get(position).getGreens_icon(), holder.mIcon);
		}
		holder.mTitle.setText(data.get(position).getGreens_name());
		// 适配图片的大小
		ImageUtils.adapterSgreenImageView(holder.mIcon, screenWidth,
				(screenWidth * 5) / 6);
		return convertView;
	}

}
