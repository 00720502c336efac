/*
 * Shows ConsermeRecorEntity records as a timeline whose rows give time, balance, charge type and
 * amount. Each row has a top and a bottom line image: record_line_xu at the open ends of the list
 * and record_line_shi where rows join. Rows are inflated once and their views cached in a
 * RecordHolder stored as the view's tag.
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
import com.torridex.yigu_android_v1.entity.ConsermeRecorEntity;

import java.util.List;

public class ConsermeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<ConsermeRecorEntity> data;

	public ConsermeRecordAdapter(Context context,
			List<ConsermeRecorEntity> data) {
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
		RecordHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.consume_record_item, null);
			holder = new RecordHolder();
			holder.mTopline = (ImageView) convertView
					.findViewById(R.id.line_top);
			holder.mButtomline = (ImageView) convertView
					.findViewById(R.id.line_buttom);
			holder.mTime = (TextView) convertView.findViewById(R.id.record_time);
			holder.mBalance = (TextView) convertView.findViewById(R.id.record_balance);
			holder.mType = (TextView) convertView.findViewById(R.id.record_type);
			holder.mMoney = (TextView) convertView.findViewById(R.id.record_money);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}
		// Both branches always set a drawable, so a recycled row never keeps the line style of the
		// row it last showed.
		if (position == 0) {
			holder.mTopline.setBackgroundResource(R.drawable.record_line_xu);
		} else {
			holder.mTopline.setBackgroundResource(R.drawable.record_line_shi);
		}
		// With three records, row 0 gets xu on top and shi below, row 1 shi on both, row 2 shi on
		// top and xu below; a single record gets xu on both.
		if (position == data.size()-1) {
			holder.mButtomline.setBackgroundResource(R.drawable.record_line_xu);
		} else {
			holder.mButtomline.setBackgroundResource(R.drawable.record_line_shi);
		}
		// Fields are shown with fixed Chinese labels, and money values get a ￥ prefix.
		holder.mTime.setText("时间："+data.get(position).getIn_date());
		holder.mBalance.setText("余额：￥"+data.get(position).getBalance());
		holder.mType.setText("类型："+data.get(position).getCharge_type());
		holder.mMoney.setText("金额：￥"+data.get(position).getCharge_money());
		return convertView;
	}
}
