/*
 * Shows history product entries as rows with an icon, a name and a shop price, reusing rows
 * through HistoryHolder. The entry type picks the layout. Types "1" and "2" show a struck-through
 * reference price, while type "3" shows delivery period and frequency instead.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.entity.HistoryProductEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter{

	private List<HistoryProductEntity> data;
	private Context context;

	public HistoryListAdapter(Context context,List<HistoryProductEntity> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HistoryHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.history_list_item, null);
			holder = new HistoryHolder();
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.product_icon);

			holder.mName = (TextView) convertView
					.findViewById(R.id.collect_name);
			holder.mShopPrice = (TextView) convertView
					.findViewById(R.id.collect_shop_price);
			holder.mMarketPrice = (TextView) convertView
					.findViewById(R.id.collect_market_price);

			holder.mPeriod = (TextView) convertView
					.findViewById(R.id.collect_period);
			holder.mFreque = (TextView) convertView
					.findViewById(R.id.collect_freque);

			convertView.setTag(holder);
		} else {
			holder = (HistoryHolder) convertView.getTag();
		}
	
		holder.mName.setText(data.get(position).getName() );
		holder.mShopPrice.setText("￥" + data.get(position).getMall_price() );

		// Each branch sets the visibility of all three optional fields, because a recycled row may
		// still carry the layout of an entry of the other kind.
		if (data.get(position).getType().equals("1")||data.get(position).getType().equals("2")) {
			holder.mPeriod.setVisibility(View.GONE);
			holder.mFreque.setVisibility(View.GONE);
			holder.mMarketPrice.setVisibility(View.VISIBLE);
			// The second price comes from the master price; it is struck through by adding the
			// flag to the paint's existing flags.
			holder.mMarketPrice.setText("￥" + data.get(position).getMaster_price() );
			holder.mMarketPrice.getPaint().setFlags(
					holder.mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		if (data.get(position).getType().equals("3")) {
			holder.mPeriod.setVisibility(View.VISIBLE);
			holder.mFreque.setVisibility(View.VISIBLE);
			holder.mMarketPrice.setVisibility(View.GONE);
			// The labels read "delivery period:" and "delivery frequency:".
			holder.mPeriod.setText("配送周期："+data.get(position).getPeriod() );
			holder.mFreque.setText("配送频次："+data.get(position).getFreque() );
		}

		
		// Values containing "://" load as given; others are appended to the fixed base address.
		if (data.get(position).getImage().contains("://")) 
			ImageLoader.getInstance().displayImage(data.get(position).getImage(), holder.mIcon);
		else 
			ImageLoader.getInstance().displayImage("http://ws.fruitshop.example/"+data.get(position).getImage(), holder.mIcon);
		
		return convertView;
	}

}
