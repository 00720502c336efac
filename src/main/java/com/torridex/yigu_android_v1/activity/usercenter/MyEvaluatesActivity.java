/*
 * Shows the single evaluation passed in the "result" extra as a one-row list; nothing is loaded
 * from the network.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.MyEvaluatedAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.EvaluatedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价：显示订单已有的评价（extra "result"）
 */
public class MyEvaluatesActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evaluates);
		showPopOne((FrameLayout) findViewById(R.id.more_btn));
		((Button) findViewById(R.id.return_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<EvaluatedEntity> data = new ArrayList<EvaluatedEntity>();
		// The extra is cast to EvaluatedEntity; if it is absent, the list still holds one item,
		// which is null.
		data.add((EvaluatedEntity) getIntent().getSerializableExtra("result"));
		((ListView) findViewById(R.id.evaluate_lv)).setAdapter(new MyEvaluatedAdapter(this, data));
	}
}
