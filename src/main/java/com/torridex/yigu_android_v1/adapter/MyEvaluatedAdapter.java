/*
 * Binds a list of EvaluatedEntity records to rows of my_evaluated_list_item, each row showing six
 * rating bars and a text line. getView inflates a row only when no recycled view is passed in,
 * caches its widgets in a MyEvaluatedHolder stored as the view's tag, and then overwrites the
 * grades and text from the entity at that position.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.entity.EvaluatedEntity;

import java.util.List;

public class MyEvaluatedAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference from the constructor, so getCount and getItem read the caller's list as it
	 * is at each call.
	 */
	private List<EvaluatedEntity> datas;
	
	public MyEvaluatedAdapter(Context context, List<EvaluatedEntity> datas) {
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
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyEvaluatedHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_evaluated_list_item, null);
			holder = new MyEvaluatedHolder();
			holder.mIcon = (ImageView) convertView.findViewById(R.id.evaluate_icon);
			holder.mGrade1 = (RatingBar) convertView.findViewById(R.id.evaluate_grade1);
			holder.mGrade2 = (RatingBar) convertView.findViewById(R.id.evaluate_grade2);
			holder.mGrade3 = (RatingBar) convertView.findViewById(R.id.evaluate_grade3);
			holder.mGrade4 = (RatingBar) convertView.findViewById(R.id.evaluate_grade4);
			holder.mGrade5 = (RatingBar) convertView.findViewById(R.id.evaluate_grade5);
			holder.mGrade6 = (RatingBar) convertView.findViewById(R.id.evaluate_grade6);
			holder.mContent = (TextView) convertView.findViewById(R.id.evaluate_content);
			convertView.setTag(holder);
		}else{
			// Recycled rows carry the holder set as their tag above, so the findViewById lookups
			// run once per inflated row.
			holder = (MyEvaluatedHolder) convertView.getTag();
		}
		
		//设置数值
		holder.mGrade1.setProgress((int) Float.parseFloat(datas.get(position).getGrage1()+""));
		holder.mGrade2.setProgress((int) Float.parseFloat(datas.get(position).getGrage2()+""));
		holder.mGrade3.setProgress((int) Float.parseFloat(datas.get(position).getGrage3()+""));
		holder.mGrade4.setProgress((int) Float.parseFloat(datas.get(position).getGrage4()+""));
		holder.mGrade5.setProgress((int) Float.parseFloat(datas.get(position).getGrage5()+""));
		holder.mGrade6.setProgress((int) Float.parseFloat(datas.get(position).getGrage6()+""));
		// The content is shown after a fixed label prefix.
		holder.mContent.setText("评价内容："+datas.get(position).getContent());
		
		return convertView;
	}

}
