/*
 * Static agreement page: loads its layout, attaches the shared more menu through showPopOne, and
 * closes when the return button is pressed.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;

/**
 * 服务协议：注册时须同意的条款
 */
public class ServiceAgreementActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_agreement);
		showPopOne((FrameLayout) findViewById(R.id.more_btn));
		((Button) findViewById(R.id.return_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
