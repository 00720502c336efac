/*
 * Lists SendDataEntity rows, each with a name and a spinner of day choices, and submits the chosen
 * days for a card. Choosing a spinner item stores the text before "号" as that row's data. The
 * submit button belongs to the hosting MCardsSendFilActivity. Its click reads the month label,
 * joins every row's day with commas, and reads the remark and the activity's addr_id. It then runs
 * DataAsyncTask, which shows a progress view in main_frame while DataService.saveSendInfo runs. On
 * status "0" it opens MyCardsOrderActivity and finishes the activity.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.MCardsSendFilActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyCardsOrderActivity;
import com.torridex.yigu_android_v1.entity.SendDataEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class SendDataAdapter extends BaseAdapter {
	/**
	 * Holder of the row last bound, overwritten on every getView call.
	 */
	SendDataHolder holder = null; 
	private Context context;
	private List<SendDataEntity> data;
	private FrameLayout main_frame;
	private View view;
	private boolean flage = false;
	/**
	 * Row index of the latest spinner selection.
	 */
	private int position_id;
	TextView text ;
	/**
	 * Values for the latest submit, set in the button's click handler.
	 */
	private String cardNo,month,days,addr_id,remark;

	/**
	 * The context must be an MCardsSendFilActivity, or the casts throw ClassCastException. The
	 * frame and the single progress view are fetched once and reused by every submit.
	 */
	public SendDataAdapter(Context context, List<SendDataEntity> data,String cardNo) {
		this.context = context;
		this.data = data;
		this.cardNo = cardNo;
		main_frame = (FrameLayout) ((MCardsSendFilActivity) context)
				.findViewById(R.id.main_frame);
		view = ((MCardsSendFilActivity) context)
				.getProgressBarView("正在提交数据...");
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
	public View getView( final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.send_data_item, null);
			holder = new SendDataHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.send_name);
			holder.mSpinner = (Spinner)convertView.findViewById(R.id.send_day_spinner); 
			convertView.setTag(holder);
		} else {
			holder = (SendDataHolder) convertView.getTag();
		}
		holder.mName.setText(data.get(position).getName());
		
		// The listener is replaced on every bind, because recycled rows change position. It
		// captures this call's final position.
		holder.mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int index, long id) {
                // The ArrayAdapter row built from drop_down_item is a TextView. It is restyled
                // here each time it is selected.
                text = (TextView)view;  
                text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                text.setPadding(0, 0, 20, 0);
                text.setTextColor(Color.parseColor("#f39800"));
			    position_id = position;
				// A choice "15号" stores "15". Text with no "号" gives indexOf -1, and substring
				// then throws StringIndexOutOfBoundsException.
				data.get(position_id).setData(text.getText().toString().substring(0, text.getText().toString().indexOf("号")));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		ArrayAdapter<String> send_day_adapter = new ArrayAdapter<String>(context, R.layout.drop_down_item, data.get(position).getDay_list());
	    holder.mSpinner.setAdapter(send_day_adapter);
	    
        // Every bind sets a new listener on the one activity-level button, and the last one set
        // wins. The handler reads the whole data list and not its own position, so the result is
        // the same whichever row set it.
        Button button = (Button)((MCardsSendFilActivity) context).findViewById(R.id.submit_btn);
        // 月份、日期和留言在点提交时读取
        button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    TextView textView = (TextView)((MCardsSendFilActivity) context).findViewById(R.id.send_month_tv);
		        // The month is the text between "年" and "月". For example, "…年12月" gives "12". A
		        // label missing either character makes substring throw.
		        month = textView.getText().toString().substring(textView.getText().toString().indexOf("年")+1, textView.getText().toString().indexOf("月"));
				// Rebuilt on every click from all rows, joined with commas: "3", "10", "21" become
				// "3,10,21".
				days = "";
		        for(int i = 0; i < data.size(); i++){
		        	if(i == data.size() - 1){
		        		days += data.get(i).getData();
		        	}else{
		        		days += data.get(i).getData() + ",";
		        	}
        	
		        }
		
		        EditText editText = (EditText)((MCardsSendFilActivity) context).findViewById(R.id.leave_words);
		        remark = editText.getText().toString();
				// addr_id is read from the activity at click time, so a later address change in
				// the activity is picked up.
				addr_id = ((MCardsSendFilActivity) context).addr_id;
				// The argument order becomes code[0] to code[4] in doInBackground.
				new DataAsyncTask().execute(cardNo,addr_id,month,days,remark);
			}
		});
        
		return convertView;
	}
	
	/**
	 * Posts the send settings off the UI thread and handles the server reply on it.
	 */
	class DataAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... code) {
			// Only the remark passes through StringUtils.uCode. The other values are joined into
			// the query as they are.
			String remark1 = StringUtils.uCode(code[4]);
			// m_id comes from shared preferences at request time.
			String url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") +
			"&card_no=" + code[0] + "&addr_id=" + code[1] + "&month=" + code[2] + "&date=" + code[3] + "&remark=" + remark1;
			return DataService.saveSendInfo(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The view is removed before it is added. addView throws IllegalStateException if the
			// child still has a parent from an earlier submit.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			// The progress view comes down on every outcome, before the result is checked.
			main_frame.removeView(view);
			if (result != null) {
				// Status "0" is the success path. The msg toast below shows on both success and
				// failure.
				if (result.get("status").equals("0")) {
					Intent intent = new Intent(context,MyCardsOrderActivity.class);
					intent.putExtra("jihuo", "jihuo");
					context.startActivity(intent);
					((MCardsSendFilActivity)context).finish();
				}
				Toast.makeText(context, result.get("msg"), Toast.LENGTH_SHORT)
						.show();
			} else {
				// A null result is reported as a network error.
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}
}
