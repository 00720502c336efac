/*
 * Keeps a browsing history table in history.db at schema version 1. The history table has one row
 * per insert call. select tells whether a goods id already has a row, since insert itself never
 * checks. selectList returns every row in insertion order, and deleteLast removes a goods id's
 * rows. Each method gets its database handle from the helper and closes any cursor it opens.
 */
package com.torridex.yigu_android_v1.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torridex.yigu_android_v1.entity.HistoryProductEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录数据库，一个商品一条，id即商品编号
 */
public class MySqlite extends SQLiteOpenHelper {

	public MySqlite(Context context) {
		super(context, "history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT gives each row a rising _id, which selectList sorts on to return the
		// oldest first. Every other column is TEXT, prices included.
		db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, goods_id TEXT,"
				+ " type TEXT, name TEXT, image TEXT, mall_price TEXT, master_price TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(String type, String name, String goodsId, String img, String mallPrice,
			String masterPrice) {
		// The array order must match the column list, not the parameter order: goodsId comes first
		// here while type comes first in the signature.
		getWritableDatabase().execSQL(
				"INSERT INTO history (goods_id, type, name, image, mall_price, master_price) VALUES (?, ?, ?, ?, ?, ?)",
				new Object[] { goodsId, type, name, img, mallPrice, masterPrice });
	}

	// 是否已有该商品的记录
	public boolean select(String goodsId) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT _id FROM history WHERE goods_id = ?",
				new String[] { goodsId });
		// True when at least one row matched, so duplicate rows still give true.
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	// 全部记录，最早浏览的在前
	public List<HistoryProductEntity> selectList() {
		List<HistoryProductEntity> list = new ArrayList<HistoryProductEntity>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT goods_id, type, name, image, mall_price, master_price FROM history ORDER BY _id", null);
		// Columns are read by index 0 to 5 in the SELECT order, so changing the select list means
		// changing these indexes.
		while (cursor.moveToNext()) {
			HistoryProductEntity entity = new HistoryProductEntity();
			entity.setId(cursor.getString(0));
			entity.setType(cursor.getString(1));
			entity.setName(cursor.getString(2));
			entity.setImage(cursor.getString(3));
			entity.setMall_price(cursor.getString(4));
			entity.setMaster_price(cursor.getString(5));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	// 删除该商品的记录
	public void deleteLast(String goodsId) {
		// Removes every row with this goods id.
		getWritableDatabase().execSQL("DELETE FROM history WHERE goods_id = ?", new Object[] { goodsId });
	}
}
