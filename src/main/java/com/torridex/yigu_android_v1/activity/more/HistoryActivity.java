/*
 * Lists the locally stored browsed products, newest first, and opens a product's detail on tap.
 * The list is rebuilt in onResume from MySqlite, so returning from the detail screen shows any new
 * entry. The click handler reads from the same data list the adapter shows, so positions match.
 */
package com.torridex.yigu_android_v1.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.ProductDetailActivity;
import com.torridex.yigu_android_v1.adapter.HistoryListAdapter;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.HistoryProductEntity;
import com.torridex.yigu_android_v1.service.MySqlite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 浏览历史：本地记录的商品，最近看的在前
 */
public class HistoryActivity extends BaseActivity {
	/**
	 * Shared with the adapter and never reassigned; onResume clears and refills it in place, so
	 * the adapter always sees the current rows.
	 */
	private List<HistoryProductEntity> data = new ArrayList<HistoryProductEntity>();
	private HistoryListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		showPopOne((FrameLayout) findViewById(R.id.more_btn));
		((Button) findViewById(R.id.return_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView history_lv = (ListView) findViewById(R.id.history_lv);
		// The ListView shows this view whenever the adapter has no rows.
		history_lv.setEmptyView(findViewById(R.id.history_empty));
		adapter = new HistoryListAdapter(this, data);
		history_lv.setAdapter(adapter);
		history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(HistoryActivity.this, ProductDetailActivity.class);
				// The position indexes the reversed list, so position 0 is the most recently
				// viewed product.
				intent.putExtra("goods_id", data.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 看过商品回来时重读，selectList按时间先后，倒过来显示
		data.clear();
		data.addAll(new MySqlite(this).selectList());
		// Example: rows A, B, C stored in that order are displayed as C, B, A.
		Collections.reverse(data);
		adapter.notifyDataSetChanged();
	}
}
