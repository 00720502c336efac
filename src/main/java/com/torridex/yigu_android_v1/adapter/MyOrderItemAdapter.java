/*
 * Renders order line items from ShopCarEntity records into order_items_item rows showing an icon,
 * name, unit price, quantity and subtotal. Rows are recycled through OrderItemHolder tags, and
 * both amounts are formatted by StringUtils.uMoney before being shown with labels.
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
import com.torridex.yigu_android_v1.entity.ShopCarEntity;
import com.torridex.yigu_android_v1.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrderItemAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Kept by reference from the constructor, so getCount reflects the size of the caller's list
	 * at each call.
	 */
	private List<ShopCarEntity> data;
	
	public MyOrderItemAdapter(Context context, List<ShopCarEntity> data) {
		super();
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
		OrderItemHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.order_items_item, null);
			holder = new OrderItemHolder();
			holder.mIcon = (ImageView)convertView.findViewById(R.id.order_item_icon);
			holder.mName = (TextView)convertView.findViewById(R.id.order_item_name);
			holder.mPrice = (TextView)convertView.findViewById(R.id.order_item_price);
			holder.mNumber = (TextView)convertView.findViewById(R.id.order_item_number);
			holder.mTotal = (TextView)convertView.findViewById(R.id.order_item_total);
			convertView.setTag(holder);
		}else{
			// A recycled row already holds its widget references in its tag, so no lookups are
			// repeated.
			holder = (OrderItemHolder) convertView.getTag();
		}
		
		// The same rule as for category icons applies, with a different fixed host prefix for
		// relative paths.
		if(data.get(position).getmIcon().contains("://")){
			ImageLoader.getInstance().displayImage(data.get(position).getmIcon(), holder.mIcon);
		}else{
			ImageLoader.getInstance().displayImage("http://www.shop.example/"+data.get(position).getmIcon(), holder.mIcon);
		}
		holder.mName.setText(data.get(position).getmName());
		holder.mPrice.setText("价格：￥"+StringUtils.uMoney(data.get(position).getmPrice()));
		holder.mNumber.setText("数量："+data.get(position).getmNumber());
		// The subtotal shown is the entity's own mTotal and is not computed here from price and
		// quantity.
		holder.mTotal.setText("小计：￥"+StringUtils.uMoney(data.get(position).getmTotal()));
		
		return convertView;
	}

}
