/*
 * Lists the user's cards, each showing a card number, an amount formatted by StringUtils.uMoney,
 * an end date and a status label. Row views are inflated once and their text views are kept in a
 * MyCardsHolder tag for reuse.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.entity.MyCardsEntity;
import com.torridex.yigu_android_v1.utils.StringUtils;

import java.util.List;

public class MyCardsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter keeps the caller's list itself and reads it again on each getCount and getView.
	 */
	private List<MyCardsEntity> data;
			
	public MyCardsAdapter(String type,Context context,List<MyCardsEntity> data){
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
		MyCardsHolder holder;
		// A new view is inflated only when there is nothing to recycle; otherwise its cached
		// holder is reused.
		if( convertView == null ){
			convertView = LayoutInflater.from(context).inflate(R.layout.mycards_item, null);
			holder = new MyCardsHolder();
			holder.cardNo = (TextView)convertView.findViewById(R.id.card_no);
			holder.cardStatus = (TextView)convertView.findViewById(R.id.card_status);
			holder.cardAmount = (TextView)convertView.findViewById(R.id.card_amount);
			holder.cardEndDate = (TextView)convertView.findViewById(R.id.card_end_date);
			convertView.setTag(holder);
		}else{
			holder = (MyCardsHolder)convertView.getTag();
		}
		holder.cardNo.setText("卡号："+data.get(position).getCard_no());
		// The amount gets both the amount label and the yuan sign before the formatted number.
		holder.cardAmount.setText("金额："+"￥"+StringUtils.uMoney(data.get(position).getAmount()));
		holder.cardEndDate.setText("结束日期："+data.get(position).getCard_end());
		// The status codes map as "0" to activated, "1" to unused and "2" to used. Status must be
		// non-null, and any other code sets no label text.
		if(data.get(position).getStatus().equals("0")){
			holder.cardStatus.setText("已激活");
		}
		if(data.get(position).getStatus().equals("1")){
			holder.cardStatus.setText("未使用");
		}
		if(data.get(position).getStatus().equals("2")){
			holder.cardStatus.setText("已使用");
		}
		return convertView;
	}

}
