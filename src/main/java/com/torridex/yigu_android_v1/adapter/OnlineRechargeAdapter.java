/*
 * Shows a list of banks for online recharge from two parallel lists of drawable resource IDs, one
 * bank icon and one check-state image per row. The row count comes from banks, so types must be at
 * least as long. Each row's views are cached in an OnLineHolder on the view's tag.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torridex.yigu_android_v1.R;

import java.util.List;

//线上充值适配器
public class OnlineRechargeAdapter extends BaseAdapter{

	private Context context;

	/**
	 * Drawable resource IDs, also returned by getItem.
	 */
	private List<Integer> banks;//银行图标
	private List<Integer> types;//所对勾勾；
	
	public OnlineRechargeAdapter(Context con,List<Integer> banks,List<Integer> types){
		this.context=con;
		this.banks=banks;
		this.types=types;
	}
	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public Object getItem(int position) {
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OnLineHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.online_list_item, null);
			holder=new OnLineHolder();
			holder.mType=(ImageView) convertView.findViewById(R.id.select_type);
			holder.mBank=(ImageView) convertView.findViewById(R.id.bank_name);
			convertView.setTag(holder);
		}else{
			holder=(OnLineHolder) convertView.getTag();
		}
		
		//前台布局控制
		holder.mType.setBackgroundResource(types.get(position));
		holder.mBank.setBackgroundResource(banks.get(position));
		
		return convertView;
	}
}
