/*
 * Redeems a card: shows the holder name, fills the card number from the launching intent's
 * "card_no" extra, takes a password, a date and a remark, and submits them through
 * SubmmitAsyncTask. The date lives in mYear, mMonth and mDay. init seeds them from the current
 * calendar, the DatePickerDialog opens on them, and its listener overwrites them, with
 * updateDateDisplay writing them into date_btn each time. Submission builds a query string in the
 * background and passes it to DataService.saveSendInfoF. A progress view covers main_frame until
 * the result arrives, and a status of "0" closes the screen.
 */
package com.torridex.yigu_android_v1.activity;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 兑换同游卡页面
 * */
public class TycardUseActivity extends BaseActivity implements View.OnClickListener {
	private Button return_btn; 			// 返回按钮
	private FrameLayout more_btn; 			// 更多按钮
	private TextView card_user;			// 持卡人
	private EditText card_no;				// 卡券号
	private EditText card_password;			// 卡券密码
	private EditText date_btn;				// 预约时间
	private EditText remark;				// 备注信息
	private Button submmit_btn;				// 提交按钮
	
	private Calendar c;
	
	/**
	 * Value taken from the intent extra; the submit path sends this field rather than re-reading
	 * the card_no EditText.
	 */
	String cardNo;
	/**
	 * mMonth is zero-based (0–11) like Calendar.MONTH and the date picker; updateDateDisplay adds
	 * 1 when formatting.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private FrameLayout main_frame;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tycard_use);
		cardNo = getIntent().getStringExtra("card_no");
		init();
	}
	
	/**
	 * 初始化界面
	 * */
	public void init() {
		main_frame = (FrameLayout)findViewById(R.id.main_frame);
		// Built once here and reused for every submit, so onPreExecute always adds the same view
		// instance.
		view = getProgressBarView("正在提交数据...");
		card_user = (TextView) findViewById(R.id.card_user);
		card_user.setText("持卡人：" + SharedPreferencesUtil.gainData(context, "m_name"));
		card_no = (EditText) findViewById(R.id.card_no);
		card_password = (EditText) findViewById(R.id.card_password);
		remark = (EditText) findViewById(R.id.remark);
		card_no.setText(cardNo);
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);
		submmit_btn = (Button) findViewById(R.id.submmit_btn);
		submmit_btn.setOnClickListener(this);
		
		date_btn = (EditText) this.findViewById(R.id.date_btn);
		date_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on the last chosen date, not on today, because it reads the
				// fields at click time.
				new DatePickerDialog(context, mDateSetListener, mYear,
						mMonth, mDay)
						.show();
			}
		});
		// 点击日期框时不弹出软键盘
		date_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swapping the input type to TYPE_NULL while the field handles the touch keeps the
				// soft keyboard hidden, and restoring it afterwards keeps the field showing text;
				// the click listener above still fires through onTouchEvent, and returning true
				// consumes the event.
				int inType = date_btn.getInputType();
				date_btn.setInputType(InputType.TYPE_NULL);
				date_btn.onTouchEvent(event);
				date_btn.setInputType(inType);
				// Keeps the caret after the last character of the shown date.
				date_btn.setSelection(date_btn.getText().length());
				return true;
			}
		});

		// Seeds today's date before setDateTime so the field is never empty when the screen first
		// appears.
		c = Calendar.getInstance(Locale.CHINA);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		setDateTime();
	}

	/**
	 * 点击事件
	 * */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.return_btn: 						// 返回按钮
			this.finish();
			break;
		case R.id.submmit_btn: 						// 提交
			String pwd = card_password.getText().toString();
			String rem = remark.getText().toString();
			String date = date_btn.getText().toString();
			// The password is checked before the date, so an empty password reports only the
			// password message; the remark may be empty.
			if(!pwd.equals("")) {
				if(!date.equals("")) {
					// Argument order is fixed: doInBackground reads card number, password, date
					// and remark as indexes 0 to 3.
					new SubmmitAsyncTask().execute(cardNo, pwd, date, rem);
				} else {
					showMsg("预约日期");
				}
			} else {
				showMsg("请输入卡券密码");
			}
			
			
			break;
		}
	}
	
	/**
	 * 设置日期和时间
	 * */
	private void setDateTime() {
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDateDisplay();
	}

	/**
	 * 时间控件
	 * */
	private DatePickerDialog.OnDateSetListener mDateSetListener = 
			new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The date picker delivers a zero-based month, matching how mMonth is stored.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};
	
	private void updateDateDisplay() {
		// Pads month and day to two digits; for example mMonth 2 and mDay 5 produce "-03-05" after
		// the year.
		date_btn.setText(new StringBuilder().append(mYear).append("-")
				.append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
	}
	
	/**
	 * 提交
	 * */
	class SubmmitAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		
		@Override
		protected Map<String, String> doInBackground(String... args) {
			// Only the remark goes through StringUtils.uCode; the other values are concatenated
			// into the query as they are.
			String remark = StringUtils.uCode(args[3]);
			String url = "m_id=" + SharedPreferencesUtil.gainData(context, "m_id") + "&card_no=" + args[0] + "&card_pwd=" + args[1] + "&m_date=" + args[2] + "&remark=" + remark;
			Map<String, String> data = DataService.saveSendInfoF(url);
			return data;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing first stops addView from throwing IllegalStateException if the view is
			// still attached from an earlier submit.
			main_frame.removeView(view);
			main_frame.addView(view);
		}
		
		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			// A null result is reported as a network error.
			if(result != null) {
				// On status "0" the screen finishes, but the server's msg is still shown in both
				// branches.
				if(result.get("status").equals("0")) {
					TycardUseActivity.this.finish();
				}
				showMsg(result.get("msg"));
			} else {
				showMsg("网络异常，请检查您的网络");
			}
		}
		
	}
	
}
