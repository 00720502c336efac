/*
 * Lists SerchCardProduct entries, each row showing the goods name, how many portions it holds and
 * which delivery round it belongs to. Rows are inflated once and their views cached in a
 * CardsInProductHolder stored as the view's tag, then the text is rewritten on every getView call.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.entity.SerchCardProduct;

import java.util.List;

public class CarInProductAdapter extends BaseAdapter {
	private Context context;
	private List<SerchCardProduct> data;

	public CarInProductAdapter(Context context, List<SerchCardProduct> data) {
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
		CardsInProductHolder holder;
		// Inflation happens only without a recycled view; otherwise the cached holder is read back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.card_in_products_item, null);
			holder = new CardsInProductHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.product_name);
			holder.mNum = (TextView) convertView.findViewById(R.id.product_num);
			holder.mNo = (TextView) convertView.findViewById(R.id.product_no);
			holder.item_ll = (LinearLayout) convertView.findViewById(R.id.item_ll);
			convertView.setTag(holder);			
		} else {
			holder = (CardsInProductHolder) convertView.getTag();
		}
		holder.mName.setText(data.get(position).getGoods_name());
		// Goods_num 3 shows as "3（份）".
		holder.mNum.setText(data.get(position).getGoods_num()+"（份）");
		// Card_times 2 shows as "第2次配送", naming the delivery round.
		holder.mNo.setText("第"+data.get(position).getCard_times()+"次配送");
		return convertView;
	}
}
