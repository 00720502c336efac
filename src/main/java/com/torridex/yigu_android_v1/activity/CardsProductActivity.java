/*
 * Shows a screen of four card products, each with a buy button and a second button, plus a back
 * button, a cart button and a cart count badge. onCreate inflates the layout, and initUi looks up
 * the views and routes every button tap to onClick. onResume refreshes the badge from the stored
 * "shopcar_sum" value each time the screen comes to the front. Buy buttons pass forwardlogin the
 * BuyCardActivity class with a "card_name" extra fixed per card, while each card's other button
 * passes only CardExchangeActivity.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;

public class CardsProductActivity extends BaseActivity implements View.OnClickListener{
	
	private Button return_btn;
	private FrameLayout car_btn;
	private Button gushui_cz;
	private Button gushui_buy;
	private Button yuepei_jh;
	private Button yuepei_buy;
	private Button taocan_dh;
	private Button taocan_buy;
	private Button tianyuan_buy;
	private Button tianyuan_dh;
	private FrameLayout more_btn;
	private Button car_num;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cards);
		initUi();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This runs in onResume rather than onCreate so the badge picks up a count changed on
		// another screen; a missing or empty stored value shows "0".
		if(SharedPreferencesUtil.gainData(context,"shopcar_sum") != null && !SharedPreferencesUtil.gainData(context,"shopcar_sum").equals("")){
			car_num.setText(SharedPreferencesUtil.gainData(context,"shopcar_sum"));
		}else{
			car_num.setText("0");
		}
	}
	public void initUi(){
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPop(more_btn);
		car_num = (Button) findViewById(R.id.car_num);
		return_btn = (Button) findViewById(R.id.return_btn);
		car_btn = (FrameLayout) findViewById(R.id.car_btn);
		gushui_cz =(Button) findViewById(R.id.gushui_cz);
		gushui_buy =(Button) findViewById(R.id.gushui_buy);
		yuepei_jh = (Button) findViewById(R.id.yuepei_jh);
		yuepei_buy = (Button) findViewById(R.id.yuepei_buy);
		taocan_dh = (Button) findViewById(R.id.taocan_dh);
		taocan_buy = (Button) findViewById(R.id.taocan_buy);
		tianyuan_buy = (Button)findViewById(R.id.tianyuan_buy);
		tianyuan_dh = (Button) findViewById(R.id.tianyuan_dh);
		tianyuan_dh.setOnClickListener(this);
		tianyuan_buy.setOnClickListener(this);
		taocan_buy.setOnClickListener(this);
		taocan_dh.setOnClickListener(this);
		yuepei_buy.setOnClickListener(this);
		yuepei_jh.setOnClickListener(this);
		gushui_buy.setOnClickListener(this);
		gushui_cz.setOnClickListener(this);
		car_btn.setOnClickListener(this);
		return_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.car_btn:
			// The cart depends on the stored "m_id": an empty value shows a toast and opens
			// LoginActivity with a "balance" extra, any other value opens ShopCarActivity, and a
			// null value makes the tap do nothing.
			if(SharedPreferencesUtil.gainData(this, "m_id")!=null){
				if(SharedPreferencesUtil.gainData(this, "m_id").equals("")){
					Toast.makeText(getApplicationContext(), "您还未登陆，请登录后操作!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("balance", "balance");
					startActivity(intent);
				}else{
					Intent intent =new Intent(this,ShopCarActivity.class);
					startActivity(intent);				
				}
			}
			break;
		case R.id.gushui_cz:
			// The exchange buttons of all four cards go to the same CardExchangeActivity without
			// any extra.
			forwardlogin(CardExchangeActivity.class);
			break;
		case R.id.gushui_buy:
			// The card_name value is the only thing that differs between the four buy buttons.
			forwardlogin(BuyCardActivity.class,"card_name","谷穗卡");			
			break;
		case R.id.yuepei_jh:
			forwardlogin(CardExchangeActivity.class);	
			break;
		case R.id.yuepei_buy:
			forwardlogin(BuyCardActivity.class,"card_name","月配卡");
			break;
		case R.id.taocan_dh:
			forwardlogin(CardExchangeActivity.class);
			break;
		case R.id.taocan_buy:
			forwardlogin(BuyCardActivity.class,"card_name","套餐卡");
			break;
		case R.id.tianyuan_dh:
			forwardlogin(CardExchangeActivity.class);
			break;
		case R.id.tianyuan_buy:
			forwardlogin(BuyCardActivity.class,"card_name","田园卡");
			break;
		}
	}
}
