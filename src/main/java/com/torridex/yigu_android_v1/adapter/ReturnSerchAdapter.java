/*
 * Binds a list of ShopCarEntity rows to return_serch_item views for a list widget, showing each
 * row's image, name, return count and unit price. getView reuses a recycled row through the
 * ReturnSerchItemHolder stored as the view's tag, so findViewById runs only when a row is first
 * inflated. Image paths that contain "://" are loaded as given, and all others get a fixed shop
 * host prefix.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReturnSerchAdapter extends BaseAdapter{

	private Context context;
	private List<ShopCarEntity> data;
	
	   public ReturnSerchAdapter(Context context,List<ShopCarEntity> data) {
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
		// The id is just the position, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReturnSerchItemHolder holder = null;
		// A new row is inflated with no parent and its four child views are cached in the tag, and
		// a recycled row reads them back from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.return_serch_item, null);
			holder = new ReturnSerchItemHolder();
			holder.mIcon = (ImageView) convertView.findViewById(R.id.order_detail_icon);
			holder.mName = (TextView) convertView.findViewById(R.id.order_detail_name);
			holder.mNumber = (TextView) convertView.findViewById(R.id.order_detail_number);
			holder.mPrice = (TextView)convertView.findViewById(R.id.order_detail_price);
			convertView.setTag(holder);
		}else{
			holder = (ReturnSerchItemHolder) convertView.getTag();
		}
		// A path such as "a/b.jpg" has no "://" and so is loaded from the shop host. A null icon
		// path throws here.
		if(data.get(position).getmIcon().contains("://"))
		{
			ImageLoader.getInstance().displayImage(data.get(position).getmIcon(), holder.mIcon);
		}else{
			ImageLoader.getInstance().displayImage("http://www.shop.example/" + data.get(position).getmIcon(), holder.mIcon);
		}
		holder.mName.setText(data.get(position).getmName());
		holder.mNumber.setText("退货数量："+data.get(position).getmNumber());
		holder.mPrice.setText("单价：￥"+data.get(position).getmPrice());
		return convertView;
	}

}
