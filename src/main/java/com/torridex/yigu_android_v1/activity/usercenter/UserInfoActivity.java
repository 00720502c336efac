/*
 * Shows and edits the member's profile. Each onResume starts a DataAsyncTask in mode "0", which
 * fetches the profile for the m_id kept in SharedPreferencesUtil and fills the fields. The submit
 * button checks that the name and mobile are not empty, then starts a mode "1" task that sends the
 * edited fields. Both tasks lay the progress view held in view over main_frame and remove it when
 * done; dataType, written in the background, tells onPostExecute which result arrived. The sex
 * spinner keeps sexcode in step with its choice, and the date picker writes the birthday as
 * year-month-day.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 用户资料界面，实现资料修改功能
 * @param main_frame 主容器
 * @param view 加载框容器
 * @param update_mobile 更新手机号码按钮
 * @param return_btn 返回按钮
 * @param more_btn 更多功能按钮
 * @param qq qq编辑框
 * @param email email编辑框
 * @param sex_spinner 性别下拉框
 * @param sex_adapter 性别数组
 * @param address 地址编辑框
 * @param csrq_tv 出生日期编辑框
 * @param csrq_date_rl 日期dialog触发按钮
 * @param username 用户名编辑框
 * @param sex_list 性别List
 * @param mobile 手机号码编辑框
 * @param submmit_btn 提交修改按钮
 * @param mYear 年
 * @param mMonth 月
 * @param mDay 日
 * @param c 日历
 * @param sexString 性别
 * @param sexcode 性别代码
 * @param user_name 用户名
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	// 声明主容器
	private FrameLayout main_frame;
	// 加载动画视图
	private View view;
	private ImageView update_mobile;
	private Button return_btn;
	private FrameLayout more_btn;
	private EditText qq;
	private EditText email;
	private Spinner sex_spinner;
	private ArrayAdapter<String> sex_adapter;
	private EditText address;
	private EditText csrq_tv;
	private RelativeLayout csrq_date_rl;
	private EditText username;
	private List<String> sex_list = new ArrayList<String>();
	private EditText mobile;
	private Button submmit_btn;
	/**
	 * Row view last handed to the sex spinner callback; it is only recoloured there.
	 */
	TextView text;
	/**
	 * The picker's date; mMonth is zero-based as Calendar and DatePicker use it, so
	 * updateDateDisplay adds one before showing it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private Calendar c;
	private String sexString;
	/**
	 * Sent as the sex parameter: "1" for 男, "2" for 女, "0" for the prompt row; null until the
	 * spinner first reports a selection.
	 */
	private String sexcode;
	/**
	 * Name from the last submit; onPostExecute stores it as m_name after a successful save.
	 */
	private String user_name;
	/**
	 * Mode of the task, "0" fetch or "1" save, set in doInBackground and read in onPostExecute;
	 * one field is shared by every task instance.
	 */
	private String dataType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		init();
	}

	@Override
	protected void onResume() {
		// Runs on first show and on each return, for example from UpdateMobileActivity, so the
		// fields are reloaded every time the screen comes back.
		super.onResume();

		// 启动个人信息获取异步线程
		new DataAsyncTask().execute(new String[] { "0" });
	}

	public void init() {
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		// 获取进度画面
		view = getProgressBarView("正在加载页面...");

		update_mobile = (ImageView) findViewById(R.id.update_mobile);
		update_mobile.setOnClickListener(this);

		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);

		more_btn = (FrameLayout) findViewById(R.id.more_btn);

		csrq_date_rl = (RelativeLayout) findViewById(R.id.csrq_date_rl);
		csrq_date_rl.setOnClickListener(this);

		showPopOne(more_btn);

		qq = (EditText) findViewById(R.id.qq);
		email = (EditText) findViewById(R.id.email);
		username = (EditText) findViewById(R.id.username);
		address = (EditText) findViewById(R.id.address);
		csrq_tv = (EditText) findViewById(R.id.csrq_tv);
		mobile = (EditText) findViewById(R.id.mobile);

		submmit_btn = (Button) findViewById(R.id.submmit_btn);
		submmit_btn.setOnClickListener(this);

		sex_spinner = (Spinner) findViewById(R.id.sex_spinner);
		sex_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				text = (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));

				// The position indexes sex_list, so 0 is the prompt 性别 and yields "0", while 1 and
				// 2 yield "1" and "2".
				sexString = sex_list.get(arg2);
				if (sexString.equals("男")) {
					sexcode = "1";
				} else if (sexString.equals("女")) {
					sexcode = "2";
				} else {
					sexcode = "0";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Order matters: onPostExecute maps sex codes 1 and 2 straight to these positions.
		sex_list.add("性别");
		sex_list.add("男");
		sex_list.add("女");

		sex_adapter = new ArrayAdapter<String>(this,
				R.layout.drop_down_item, sex_list);
		sex_spinner.setAdapter(sex_adapter);

		// Touch still moves focus and the caret as in a normal EditText, but the soft keyboard
		// never opens, because the input type is off only while the event is handled; the date
		// itself comes from the picker row.
		csrq_tv.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int inType = csrq_tv.getInputType(); // backup the input type
				csrq_tv.setInputType(InputType.TYPE_NULL); // disable soft input
				csrq_tv.onTouchEvent(event); // let the EditText handle the touch
				csrq_tv.setInputType(inType); // restore input type
				csrq_tv.setSelection(csrq_tv.getText().length());
				return true; // consume touch event
			}
		});
		// The picker starts at today's date; setDateTime reads the same three fields from c again.
		c = Calendar.getInstance(Locale.CHINA);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		setDateTime();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			this.finish();
			break;
		case R.id.submmit_btn:
			// A new progress view replaces the loading one, so the save overlay shows its own
			// text.
			view = getProgressBarView("正在保存修改...");
			user_name = username.getText().toString();
			String mobile_str = mobile.getText().toString();
			String qq_str = qq.getText().toString();
			String address_str = address.getText().toString();
			String email_str = email.getText().toString();
			String csrq_str = csrq_tv.getText().toString();

			// Only username and mobile are checked; the other fields are sent even when empty, and
			// mobile_str is not among the save parameters.
			if (user_name.equals("")) {
				showMsg("用户名不能为空");
			} else {
				if (mobile_str.equals("")) {
					showMsg("手机号码不能为空");
				} else {
					// Argument order is fixed: doInBackground reads the name at 1, sexcode 2,
					// email 3, qq 4, birthday 5 and address 6.
					new DataAsyncTask()
							.execute(new String[] { "1", user_name, sexcode,
									email_str, qq_str, csrq_str, address_str });
				}
			}

			break;
		case R.id.update_mobile:
			this.forward(UpdateMobileActivity.class);
			break;
		// The dialog opens on the stored date, which is today's until a date is picked.
		case R.id.csrq_date_rl:
			new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay)
					.show();
			break;
		}
	}

	private void setDateTime() {
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private void updateDateDisplay() {
		// Month and day are zero-padded to two digits: mMonth 2 and mDay 5 give the month-day part
		// 03-05. The year is written as is.
		csrq_tv.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	/**
	 * Stores the picked date so the next dialog reopens on it, then writes it into csrq_tv.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	/**
	 * 连接获取网络数据异步线程
	 *
	 */
	class DataAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			Map<String, String> data = null;
			if (arg0[0].equals("0")) {
				dataType = "0";

				data = DataService
						.getUserInfoUrl("m_id="
								+ SharedPreferencesUtil.gainData(context,
										"m_id"));
				return data;
			}
			// Any mode other than "0" and "1" reaches the else branch and returns null, which
			// onPostExecute reports as a failed request.
			if (arg0[0].equals("1")) {
				dataType = "1";

				// The stored login name is sent alongside the new member_name.
				String m_name = SharedPreferencesUtil.gainData(context,"m_name");
				
				// The two names, the address, email, qq and birthday pass through StringUtils.uCode.
				// The sex code goes into the query as it is.
				m_name = StringUtils.uCode(m_name);
				String member_name = arg0[1];
				member_name = StringUtils.uCode(member_name);
				String address = arg0[6];
				address = StringUtils.uCode(address);
				data = DataService
						.editUserInfoUrl("m_id="
								+ SharedPreferencesUtil.gainData(context,
										"m_id")
								+ "&m_name="
								+ m_name
								+ "&member_name="
								+ member_name
								+ "&sex="
								+ arg0[2]
								+ "&email="
								+ StringUtils.uCode(arg0[3])
								+ "&qq="
								+ StringUtils.uCode(arg0[4])
								+ "&birthday=" + StringUtils.uCode(arg0[5]) + "&address=" + address);
				return data;
			} else {
				return data;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 进度画面容器把进度画面移除再添加
			main_frame.removeView(view);
			// Removing first keeps addView from failing when the same view is still attached,
			// since a View can have only one parent.
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// 去除进度画面
			main_frame.removeView(view);
			super.onPostExecute(result);
			// A null result, from a failed call or an unknown mode, shows a generic retry message.
			if (result != null) {
				if (dataType.equals("0")) {
					username.setText(result.get("membername"));
					mobile.setText(result.get("mobile"));
					csrq_tv.setText(result.get("birthday"));
					email.setText(result.get("email"));
					qq.setText(result.get("qq"));
					address.setText(result.get("address"));
					// Server sex codes map to sex_list positions, and any other code selects the
					// prompt row.
					if (result.get("sex").equals("1")) {
						sex_spinner.setSelection(1);
					} else if (result.get("sex").equals("2")) {
						sex_spinner.setSelection(2);
					} else {
						sex_spinner.setSelection(0);
					}
				}
				if (dataType.equals("1")) {
					// Status "0" counts as success: the new name is saved locally and the screen
					// closes. The server's msg is shown in either case.
					if(result.get("status").equals("0")){
						SharedPreferencesUtil.leaveData(context, "m_name", user_name);
						UserInfoActivity.this.finish();
					}
					showMsg(result.get("msg").toString());
				}
			} else {
				showMsg("请求异常，请重新尝试");
			}
		}

	}
}
