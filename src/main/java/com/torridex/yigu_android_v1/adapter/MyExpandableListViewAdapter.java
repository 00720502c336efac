/*
 * Shows one row per top-level category from a list of NextClassEntity, each row holding a name, an
 * icon and an embedded MyListView of that category's subcategories. Tapping a subcategory starts
 * ProductListActivity with that subcategory's id.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.ProductListActivity;
import com.torridex.yigu_android_v1.entity.NextClassEntity;
import com.torridex.yigu_android_v1.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyExpandableListViewAdapter extends BaseAdapter {
	
	Context context = null;
	List<NextClassEntity> datas = null;
	/**
	 * Reassigned on every getView call, so it refers only to the inner adapter of the row built
	 * most recently.
	 */
	ListViewAdapter adapter= null;
	public MyExpandableListViewAdapter(Context context,
			List<NextClassEntity> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row and holder are built on each call and convertView is ignored; the holder is
		// never stored as a tag.
		ClassifyHolder holder = new ClassifyHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.expandable_list_item, null);
		
		holder.mIcon = (ImageView) view.findViewById(R.id.classify_icon);
		holder.mName = (TextView) view.findViewById(R.id.classify_name);
		holder.mListView = (MyListView)view.findViewById(R.id.classify_lv);
		
		//set value
		holder.mName.setText(datas.get(position).getClass_name());
		
		adapter = new ListViewAdapter(context, datas.get(position).getNextClasses());
		holder.mListView.setAdapter(adapter);
		// position is final so that the listener can capture the outer row index, while pos is the
		// tapped subcategory within that row.
		holder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent(context,ProductListActivity.class);
				// The id is passed as a string under the key parentId: an id of 12 becomes "12".
				intent.putExtra("parentId", datas.get(position).getNextClasses().get(pos).getClass_id()+"");
				context.startActivity(intent);
			}
		});
		// Icon paths that contain a scheme separator are loaded as given, and any other path is
		// appended to a fixed host prefix. A null icon throws NullPointerException here.
		if(datas.get(position).getClass_icon().contains("://")){
			ImageLoader.getInstance().displayImage(datas.get(position).getClass_icon(), holder.mIcon);
		}else{
			ImageLoader.getInstance().displayImage("http://ws.shop.example/"+datas.get(position).getClass_icon(), holder.mIcon);
		}
		return view;
	}

}
