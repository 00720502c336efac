/*
 * Lets the user pick a delivery month and a day for each delivery on a card, and shows the
 * receiver's address. The launching intent supplies the delivery count and the card number. init
 * fills a spinner with twelve months; choosing one rebuilds the shared data list with one row per
 * delivery, each offering that month's days, and SendDataAdapter renders that list. Each onResume
 * runs DataAsyncTask, which fetches balance info for the stored m_id, fills the receiver rows and
 * stores the receiver id in the static addr_id.
 */
package com.torridex.yigu_android_v1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.ShippingAddressActivity;
import com.torridex.yigu_android_v1.adapter.SendDataAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.OrderBalanceEntity;
import com.torridex.yigu_android_v1.entity.SendDataEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.service.AddressDbAdapter;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.view.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class MCardsSendFilActivity extends BaseActivity implements View.OnClickListener{
	private View view;
	private FrameLayout main_frame;
	private LinearLayout receiver_info_ll;
	private TextView receiver_info1,receiver_info2,receiver_info3,send_month_tv;
	/**
	 * Public and static so other classes can read it; it holds the receiver id of the last loaded
	 * address and is left unchanged when no address comes back.
	 */
	public static String addr_id;
	private Spinner send_month_spinner;
	private Button return_btn;
	private FrameLayout more_btn;
	private  SendDataAdapter adapter;
	private MyListView data_lv;
	private List<SendDataEntity> data=new ArrayList<SendDataEntity>();
	private ArrayAdapter<String> send_month_adapter;
	/**
	 * Number of deliveries; each month selection builds exactly this many rows.
	 */
	private int frequ; 
	private String cardNo; 
	private final String DATABASE_PATH=Environment.getExternalStorageDirectory().getAbsolutePath() + "/addressdb";
	private final String DATABASE_FILENAME="address.db3";
	/**
	 * Database file on external storage that turns province, city and area codes into names.
	 */
	private String path = DATABASE_PATH+"/"+DATABASE_FILENAME;
	TextView text;
	int mYear, mMonth, mDay;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cards_send_fil);
		// The "frequ" extra must be a decimal string, because parseInt throws
		// NumberFormatException otherwise.
		frequ=Integer.parseInt(getIntent().getStringExtra("frequ"));
		cardNo=getIntent().getStringExtra("cardNo");
		init();
	}

	public void init(){
		more_btn=(FrameLayout)findViewById(R.id.more_btn);
		showPopOne(more_btn);
		main_frame=(FrameLayout)findViewById(R.id.main_frame);
		// Built once, this progress view is attached to main_frame only while DataAsyncTask runs.
		view=getProgressBarView("正在获取数据...");
		receiver_info_ll=(LinearLayout)findViewById(R.id.receiver_info_ll);
		receiver_info_ll.setOnClickListener(this);
		return_btn=(Button)findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		receiver_info1=(TextView)findViewById(R.id.receiver_info1);
		receiver_info2=(TextView)findViewById(R.id.receiver_info2);
		receiver_info3=(TextView)findViewById(R.id.receiver_info3);
	    send_month_tv=(TextView)findViewById(R.id.send_month_tv);
		send_month_spinner=(Spinner)findViewById(R.id.send_month_spinner);
		send_month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The selected item view is cast to TextView and made fully transparent, so the
				// chosen label is shown only through send_month_tv.
				text=(TextView) arg1;
				text.setTextColor(Color.parseColor("#00000000"));
				send_month_tv.setText(text.getText().toString());
				// The month is the number between "年" and "月", so a label ending in "年11月" gives
				// 11.
				int month=Integer.parseInt(text.getText().toString().substring(text.getText().toString().indexOf("年")+1, text.getText().toString().indexOf("月")));
				// Rows are rebuilt from scratch on every selection, so days picked for an earlier
				// month are reset to the 1st.
				data.clear();
				for(int i=0;i<frequ;i++){
					SendDataEntity sendData=new SendDataEntity();
					sendData.setName("第"+(i+1)+"次配送日期");
					sendData.setData("1号");
					List<String> day_list=new ArrayList<String>();
					day_list.clear();
				    // For months 1 to 12, exactly one of the three branches below matches.
				    if(month==1||month==3||month==5||month==7||month==8||month==10||month==12){
					    for(int j=0;j<31;j++){
						    day_list.add((j+1)+"号");
					    }
				    }
				    // February lists 29 days in a leap year and 28 otherwise; the year comes before "年".
				    if(month==2){
					    int year=Integer.parseInt(text.getText().toString().substring(0, text.getText().toString().indexOf("年")));
					    for(int j=0;j<(new GregorianCalendar().isLeapYear(year)?29:28);j++){
						    day_list.add((j+1)+"号");
					    }
				    }
				    if(month==4||month==6||month==9||month==11){
					    for(int j=0;j<30;j++){
						    day_list.add((j+1)+"号");
					    }
				    }
				    sendData.setDay_list(day_list);
				    data.add(sendData);
			    }
					// The adapter shares the data list, so this refresh alone shows the rebuilt
					// rows.
					adapter.notifyDataSetChanged();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		List<String> month_list=new ArrayList<String>();
		 final Calendar c = Calendar.getInstance();  
	        mYear = c.get(Calendar.YEAR); //获取当前年份  
	        mMonth = c.get(Calendar.MONTH);//获取当前月份  
	        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
	        mMonth=mMonth+1;//月份从0开始，转为1-12
	        // This builds twelve consecutive months. On day 20 of month 11, the first pass moves
	        // to 12 and resets mDay to 1 so the shift happens only once, then adds 12. The next
	        // pass wraps 13 to 1 of the next year. On days 1 to 14 the current month comes first.
	        for(int i=0;i<12;i++){
				if(mDay>=15){
				       mMonth=mMonth+1;
				       mDay=1;
				      }
				if(mMonth>12){
					mMonth=1;
					mYear=mYear+1;
				}
				month_list.add(mYear+"年"+mMonth+"月");
				mMonth=mMonth+1;  
			  }
		send_month_adapter=new ArrayAdapter<String>(this, R.layout.drop_down_item, month_list);
		send_month_spinner.setAdapter(send_month_adapter);
		data_lv =(MyListView)findViewById(R.id.data_lv);
		// It receives the same data list instance that the selection listener rebuilds.
		adapter=new SendDataAdapter(context, data,cardNo);
		data_lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.receiver_info_ll:
			// Coming back from this screen triggers onResume, which reloads the receiver shown
			// here.
			intent=new Intent(MCardsSendFilActivity.this,ShippingAddressActivity.class);
			intent.putExtra("xzAddress", "xzAddress");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the receiver info refreshes after returning from the address
		// screen.
		new DataAsyncTask().execute();
	}
	
	class DataAsyncTask extends
	AsyncTask<String, Integer, OrderBalanceEntity> {
		@Override
		protected OrderBalanceEntity doInBackground(String... params) {
			// The query string carries only the m_id saved in shared preferences.
			String url = "m_id="
					+ SharedPreferencesUtil.gainData(context, "m_id");
				return DataService.balanceInfo(url);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing first keeps the view from being added twice; addView throws
			// IllegalStateException for a view that already has a parent.
			main_frame.removeView(view);
			main_frame.addView(view);
		}
		@Override
		protected void onPostExecute(OrderBalanceEntity result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			// A null result is treated as a network failure and only shows a toast, so the
			// receiver rows keep their previous text.
			if (result != null) {
				if(result.getAddress()!=null&&!result.getAddress().equals("")){
					addr_id=result.getAddress().getReceiver_id();
					receiver_info2.setVisibility(View.VISIBLE);
	    			receiver_info3.setVisibility(View.VISIBLE);
					receiver_info1.setText("收货人："+result.getAddress().getReceiver_name());
					receiver_info2.setText("电    话："+result.getAddress().getReceiver_mobile());
					// Each code is looked up separately in the file at path. The three names are
					// joined without separators before the street address.
					String province=AddressDbAdapter.getName(result.getAddress().getProvince_code(),path);
					String city=AddressDbAdapter.getName(result.getAddress().getCity_code(),path);
					String area=AddressDbAdapter.getName(result.getAddress().getArea_code(),path);
					receiver_info3.setText("地    址："+province+city+area+result.getAddress().getAddress());
				}else{
					// Without an address only receiver_info1 stays visible, still holding whatever
					// text it already had.
					receiver_info2.setVisibility(View.GONE);
	    			receiver_info3.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
