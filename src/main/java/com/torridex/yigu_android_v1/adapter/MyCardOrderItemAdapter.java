/*
 * Binds a list of BasketsEntity rows to an item layout that shows an icon, a name, a price, a
 * cycle and a frequency. getView inflates the layout only when there is no recycled view, keeps
 * its child views in a CardOrderItemHolder set as the view's tag, and then fills them from the
 * entity at the requested position.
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
import com.torridex.yigu_android_v1.entity.BasketsEntity;
import com.torridex.yigu_android_v1.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 购物卡订单列表item适配器
 */
public class MyCardOrderItemAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter keeps the caller's list itself, so getCount and getView always read whatever the
	 * list holds at that moment.
	 */
	private List<BasketsEntity> data;
	
	public MyCardOrderItemAdapter(Context context,List<BasketsEntity> data){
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
		// The row id is simply the index, so ids are not stable once items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardOrderItemHolder holder;
		// Inflation and the findViewById lookups happen only for a new view; a recycled view gets
		// its holder back from the tag.
		if( convertView == null ){
			convertView = LayoutInflater.from(context).inflate(R.layout.cardorder_items_item, null);
			holder = new CardOrderItemHolder();
			holder.mIcon = (ImageView)convertView.findViewById(R.id.order_item_icon);
			holder.mName = (TextView)convertView.findViewById(R.id.order_item_name);
			holder.mPrice = (TextView)convertView.findViewById(R.id.order_item_price);
			holder.mNumber = (TextView)convertView.findViewById(R.id.order_item_number);
			holder.mTotal = (TextView)convertView.findViewById(R.id.order_item_total);
			convertView.setTag(holder);
		}else{
			holder = (CardOrderItemHolder)convertView.getTag();
		}
		// A null icon requests no image at all.
		if(data.get(position).getBasket_icon() != null){
			// An icon containing "://" is taken as a full URL; anything else is treated as a
			// relative path and appended to the fixed host prefix.
			if(data.get(position).getBasket_icon().contains("://")){
				ImageLoader.getInstance().displayImage(data.get(position).getBasket_icon(), holder.mIcon);
			}else{
				ImageLoader.getInstance().displayImage("http://www.shop.example/"+data.get(position).getBasket_icon(), holder.mIcon);
			}
			
		}
		holder.mName.setText(data.get(position).getBasket_name());
		// The price is formatted by StringUtils.uMoney and prefixed with the yuan sign.
		holder.mPrice.setText("￥"+StringUtils.uMoney(data.get(position).getBasket_price()));
		// The number field shows the basket's times value labelled as the cycle, and the total
		// field shows its no value labelled as the frequency.
		holder.mNumber.setText("周期："+data.get(position).getBasket_times());
		holder.mTotal.setText("频次："+data.get(position).getBasket_no());
		return convertView;
	}

}
