/*
 * Entry screen for looking up a card, either by a typed card number sent to CardResultActivity or
 * by opening the scanner.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mellelor.zxing.CaptureActivity;
import com.mellelor.zxing.CardResultActivity;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;

public class CardExchangeActivity extends BaseActivity implements
		View.OnClickListener {
	private Button return_btn, look_card_btn, scan_code_btn;
	private EditText card_no;
	private FrameLayout more_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_exchange);

		return_btn = (Button) findViewById(R.id.return_btn);
		look_card_btn = (Button) findViewById(R.id.look_card_btn);
		scan_code_btn = (Button) findViewById(R.id.scan_code_btn);
		card_no = (EditText) findViewById(R.id.card_no);

		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);

		return_btn.setOnClickListener(this);
		look_card_btn.setOnClickListener(this);
		scan_code_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		String cardNo = null;
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.look_card_btn:
			cardNo = card_no.getText().toString();
			// Only an empty field is rejected, and the number is passed on without trimming.
			if (cardNo.equals(""))
				showMsg("请填写卡券号");
			else {
				intent = new Intent(CardExchangeActivity.this,
						CardResultActivity.class);
				intent.putExtra("card_no", cardNo);
				startActivity(intent);
			}
			break;
		case R.id.scan_code_btn:
			intent = new Intent(CardExchangeActivity.this,
					CaptureActivity.class);
			// Labels the scan request with the value "result_card" under the key "result".
			intent.putExtra("result", "result_card");
			startActivity(intent);
			break;
		}
	}
}
