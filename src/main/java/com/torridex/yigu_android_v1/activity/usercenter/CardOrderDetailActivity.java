/*
 * Shows the details of one card, identified by the c_no and state extras of the starting Intent.
 * onCreate binds the views in init, then DataAsyncTask fetches the card through
 * DataService.JiHuoCardDetail with the stored member id while a progress overlay is shown.
 * onPostExecute fills the header fields and uses state to choose between the HTML card description
 * and the buyer and delivery sections. It then puts one BasketsEntity built from the card into
 * dataitem, which feeds the product list view.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.adapter.MyCardOrderItemAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.BasketsEntity;
import com.torridex.yigu_android_v1.entity.JiHuoCardDetailEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;
import com.torridex.yigu_android_v1.utils.Util;
import com.torridex.yigu_android_v1.view.MyListView;
import com.torridex.yigu_android_v1.view.MyWebView;

import java.util.ArrayList;
import java.util.List;

public class CardOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private Button return_btn;

	private FrameLayout more_btn;
	private LinearLayout buyer_info_ll;
	private LinearLayout buyer_sendinfo_ll;
	private LinearLayout card_remark_ll;
	private MyWebView product_desc_wb;
	private FrameLayout main_frame;

	private TextView order_no;
	private TextView order_status;
	private TextView order_money;
	private TextView order_time;
	private TextView order_people;
	private TextView order_phone;
	private TextView order_address;
	private TextView order_remark;
	private TextView send_period;
	private TextView send_times;
	
	private TextView send_date;
	private TextView send_time;
	
	private MyListView order_detai_products_lv;
	private View view;

	private MyCardOrderItemAdapter adapter;
	/**
	 * Card state from the Intent. onPostExecute maps "0", "1" and "2" to status labels, and the
	 * same value decides which sections are visible.
	 */
	String state;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_order_detail);

		// The frame and overlay must exist before the task starts, because onPreExecute adds the
		// overlay to main_frame.
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在加载页面...");
		// init runs before the task is started, so the TextViews and adapter are ready when
		// onPostExecute fills them.
		init();

		Intent intent = getIntent();
		String cno = intent.getStringExtra("c_no");
		state = intent.getStringExtra("state");
		new DataAsyncTask().execute(cno);

	}

	/*********************************************************************************
	 * 函数名称:init 函数功能:初始化
	 **********************************************************************************/
	public void init() {

		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);

		buyer_info_ll = (LinearLayout) findViewById(R.id.buyer_info_ll);
		buyer_sendinfo_ll = (LinearLayout) findViewById(R.id.buyer_sendinfo_ll);
		card_remark_ll = (LinearLayout) findViewById(R.id.card_remark_ll);
		product_desc_wb = (MyWebView) findViewById(R.id.product_desc_wb);
		Util.adapterWebView(product_desc_wb);

		order_no = (TextView) findViewById(R.id.order_no);
		order_status = (TextView) findViewById(R.id.order_status);
		order_money = (TextView) findViewById(R.id.order_money);
		order_time = (TextView) findViewById(R.id.order_time);
		order_people = (TextView) findViewById(R.id.order_people);
		order_phone = (TextView) findViewById(R.id.order_phone);
		order_address = (TextView) findViewById(R.id.order_address);
		send_period = (TextView) findViewById(R.id.send_period);
		send_times = (TextView) findViewById(R.id.send_times);
		order_remark = (TextView) findViewById(R.id.order_remark);
		send_time = (TextView) findViewById(R.id.send_time);
		send_date = (TextView) findViewById(R.id.send_date);

		order_detai_products_lv = (MyListView) findViewById(R.id.order_detai_products_lv);
		// dataitem is declared at the end of the class, but as a field initializer it is already a
		// non-null list when onCreate runs; the adapter keeps reading that same list.
		adapter = new MyCardOrderItemAdapter(context, dataitem);
		order_detai_products_lv.setAdapter(adapter);
	}

	/*********************************************************************************
	 * 函数名称:onClick 函数功能:单击事件
	 **********************************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		}
	}

	/**************************************************************************************
	 * 函数名称:DataAsyncTask 函数功能: 异步任务
	 *************************************************************************************/
	class DataAsyncTask extends
			AsyncTask<String, Integer, JiHuoCardDetailEntity> {

		@Override
		protected JiHuoCardDetailEntity doInBackground(String... params) {
			String url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id")
					+ "&c_no=" + params[0];

			return DataService.JiHuoCardDetail(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(JiHuoCardDetailEntity result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			if (result != null) {
				order_no.setText("卡号："+result.getC_no());
				// Any other state value leaves the status label, and the section visibility below,
				// as the layout defines them.
				if(state.equals("0")){
					order_status.setText("未付款");
				}
				if(state.equals("1")){
					order_status.setText("已付款");
				}
				if(state.equals("2")){
					order_status.setText("已激活");
				}
				
				order_money.setText("￥"+StringUtils.uMoney(result.getC_amount()));
				
				// 未激活的卡只显示卡片说明，已激活的卡显示收货与配送信息
				if(state.equals("0") || state.equals("1")){
					card_remark_ll.setVisibility(View.VISIBLE);
					buyer_info_ll.setVisibility(View.GONE);
					buyer_sendinfo_ll.setVisibility(View.GONE);
					// Each <img tag gets a full-width style, so images in the HTML description
					// scale to the WebView width and keep their aspect ratio through height:auto.
					String productWensIntrDesc = result.getM_desc().replace(
							"<img",
							"<img style=\"width:100%;height:auto\"");
					product_desc_wb.loadDataWithBaseURL(null,
							productWensIntrDesc, "text/html", "utf-8",
							null);
				}
				if(state.equals("2")){
					card_remark_ll.setVisibility(View.GONE);
					buyer_info_ll.setVisibility(View.VISIBLE);
					buyer_sendinfo_ll.setVisibility(View.VISIBLE);
					send_period.setText("配送周期："+result.getC_period()+"个月");
					send_times.setText("配送次数："+result.getC_times()+"次");
					order_time.setText("激活时间："+result.getM_date());
					
					order_people.setText(result.getMember_name()+"");
					order_phone.setText(result.getMobile()+"");
					// The four address parts are joined with no separator between them.
					order_address.setText(result.getProvince_code()+result.getCity_code()
							+result.getArea_code()+result.getAddress());
					
					send_time.setText("起配时间："+result.getM_year()+"年"+result.getWeek_date()+"月");
					send_date.setText("配送日期："+result.getWeek_day()+"日");
					order_remark.setText(result.getRemark()+"");
				}

				// Clearing first means the list holds only this one card; notifyDataSetChanged
				// then redraws the rows from dataitem.
				dataitem.clear();
				BasketsEntity basketsEntity = new BasketsEntity();
				basketsEntity.setBasket_icon(result.getM_img());
				basketsEntity.setBasket_name(result.getC_name());
				// Card fields map onto basket fields: c_frequ to basket_no, c_period to
				// basket_times and c_amount to basket_price.
				basketsEntity.setBasket_no(result.getC_frequ());
				basketsEntity.setBasket_times(result.getC_period());
				basketsEntity.setBasket_price(result.getC_amount());
				dataitem.add(basketsEntity);
				adapter.notifyDataSetChanged();

			} else {
				// A null result from the service is reported as a network problem, and the fields
				// keep their layout defaults.
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	/**
	 * Backing list shared with MyCardOrderItemAdapter; only onPostExecute changes its contents.
	 */
	List<BasketsEntity> dataitem = new ArrayList<BasketsEntity>();

}
