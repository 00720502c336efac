/*
 * Shows AddressEntity rows with receiver name, phone, a default-address mark and a full address.
 * The address text joins province, city and area names, each found by the static
 * AddressDbAdapter.getName from a region code and a database file path, then the street text.
 * Those three lookups run on every getView call, including for recycled rows. Tapping a row's edit
 * area opens ModifiedAddressActivity with that entry in the "info" extra.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.ModifiedAddressActivity;
import com.torridex.yigu_android_v1.entity.AddressEntity;
import com.torridex.yigu_android_v1.service.AddressDbAdapter;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	private Context context;
	private List<AddressEntity> data;
	private AddressDbAdapter addressDb;
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/addressdb";
	private final String DATABASE_FILENAME = "address.db3";
	/**
	 * Resolves to the external storage directory plus "/addressdb/address.db3"; field initializers
	 * run before the constructor body, so the path is ready before any getView.
	 */
	private String path = DATABASE_PATH + "/" + DATABASE_FILENAME;

	public AddressListAdapter(Context context, List<AddressEntity> data) {
		this.context = context;
		this.data = data;
		addressDb = new AddressDbAdapter(context);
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
		AddressHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.address_list_item, null);
			holder = new AddressHolder();
			holder.mModified = (LinearLayout) convertView
					.findViewById(R.id.address_modified);
			holder.mType = (ImageView) convertView
					.findViewById(R.id.address_type);
			holder.mName = (TextView) convertView
					.findViewById(R.id.address_name);
			holder.mPhone = (TextView) convertView
					.findViewById(R.id.address_phone);
			holder.mAddress = (TextView) convertView
					.findViewById(R.id.address_address);
			convertView.setTag(holder);
		} else {
			holder = (AddressHolder) convertView.getTag();
		}
		// Is_default "1" shows the hook_forcse drawable and "0" the hook_normal drawable.
		if (data.get(position).getIs_default().equals("1")) {
			holder.mType.setBackgroundResource(R.drawable.hook_forcse);
		}
		if (data.get(position).getIs_default().equals("0")) {
			holder.mType.setBackgroundResource(R.drawable.hook_normal);
		}
		holder.mName
				.setText("姓名：" + data.get(position).getReceiver_name());
		holder.mPhone.setText("电话："
				+ data.get(position).getReceiver_mobile());
		String province = AddressDbAdapter.getName(data.get(position).getProvince_code(),
				path);
		String city = AddressDbAdapter.getName(data.get(position).getCity_code(), path);
		String area = AddressDbAdapter.getName(data.get(position).getArea_code(), path);
		// Region names are joined with no separator before the street text.
		holder.mAddress.setText("地址：" + province + city + area
				+ data.get(position).getAddress());
		// A fresh listener is set on each bind, and the captured final position makes a recycled
		// row open the entry it now shows.
		holder.mModified.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ModifiedAddressActivity.class);
				// Passing the entity as an extra compiles only because AddressEntity is
				// Serializable or Parcelable.
				intent.putExtra("info", data.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
