/*
 * Reads province, city and district rows from an SQLite file whose region table links each row to
 * the one above it through parent. The constructor copies a bundled raw resource to external
 * storage when the file is missing; the static lookups then take the file path, and query opens,
 * reads and closes the database on each call, mapping its two-column rows into entity lists.
 */
package com.torridex.yigu_android_v1.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.entity.Areas;
import com.torridex.yigu_android_v1.entity.City;
import com.torridex.yigu_android_v1.entity.Province;
import com.torridex.yigu_android_v1.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区地址库：表region(code, name, parent)，省的parent为0
 */
public class AddressDbAdapter {

	// 第一次使用时把应用自带的地址库放到 外部存储/addressdb/address.db3
	public AddressDbAdapter(Context context) {
		File file = new File(Environment.getExternalStorageDirectory(), "addressdb/address.db3");
		// The copy happens only when the file is absent, so an existing file is kept as it is.
		if (!file.exists()) {
			try {
				FileUtil.write(context.getResources().openRawResource(R.raw.address), file);
			} catch (IOException e) {
				// An IOException is only printed; construction still completes.
				e.printStackTrace();
			}
		}
	}

	// 查询编码和名称
	private static List<String[]> query(String path, String sql, String arg) {
		// Opened read-only with NO_LOCALIZED_COLLATORS, so opening does not need the
		// android_metadata locale table.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The single argument is bound as a parameter, not concatenated into the SQL.
		Cursor cursor = db.rawQuery(sql, new String[] { arg });
		List<String[]> rows = new ArrayList<String[]>();
		while (cursor.moveToNext()) {
			// Column 0 is code and column 1 is name, matching the SELECT order every caller here
			// uses.
			rows.add(new String[] { cursor.getString(0), cursor.getString(1) });
		}
		cursor.close();
		db.close();
		return rows;
	}

	private static List<Province> toProvinces(List<String[]> rows) {
		List<Province> list = new ArrayList<Province>();
		for (String[] row : rows) {
			Province province = new Province();
			province.setId(row[0]);
			province.setProvinceName(row[1]);
			list.add(province);
		}
		return list;
	}

	public static List<Province> getProvince(String path) {
		// Provinces are the rows whose parent is "0", sorted by code.
		return toProvinces(query(path, "SELECT code, name FROM region WHERE parent = ? ORDER BY code", "0"));
	}

	// 编码为provinceId的省
	public static List<Province> getProvinceId(String path, int provinceId) {
		// Matches on code rather than parent, so the list holds only rows with exactly that code.
		return toProvinces(query(path, "SELECT code, name FROM region WHERE code = ?", provinceId + ""));
	}

	public static List<City> getCityByPid(int provinceId, String path) {
		List<City> list = new ArrayList<City>();
		// Cities are the children of the given province code; provinceId 11 lists the rows whose
		// parent is "11", ordered by code.
		for (String[] row : query(path, "SELECT code, name FROM region WHERE parent = ? ORDER BY code", provinceId + "")) {
			City city = new City();
			city.setCityId(row[0]);
			city.setCityName(row[1]);
			list.add(city);
		}
		return list;
	}

	public static List<Areas> getAreaByPid(int cityId, String path) {
		List<Areas> list = new ArrayList<Areas>();
		for (String[] row : query(path, "SELECT code, name FROM region WHERE parent = ? ORDER BY code", cityId + "")) {
			Areas area = new Areas();
			area.setAreaId(row[0]);
			area.setAreaName(row[1]);
			list.add(area);
		}
		return list;
	}

	// 省、市、区编码对应的名称，没有时为""
	public static String getName(String code, String path) {
		List<String[]> rows = query(path, "SELECT code, name FROM region WHERE code = ?", code);
		// An unknown code gives "" rather than null, so callers can join names without null
		// checks.
		return rows.isEmpty() ? "" : rows.get(0)[1];
	}
}
