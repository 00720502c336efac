/*
 * Adapts a list of sub-category entries to rows that show a category name and an icon.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.entity.NextClassEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//listview适配器
public class ListViewAdapter extends BaseAdapter {

	private Context context;
	List<NextClassEntity> data;

	public ListViewAdapter(Context context, List<NextClassEntity> data) {
		this.context = context;
		this.data = data;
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
		// Each call inflates a new row and builds a holder local to that call. convertView is
		// overwritten, so nothing is reused between rows.
		ClassifyItemHolder classifyItemHolder = new ClassifyItemHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.classify_listview_child_item_child, null);
		classifyItemHolder.mIcon= (ImageView) convertView.findViewById(R.id.classify_item_icon);
		classifyItemHolder.mName= (TextView) convertView.findViewById(R.id.classify_item_name);
		classifyItemHolder.mName.setText(data.get(position).getClass_name());
		// An icon value containing "://" loads as a full URL; otherwise it is appended to the
		// fixed base address, for example "c/1.png" becomes the base followed by "c/1.png".
		if (data.get(position).getClass_icon().contains("://")) {
			ImageLoader.getInstance().displayImage(data.get(position).getClass_icon(), classifyItemHolder.mIcon);
		}else {
			ImageLoader.getInstance().displayImage("http://ws.fruitshop.example/"+data.get(position).getClass_icon(), classifyItemHolder.mIcon);
		}
		return convertView;
	}
}
