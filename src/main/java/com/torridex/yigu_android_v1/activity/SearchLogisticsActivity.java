/*
 * Lets the user look up logistics either by typing an order number or by opening the code scanner,
 * and forwards the choice to the matching screen.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mellelor.zxing.CaptureActivity;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LookLogisticsActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;

public class SearchLogisticsActivity extends BaseActivity implements View.OnClickListener{
	
	private Button return_btn,look_card_btn,scan_code_btn;
	private EditText card_no;
	private FrameLayout more_btn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_logistics);
		// The back, look-up and scan buttons all go to onClick, which switches on the view id.
		return_btn = (Button)findViewById(R.id.return_btn);
		look_card_btn = (Button)findViewById(R.id.look_card_btn);
		scan_code_btn = (Button)findViewById(R.id.scan_code_btn);
		
		card_no = (EditText)findViewById(R.id.card_no);
		
		return_btn.setOnClickListener(this);
		look_card_btn.setOnClickListener(this);
		scan_code_btn.setOnClickListener(this);
		more_btn = (FrameLayout)findViewById(R.id.more_btn);
		showPopOne(more_btn);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.return_btn:
			finish();
			break;
		case R.id.look_card_btn:
			// 查看物流按钮
			String order_code = card_no.getText().toString();
			// Only an exactly empty field is rejected; any other text, spaces included, is passed
			// on unchanged as order_id.
			if(!order_code.equals("")){
				Intent intent = new Intent(this,LookLogisticsActivity.class);
				intent.putExtra("order_id", order_code);
				startActivity(intent);
			}else{
				showMsg("请填写订单号");
			}
			break;
		case R.id.scan_code_btn:
			// 扫一扫按钮
			Intent intent = new Intent(this,CaptureActivity.class);
			// The scanner is started with result set to "result_wuliu", using startActivity rather
			// than startActivityForResult, so nothing comes back to this screen.
			intent.putExtra("result", "result_wuliu");
			startActivity(intent);
			break;
		}
	}
}
