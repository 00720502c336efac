/*
 * Lets the user pick a province, then a city, then a district from an address database file read
 * through AddressDbAdapter. Provinces load in onCreate. Choosing a province queries its cities and
 * installs a new city adapter, choosing a city does the same for districts, and the district
 * choice only records AreaId. Each spinner position indexes the matching entity list, so
 * provinceList, cityList and areaList must stay in the same order as the string lists built from
 * them. One firstFlage, shared by all three listeners, makes only the first selection callback
 * show a prompt instead of querying.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.Areas;
import com.torridex.yigu_android_v1.entity.City;
import com.torridex.yigu_android_v1.entity.Province;
import com.torridex.yigu_android_v1.service.AddressDbAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市地址选择界面，实现全国一级二级三级地址联动。
 * @param provinceList 省份数据List
 * @param cityList 市级地址数据List
 * @param areaList 区/县数据List
 * @param addressDb 数据库控制类
 * @param path 数据库所在目录
 * @param DATABASE_FILENAME 数据库文件名
 * @param DATABASE_PATH 数据库外部目录
 * @param return_btn 返回按钮
 * @param province_spinner 省份列表
 * @param city_spinner 市级列表
 * @param area_spinner 区/县列表
 * @param province_list 省份数据List
 * @param province_adapter 省份数据绑定对象
 * @param ProvinceID 省份id
 * @param CityId 市级地址id
 * @param AreaId 区/县id
 * @param city_list 市级数据List
 * @param city_adapter 市级数据绑定对象
 * @param area_list 区/县数据List
 * @param area_adapter 区/县数据绑定对象
 */
public class UserInfoFillActivity extends BaseActivity implements View.OnClickListener {

	private Button return_btn;
	private Spinner province_spinner;
	private Spinner city_spinner;
	private Spinner area_spinner;
	private ArrayAdapter<String> province_adapter;
	private ArrayAdapter<String> city_adapter;
	private ArrayAdapter<String> area_adapter;
	private List<String> city_list;
	private List<String> area_list;
	private List<String> province_list;
	private List<Province> provinceList;
	private List<City> cityList;
	private List<Areas> areaList;

	private AddressDbAdapter addressDb;
	private final String DATABASE_FILENAME = "address.db3";

	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/addressdb";
	/**
	 * The database is address.db3 in an addressdb folder on external storage, and every query is
	 * given this path.
	 */
	private String path = DATABASE_PATH + "/" + DATABASE_FILENAME;

	/**
	 * Ids of the current choices, -1 until a row at that level is picked.
	 */
	private int ProvinceID = -1;
	private int CityId = -1;
	private int AreaId = -1;
	
	// 程序自动选择时，onItemSelected方法第一次调用只显示提示文字，不查询数据
	boolean firstFlage = true;

	/**
	 * Row view last handed to any of the three spinner callbacks, restyled there.
	 */
	TextView text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_fill);

		// 从数据库获取省份名称
		addressDb = new AddressDbAdapter(UserInfoFillActivity.this);
		// The province list is read once here through the static call with path, before initUi
		// builds the adapter from it.
		provinceList = AddressDbAdapter.getProvince(path);

		initUi();
	}

	public void initUi() {
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);

		area_spinner = (Spinner) findViewById(R.id.area_spinner);
		city_spinner = (Spinner) findViewById(R.id.city_spinner);
		province_spinner = (Spinner) findViewById(R.id.province_spinner);

		// 省份下拉列表框设置监听器（当选择事件触发时候）
		province_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				text= (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));
				text.setTextSize(15);
				// On the first callback the row text is overwritten with 选择省 over the real name at
				// position 0, and no cities load.
				if(firstFlage == false){
					// 根据选中位置获取省份代码
					ProvinceID = Integer.parseInt(provinceList.get(arg2)
							.getId().toString());
					// 根据省份代码查找对应城市
					cityList = AddressDbAdapter.getCityByPid(ProvinceID, path);

					// A fresh list and adapter replace the city spinner's contents, and the new
					// adapter makes that spinner report a selection, which loads the districts in
					// turn.
					city_list = new ArrayList<String>();

					for (int i = 0; i < cityList.size(); i++) {
						city_list.add(cityList.get(i).getCityName());
					}
					// 填充数据
					city_adapter = new ArrayAdapter<String>(UserInfoFillActivity.this,
							R.layout.drop_down_item, city_list);
					city_spinner.setAdapter(city_adapter);
				}else{
					// 省份下拉框是 PromptSpinner：用户选提示下面的这一项也会回调，照样加载它的市
					text.setText("选择省");
				}
				// Cleared after any callback, so every later selection in any of the three
				// spinners queries or records an id.
				firstFlage = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				text= (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));
				text.setTextSize(15);
				// arg2 indexes cityList, which city_list was built from in the same order.
				if(firstFlage == false){
					// 根据选中位置获取城市代码
					CityId = Integer.parseInt(cityList.get(arg2).getCityId()
							.toString());
					// 根据城市代码查找对应县
					areaList = AddressDbAdapter.getAreaByPid(CityId, path);

					area_list = new ArrayList<String>();

					for (int i = 0; i < areaList.size(); i++) {
						area_list.add(areaList.get(i).getAreaName());
					}
					// 填充数据
					area_adapter = new ArrayAdapter<String>(UserInfoFillActivity.this,
							R.layout.drop_down_item, area_list);
					area_spinner.setAdapter(area_adapter);
				}else{
					// Reached only if this listener fires before another one has cleared
					// firstFlage.
					text.setText("选择市");
				}
				firstFlage = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				text= (TextView) arg1;
				text.setTextColor(Color.parseColor("#4b4b4b"));
				text.setTextSize(15);
				if(firstFlage == false){
					// Final level: records the district id and loads nothing further.
					AreaId = Integer.parseInt(areaList.get(arg2).getAreaId()
						.toString());
				}else{
					text.setText("选择区/县");
				}
				firstFlage = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Built after the listeners are attached, so setting this adapter fires the province
		// callback that clears firstFlage.
		province_list = new ArrayList<String>();

		for (int i = 0; i < provinceList.size(); i++) {
			province_list.add(provinceList.get(i).getProvinceName());
		}
		province_adapter = new ArrayAdapter<String>(this,
				R.layout.drop_down_item, province_list);
		province_spinner.setAdapter(province_adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			this.finish();
			break;
		}
	}
}
