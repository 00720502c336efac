/*
 * Shows monthly basket orders as rows with an icon, a price, a quantity, a period and a frequency,
 * reusing rows through MonthlyBuyHolder.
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

public class MonthlyBuyAdapter extends BaseAdapter {

	private List<BasketsEntity> data;
	private Context context;

	public MonthlyBuyAdapter(Context context, List<BasketsEntity> data) {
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
		// Taken from the row's tag when the row is recycled; otherwise created with a freshly
		// inflated row.
		MonthlyBuyHolder holer = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.monthly_buy_item, null);
			holer = new MonthlyBuyHolder();
			holer.mIcon = (ImageView) convertView
					.findViewById(R.id.order_item_icon);
			holer.mPrice = (TextView) convertView
					.findViewById(R.id.order_item_price);
			holer.mNumber = (TextView) convertView
					.findViewById(R.id.order_item_number);
			holer.mPeriod = (TextView) convertView
					.findViewById(R.id.order_item_period);
			holer.mFrequ = (TextView) convertView
					.findViewById(R.id.order_item_frequ);
			convertView.setTag(holer);
		} else {
			holer = (MonthlyBuyHolder) convertView.getTag();
		}
		// Icon values containing "://" load as given; others are appended to this adapter's own
		// fixed base address.
		if (data.get(position).getBasket_icon().contains("://")) {
			ImageLoader.getInstance().displayImage(
					data.get(position).getBasket_icon(), holer.mIcon);
		} else {
			ImageLoader.getInstance().displayImage(
					"http://www.fruitshop.example/"
							+ data.get(position).getBasket_icon(), holer.mIcon);
		}
		// The labels read "price:", "quantity:", "period:" and "frequency:". Only the price passes
		// through StringUtils.uMoney before display; period comes from basket_times and frequency
		// from basket_no.
		holer.mPrice.setText("售价：￥"+ StringUtils.uMoney(data.get(position).getBasket_price()));
		holer.mNumber.setText("数量：" + data.get(position).getNumbers());
		holer.mPeriod.setText("周期：" + data.get(position).getBasket_times());
		holer.mFrequ.setText("频次：" + data.get(position).getBasket_no());
		return convertView;
	}

}
