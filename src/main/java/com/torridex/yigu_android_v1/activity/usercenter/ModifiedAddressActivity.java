/*
 * Edits or deletes one saved receiver address passed in as the serializable "info" extra. onCreate
 * parses the address's province, city and area codes and loads names from the local address
 * database at path through AddressDbAdapter. When the first province in the database differs from
 * the address's own, it narrows the province list to that one and disables all three spinners. It
 * then fills the text fields and preselects each spinner by scanning its list. The spinner
 * listeners cascade province to city to area once firstFlage is cleared. The delete and update
 * buttons set dataType and start DataAsyncTask, which calls DataService and closes the screen on
 * status "0".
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
import com.torridex.yigu_android_v1.entity.AddressEntity;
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

public class ModifiedAddressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Address being edited; its three codes go through Integer.parseInt, so they must be numeric
	 * strings or onCreate throws NumberFormatException.
	 */
	private AddressEntity address;
	private Button return_btn;
	private Button delete_address_btn;
	private Button update_btn;
	private EditText receiver_name;
	private EditText receiver_address;
	private EditText receiver_tel;
	private EditText receiver_mobile;
	private Spinner province_spinner;
	private Spinner city_spinner;
	private Spinner area_spinner;
	

	/**
	 * Last selected item view, recoloured by each spinner listener.
	 */
	TextView text;

	private View deleteView;
	private View saveView;
	private FrameLayout main_frame;
	/**
	 * Action marker: "0" for delete, "1" for save.
	 */
	private String dataType;

	/**
	 * Indexes of the address's province, city and area in their lists; each stays 0 if no entry
	 * matches.
	 */
	private int Province_position;
	private int City_position;
	private int Area_position; 

	private List<Province> provinceList;
	private List<Province> addressProvinceList; // 该处 为了比较是否为国代
	private List<City> cityList;
	private List<Areas> areaList;
	private AddressDbAdapter addressDb;

	// 是否是国代
	private boolean isGD = true;

	/**
	 * The province and city listeners skip their reloads while this is true. The area listener
	 * clears it at the end of its first call; from then on each selection reloads the level below
	 * and updates the ids.
	 */
	boolean firstFlage = true;

	/**
	 * Names shown by the three spinners, parallel by index to provinceList, cityList and areaList.
	 */
	private List<String> province_list = new ArrayList<String>();
	private List<String> city_list = new ArrayList<String>();
	private List<String> area_list = new ArrayList<String>();

	private ArrayAdapter<String> province_adapter = null;
	private ArrayAdapter<String> city_adapter = null;
	private ArrayAdapter<String> area_adapter = null;

	/*
	 * 数据库
	 */
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/addressdb";
	private final String DATABASE_FILENAME = "address.db3";
	/**
	 * Database file location under external storage, passed to every AddressDbAdapter query.
	 */
	private String path = DATABASE_PATH + "/" + DATABASE_FILENAME;

	// spinner点击所获得的信息
	private int ProvinceID = -1;
	/**
	 * -1 means no id; the save branch of onClick refuses to send while any of the three is -1, and
	 * onCreate overwrites all three from the address.
	 */
	private int CityId = -1;
	private int AreaId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modified_address);

		address = (AddressEntity) getIntent().getSerializableExtra("info");

		// 此处获得当前地址 信息 的 省市区的ID
		ProvinceID = Integer.parseInt(address.getProvince_code().toString());
		CityId = Integer.parseInt(address.getCity_code().toString());
		AreaId = Integer.parseInt(address.getArea_code().toString());
		addressDb = new AddressDbAdapter(this);

		// Both lists are read at index 0 below, so each must have at least one entry.
		provinceList = addressDb.getProvince(path);
		addressProvinceList = addressDb.getProvinceId(path, ProvinceID);

		// 根据获得地址的省ID 和 从数据库得到所有省信息 判断是否是国代
		if (!provinceList.get(0).getProvinceName()
				.equals(addressProvinceList.get(0).getProvinceName())) {
			// When the names differ, isGD becomes false and the spinner is limited to the
			// address's own province. For example, a full list starting with X and an address in Y
			// leaves only Y.
			isGD = false;
			provinceList = addressProvinceList;
		}

		// Runs after provinceList is settled, because initUi builds the province adapter from it.
		// It also runs before the setText calls, which need the views it looks up.
		initUi();

		// 如果不是国代 则将省市区禁用
		if (!isGD) {
			province_spinner.setEnabled(false);
			city_spinner.setEnabled(false);
			area_spinner.setEnabled(false);
		}

		receiver_name.setText(address.getReceiver_name());

		receiver_address.setText(address.getAddress());
		receiver_mobile.setText(address.getReceiver_mobile());
		receiver_tel.setText(address.getReceiver_tel());

		// 获取 位置 ，为了默认 spinner 在地址所在的省市区上。
		for (int i = 0; i < provinceList.size(); i++) {
			if (address.getProvince_code().equals(provinceList.get(i).getId())) {
				Province_position = i;
			}
		}
		province_spinner.setSelection(Province_position);

		/*
		 * 根据省得到该省的所有市
		 */

		// 此处通过该市的省ID 得到 该市的所有信息
		cityList = addressDb.getCityByPid(
				Integer.parseInt(address.getProvince_code()), path);
		city_list.clear();

		for (int i = 0; i < cityList.size(); i++) {
			city_list.add(cityList.get(i).getCityName());
		}

		// Every spinner listener casts the row view to TextView, so the drop_down_item root must
		// be a TextView, which an ArrayAdapter given only a layout also requires.
		city_adapter = new ArrayAdapter<String>(this, R.layout.drop_down_item,
				city_list);
		city_spinner.setAdapter(city_adapter);

		// 获取位置
		for (int i = 0; i < cityList.size(); i++) {
			if (address.getCity_code().equals(cityList.get(i).getCityId())) {
				City_position = i;
			}
		}

		city_spinner.setSelection(City_position);

		// Areas come from the address's own city code, not from the city spinner, because the city
		// listener skips loading on the first pass.
		areaList = addressDb.getAreaByPid(
				Integer.parseInt(address.getCity_code()), path);
		area_list.clear();

		for (int i = 0; i < areaList.size(); i++) {
			area_list.add(areaList.get(i).getAreaName());
		}

		area_adapter = new ArrayAdapter<String>(this, R.layout.drop_down_item,
				area_list);
		area_spinner.setAdapter(area_adapter);

		// 获取位置
		for (int i = 0; i < areaList.size(); i++) {
			if (address.getArea_code().equals(areaList.get(i).getAreaId())) {
				Area_position = i;
			}
		}
		area_spinner.setSelection(Area_position);

	}

	/**
	 * Looks up the views and wires the three buttons and three spinner listeners. It then builds
	 * the province adapter from provinceList, so provinceList must be set before this is called.
	 */
	public void initUi() {
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		return_btn = (Button) findViewById(R.id.return_btn);
		update_btn = (Button) findViewById(R.id.update_btn);
		delete_address_btn = (Button) findViewById(R.id.delete_address_btn);

		return_btn.setOnClickListener(this);
		delete_address_btn.setOnClickListener(this);
		update_btn.setOnClickListener(this);

		receiver_name = (EditText) findViewById(R.id.receiver_name);
		receiver_address = (EditText) findViewById(R.id.receiver_address);
		receiver_tel = (EditText) findViewById(R.id.receiver_tel);
		receiver_mobile = (EditText) findViewById(R.id.receiver_mobile);

		province_spinner = (Spinner) findViewById(R.id.province_spinner);
		city_spinner = (Spinner) findViewById(R.id.city_spinner);
		area_spinner = (Spinner) findViewById(R.id.area_spinner);

		/*
		 * Spinner各种监听事件
		 */
		province_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg1 is the selected row view, cast to TextView to set its colour.
				text = (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));
				if (!firstFlage) {
					// Position arg2 indexes provinceList, which has the same order as the adapter
					// built at the end of initUi; a new city list and adapter replace the old
					// ones.
					ProvinceID = Integer.parseInt(provinceList.get(arg2)
							.getId().toString());
					// 此处通过该市的省ID 得到 该市的所有信息
					cityList = addressDb.getCityByPid(ProvinceID, path);

					city_list = new ArrayList<String>();
					for (int i = 0; i < cityList.size(); i++) {
						city_list.add(cityList.get(i).getCityName());
					}
					city_adapter = new ArrayAdapter<String>(
							ModifiedAddressActivity.this,
							R.layout.drop_down_item, city_list);
					city_spinner.setAdapter(city_adapter);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				text = (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));
				if (!firstFlage) {
					// Same cascade one level down: the chosen city's id loads its areas into a new
					// adapter.
					CityId = Integer.parseInt(cityList.get(arg2).getCityId()
							.toString());
					areaList = addressDb.getAreaByPid(CityId, path);

					area_list = new ArrayList<String>();
					for (int i = 0; i < areaList.size(); i++) {
						area_list.add(areaList.get(i).getAreaName());
					}
					area_adapter = new ArrayAdapter<String>(
							ModifiedAddressActivity.this,
							R.layout.drop_down_item, area_list);
					area_spinner.setAdapter(area_adapter);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				text = (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));
				// Only area selections after the first pass change AreaId.
				if (!firstFlage) {
					AreaId = Integer.parseInt(areaList.get(arg2).getAreaId()
							.toString());
				}
				// Clearing the flag here, after the area listener's first call, ends the startup
				// pass for all three listeners.
				firstFlage = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		province_list = new ArrayList<String>();
		for (int i = 0; i < provinceList.size(); i++) {
			province_list.add(provinceList.get(i).getProvinceName());
		}
		province_adapter = new ArrayAdapter<String>(
				ModifiedAddressActivity.this, R.layout.drop_down_item,
				province_list);
		province_spinner.setAdapter(province_adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;

		case R.id.delete_address_btn:
			// The task copies dataType when it is created, and every stage of it reads the copy
			// to decide which overlay is shown and removed.
			dataType = "0";
			deleteView = getProgressBarView("正在删除...");
			// Delete passes only the receiver id; the task reads m_id from SharedPreferencesUtil
			// itself.
			new DataAsyncTask().execute(address.getReceiver_id());

			break;

		case R.id.update_btn:
			dataType = "1";
			// The overlay is created before validation; if validation fails no task starts and it
			// is never added.
			saveView = getProgressBarView("正在保存...");
			String receiver_name1 = receiver_name.getText().toString();
			// This local shadows the address field, so the receiver id below is read through
			// ModifiedAddressActivity.this.address.
			String address = receiver_address.getText().toString();
			String receiver_mobile1 = receiver_mobile.getText().toString();
			String receiver_tel1 = receiver_tel.getText().toString();

			// Only the three ids and the street text are checked; name, mobile and tel may be
			// empty.
			if (ProvinceID != -1 && CityId != -1 && AreaId != -1
					&& !address.equals("")) {

				// Argument order is fixed: m_id, receiver id, name, mobile, province, city, area,
				// street, tel; doInBackground reads them by index 0 to 8.
				new DataAsyncTask().execute(SharedPreferencesUtil.gainData(
						context, "m_id"),
						ModifiedAddressActivity.this.address.getReceiver_id(),
						receiver_name1, receiver_mobile1, ProvinceID + "",
						CityId + "", AreaId + "", address, receiver_tel1);
			} else {
				showMsg("请将您的地址填写完整");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * One task class serves both delete and save.
	 */
	class DataAsyncTask extends
			AsyncTask<String, Integer, Map<String, String>> {
		// 每个任务记下自己的类型，先删除后保存时各自去掉自己的进度画面
		private String dataType = ModifiedAddressActivity.this.dataType;

		@Override
		protected Map<String, String> doInBackground(String... params) {
			Map<String, String> info = null;
			// Delete reads params[0] as the address id.
			if (dataType.equals("0")) {
				String reqParams = "";
				reqParams = "m_id=" + SharedPreferencesUtil
						.gainData(context, "m_id") + "&addr_id=" + params[0];
				info = DataService.delAddress(reqParams);
			}
			if (dataType.equals("1")) {

				// Name, street, mobile and tel go through StringUtils.uCode; the ids are sent as
				// given.
				String receiver_name2 = StringUtils.uCode(params[2]);
				String receiver_address2 = StringUtils.uCode(params[7]);
				String reqParams = "";
				reqParams = "m_id=" + params[0] + "&addr_id=" + params[1]
						+ "&receiver_name=" + receiver_name2
						+ "&receiver_mobile=" + StringUtils.uCode(params[3]) + "&province="
						+ params[4] + "&city=" + params[5] + "&area="
						+ params[6] + "&address=" + receiver_address2
						+ "&receiver_phone=" + StringUtils.uCode(params[8]);

				// The save goes through DataService.addAddress with addr_id set to the receiver
				// id.
				info = DataService.addAddress(reqParams);
			}
			// Stays null when dataType is neither "0" nor "1"; onPostExecute reports null as a
			// network problem.
			return info;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing first keeps addView from throwing if the overlay is still attached.
			if (dataType.equals("0")) {
				main_frame.removeView(deleteView);
				main_frame.addView(deleteView);
			}
			if (dataType.equals("1")) {
				main_frame.removeView(saveView);
				main_frame.addView(saveView);
			}
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			// Only this task's own overlay is removed, so an overlay added by the other action
			// stays up.
			if (dataType.equals("0")) {
				main_frame.removeView(deleteView);
			}
			if (dataType.equals("1")) {
				main_frame.removeView(saveView);
			}

			if (result != null) {
				// The map must hold a "status" entry, since equals is called on its value. Status
				// "0" closes the screen, and the server's msg is shown as a toast whenever the map
				// is non-null.
				if (result.get("status").equals("0")) {
					finish();
				}
				Toast.makeText(context, result.get("msg"), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(context, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

}
