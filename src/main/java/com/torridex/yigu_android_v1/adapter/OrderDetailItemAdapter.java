/*
 * Binds a list of ShopCarEntity items to order_detail_item rows for an order's detail screen,
 * showing icon, name, quantity and unit price. Like the order-buy list, it stores an
 * OrderDetaiItemHolder in each row's tag on first inflation and reads it back when Android hands
 * over a recycled row. Icons go through the shared ImageLoader, with relative paths completed
 * against a fixed store base address. The list is held by reference and positions double as item
 * ids.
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

public class OrderDetailItemAdapter extends BaseAdapter {
    private Context context;
    private List<ShopCarEntity> data;

    public OrderDetailItemAdapter(Context context, List<ShopCarEntity> data) {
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
        // The id is the position, so it does not follow an item if the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderDetaiItemHolder holder;
        if (convertView == null) {
            // Inflation and view lookups happen only for fresh rows; recycled rows skip straight
            // to rebinding.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_item, null);
            holder = new OrderDetaiItemHolder();
            holder.mIcon = (ImageView) convertView.findViewById(R.id.order_detail_icon);
            holder.mName = (TextView) convertView.findViewById(R.id.order_detail_name);
            holder.mNumber = (TextView) convertView.findViewById(R.id.order_detail_number);
            holder.mPrice = (TextView) convertView.findViewById(R.id.order_detail_price);
            // Tagging the row with its holder is what makes the getTag cast in the else branch
            // valid.
            convertView.setTag(holder);
        } else {
            holder = (OrderDetaiItemHolder) convertView.getTag();
        }
        // Icons with "://" are used unchanged; a relative path like "img/a.jpg" gets the store
        // base address prefixed.
        if (data.get(position).getmIcon().contains("://")) {
            ImageLoader.getInstance().displayImage(data.get(position).getmIcon(), holder.mIcon);
        } else {
            ImageLoader.getInstance().displayImage("http://www.store.example/" + data.get(position).getmIcon(), holder.mIcon);
        }
        holder.mName.setText(data.get(position).getmName());
        holder.mNumber.setText("数量: " + data.get(position).getmNumber());
        // The label "单价" marks this as a per-unit price, shown from the stored string without
        // formatting.
        holder.mPrice.setText("单价: ￥" + data.get(position).getmPrice());
        return convertView;
    }

}
