/*
 * Lists the products of one order for return requests. The order id and a serialized product list
 * arrive in the launching intent; the products are copied into datas, and types gets one "0" per
 * product so both lists stay the same length. The adapter receives both lists along with
 * main_frame and the order id.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.ReturnApplicationItemAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.SerilazeEntity;
import com.torridex.yigu_android_v1.entity.ShopCarEntity;
import com.torridex.yigu_android_v1.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ReturnApplicationsActivity extends BaseActivity implements
		View.OnClickListener {
	private Button return_btn;
	private FrameLayout main_frame;
	private ReturnApplicationItemAdapter adapter;
	private MyListView return_applications_lv;
	private String order_id;

	List<String> types = new ArrayList<String>();
	List<ShopCarEntity> datas = new ArrayList<ShopCarEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_applications);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		SerilazeEntity entity = (SerilazeEntity) intent
				.getSerializableExtra("products");
		List<ShopCarEntity> products = entity.getData();
		// init must run before setAdapter below, since it looks up the list view.
		init();
		for (int i = 0; i < products.size(); i++) {
			datas.add(products.get(i));
		}
		// types is filled after datas so its size matches the product count; three products give
		// "0", "0", "0".
		for (int i = 0; i < datas.size(); i++) {
			types.add("0");
		}
		adapter = new ReturnApplicationItemAdapter(main_frame, context,
				order_id, datas, types);
		return_applications_lv.setAdapter(adapter);
	}

	public void init() {
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		return_applications_lv = (MyListView) findViewById(R.id.return_applications_lv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		}
	}
}
