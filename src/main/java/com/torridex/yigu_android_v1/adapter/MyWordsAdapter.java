/*
 * Lists message entries, using an admin layout for type "1" and a user layout for type "0". Each
 * call inflates a fresh row and fills the avatar, member name, time and content. Both layouts must
 * contain the same four view ids.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.entity.WordsEntity;

import java.util.List;

public class MyWordsAdapter extends BaseAdapter{
	private Context context;
	private List<WordsEntity> data;

	public MyWordsAdapter(Context con,List<WordsEntity> list){
		this.context=con;
		this.data=list;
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
		// A new row is inflated each time, so a recycled view from the other layout is never
		// refilled.
		LayoutInflater mInflater=LayoutInflater.from(context);
		if(data.get(position).getType().equals("1")){//1后台
			convertView=mInflater.inflate(R.layout.admin_words_item, null);
		}
		if(data.get(position).getType().equals("0")){//0用户
			convertView=mInflater.inflate(R.layout.user_words_item, null);
		}
		
		// The holder is only used locally and is not stored as a tag.
		WordsHolder mHolder=new WordsHolder();
		mHolder.mIcon=(ImageView) convertView.findViewById(R.id.words_head_icon);
		mHolder.mCounts=(TextView) convertView.findViewById(R.id.words_counts);
		mHolder.mTime=(TextView) convertView.findViewById(R.id.words_time);
		mHolder.mContents=(EditText) convertView.findViewById(R.id.words_contents);
		
		// Any type other than "1" gets the user avatar.
		if(data.get(position).getType().equals("1")){//1后台
			mHolder.mIcon.setBackgroundResource(R.drawable.vip_head_ui);
		}else{
			mHolder.mIcon.setBackgroundResource(R.drawable.head_sculpture);
		}
		
		// The member name is shown in the words_counts view.
		mHolder.mCounts.setText(data.get(position).getMembername());
		mHolder.mTime.setText(data.get(position).getIn_date());
		mHolder.mContents.setText(data.get(position).getContent());
		return convertView;
	}
}
