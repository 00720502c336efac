/*
 * Lets the user enter a new delivery address and submit it. Province, city and district choices
 * come from an address database file on external storage, read through AddressDbAdapter. Three
 * spinners are chained: choosing a province loads its cities, choosing a city loads its districts,
 * and each listener records the chosen id in ProvinceID, CityId or AreaId. The submit button
 * checks the text fields and those ids. DataAsyncTask then sends everything as a query string to
 * DataService.addAddress off the main thread, with a progress overlay in main_frame. A status of
 * "0" closes the screen; any other status shows the server message.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.Areas;
import com.torridex.yigu_android_v1.entity.City;
import com.torridex.yigu_android_v1.entity.Province;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.service.AddressDbAdapter;
import com.torridex.yigu_android_v1.utils.SharedPreferencesUtil;
import com.torridex.yigu_android_v1.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private Button return_btn;
	private Button add_adds_btn;

	private FrameLayout more_btn;
	private FrameLayout main_frame;

	/**
	 * Progress overlay built once in initUi; it is added to main_frame only while a request runs.
	 */
	private View view;
	
	private EditText receiver_name;
	private EditText receiver_address;
	private EditText receiver_mobile;
	private EditText receiver_tel;
	private Spinner province_spinner;
	private ArrayAdapter<String> province_adapter;
	private List<Province> provinceList;
	private List<String> province_list;
	private ArrayAdapter<String> city_adapter;
	private List<City> cityList;
	private List<String> city_list;
	private ArrayAdapter<String> area_adapter;
	private List<Areas> areaList;
	private List<String> area_list;
	private Spinner city_spinner;
	private Spinner area_spinner;
	/**
	 * Holds the last selected spinner view and is shared by all three listeners, each of which
	 * overwrites it before restyling it.
	 */
	TextView text;

	/**
	 * While true, each listener loads the next level and records an id; the else branches only
	 * reset the label text.
	 */
	boolean firstFlage = true;

	private AddressDbAdapter addressDb;
	private final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/addressdb";
	private final String DATABASE_FILENAME = "address.db3";

	/**
	 * Full database path passed to every AddressDbAdapter lookup; it is built from the two
	 * constants above when the activity is constructed.
	 */
	private String path = DATABASE_PATH + "/" + DATABASE_FILENAME;

	/**
	 * -1 means nothing chosen. onClick refuses to submit while ProvinceID or CityId is -1, but
	 * AreaId may still be -1 and is then sent as "-1".
	 */
	private int ProvinceID = -1;
	private int CityId = -1;
	private int AreaId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);

		addressDb = new AddressDbAdapter(this);

		// Loaded synchronously before initUi because the province adapter built there reads this
		// list, and its order fixes the spinner positions.
		provinceList = AddressDbAdapter.getProvince(path);

		initUi();

	}

	/*********************************************************************************
	 * 函数名称:initUi 函数功能: 初始化界面
	 **********************************************************************************/
	public void initUi() {
		return_btn = (Button) findViewById(R.id.return_btn);
		add_adds_btn = (Button) findViewById(R.id.add_adds_btn);
		add_adds_btn.setOnClickListener(this);
		return_btn.setOnClickListener(this);

		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);

		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		view = getProgressBarView("正在新增地址...");

		receiver_name = (EditText) findViewById(R.id.receiver_name);
		receiver_address = (EditText) findViewById(R.id.address);
		receiver_mobile = (EditText) findViewById(R.id.receiver_mobile);
		receiver_tel = (EditText) findViewById(R.id.receiver_tel);

		area_spinner = (Spinner) findViewById(R.id.area_spinner);
		city_spinner = (Spinner) findViewById(R.id.city_spinner);
		province_spinner = (Spinner) findViewById(R.id.province_spinner);

		// 选择省后加载对应的市列表
		province_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				text = (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));
				if (firstFlage) {
					// province_list was filled from provinceList in the same order, so the spinner
					// position is also the list index; e.g. position 2 reads provinceList.get(2).
					ProvinceID = Integer
							.parseInt(provinceList.get(position).getId()
									.toString());
					// cityList is replaced on every province change, and the city listener indexes
					// into the current one, so both must stay in step with city_adapter.
					cityList = AddressDbAdapter.getCityByPid(ProvinceID, path);
					city_list = new ArrayList<String>();
					for (int i = 0; i < cityList.size(); i++) {
						city_list.add(cityList.get(i).getCityName());
					}
					city_adapter = new ArrayAdapter<String>(AddAddressActivity.this,
							R.layout.drop_down_item, city_list);
					// Setting a new adapter makes the Spinner select its first item and fire the
					// city listener. CityId and the district list therefore follow the province
					// without another tap.
					city_spinner.setAdapter(city_adapter);
					text.setTextSize(15);
				} else {
					text.setText("选择省");
					text.setTextSize(15);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// 选择市后加载对应的区/县列表
		city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				text = (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));
				if (firstFlage) {
					CityId = Integer.parseInt(cityList.get(position).getCityId()
							.toString());
					areaList = AddressDbAdapter.getAreaByPid(CityId, path);
					area_list = new ArrayList<String>();
					for (int i = 0; i < areaList.size(); i++) {
						area_list.add(areaList.get(i).getAreaName());
					}
					area_adapter = new ArrayAdapter<String>(AddAddressActivity.this,
							R.layout.drop_down_item, area_list);
					// Replacing the area adapter likewise selects its first entry and sets AreaId.
					// 没有区县的市不会触发选择，先清掉上一个市的区县
					AreaId = -1;
					area_spinner.setAdapter(area_adapter);
					text.setTextSize(15);
				}else{
					text.setText("选择市");
					text.setTextSize(15);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				text = (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));

				if (firstFlage) {
					// areaList and area_list were filled together, so the position maps straight
					// to the district record.
					AreaId = Integer.parseInt(areaList.get(position).getAreaId()
							.toString());
					text.setTextSize(15);
				}else{
					text.setText("选择区/县");
					text.setTextSize(15);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		province_list = new ArrayList<String>();
		for (int i = 0; i < provinceList.size(); i++) {
			province_list.add(provinceList.get(i).getProvinceName());
		}
		province_adapter = new ArrayAdapter<String>(AddAddressActivity.this,
				R.layout.drop_down_item, province_list);
		// The adapter is set last, after all listeners are attached, so the initial selection of
		// the first province runs the chain through city and district.
		province_spinner.setAdapter(province_adapter);
	}

	/*********************************************************************************
	 * 函数名称:onClick 函数功能: 单击事件
	 **********************************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.add_adds_btn:
			String receiver_name_con = receiver_name.getText().toString();
			String address_con = receiver_address.getText().toString();
			String receiver_mobile_con = receiver_mobile.getText().toString();
			String receiver_tel_con = receiver_tel.getText().toString();
			// Name, street address and mobile are required; the landline receiver_tel_con may stay
			// empty.
			if(receiver_name_con.equals("") || address_con.equals("") || receiver_mobile_con.equals("")){
				showMsg("请将您的信息填写完整");
				return;
			}
			// ProvinceID and CityId stay -1 until a listener has set them, for example when the
			// database returned no provinces.
			if(ProvinceID == -1 || CityId == -1 || address_con.equals("")){
				showMsg("请将您的信息填写完整");
				return;
			}
			// Only the length of the mobile field is compared: exactly 11 characters submits, and
			// anything else shows the format message.
			if(receiver_mobile.getText().length() == 11){
				// Argument order is fixed by doInBackground: 0 stored member id, 1 name, 2 mobile,
				// 3 province, 4 city, 5 district, 6 address, 7 landline. Ids become strings here;
				// for example, CityId 45 becomes "45".
				new DataAsyncTask().execute(SharedPreferencesUtil.gainData(
						context, "m_id"),receiver_name_con,receiver_mobile_con,ProvinceID+"",CityId+"",
						AreaId+"",address_con,receiver_tel_con);
			}else{
				showMsg("手机号码由11位数字组成");
			}
			
			break;
		}
	}

	/**************************************************************************************
	 * 函数名称:DataAsyncTask 函数功能: 异步任务
	 *************************************************************************************/
	class DataAsyncTask extends AsyncTask<String, Integer, Map<String,String>> {

		@Override
		protected Map<String,String> doInBackground(String... params) {
			// The typed name, address, mobile and landline go through StringUtils.uCode. The ids are
			// concatenated into the query as given.
			String receiver_name  = StringUtils.uCode(params[1]);
			String address = StringUtils.uCode(params[6]);
			String url = "m_id=" + params[0] + "&receiver_name=" + receiver_name
					+ "&receiver_mobile=" + StringUtils.uCode(params[2]) + "&province=" + params[3]
					+ "&city=" + params[4] + "&area=" +params[5] + "&address=" +
					address + "&receiver_phone=" + StringUtils.uCode(params[7]);
			// Runs on the background thread; the returned map, or null, is handed to onPostExecute
			// on the main thread.
			return DataService.addAddress(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing first keeps addView from failing if the overlay is still attached from an
			// earlier request, since a View can have only one parent.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(Map<String,String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			// A null map is treated as a network failure. Otherwise status "0" closes the screen
			// and any other status keeps the form open for correction; the server's msg is shown
			// in both cases.
			if (result != null) {
				if(result.get("status").equals("0")){
					finish();
					showMsg(result.get("msg"));
				}else{
					showMsg(result.get("msg"));
				}
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

}
