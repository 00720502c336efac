/*
 * Splash screen. On a background thread it constructs AddressDbAdapter and fetches version data,
 * then opens HomePageActivity with that data as extras and finishes itself.
 */
package com.torridex.yigu_android_v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.torridex.yigu_android_v1.fragment.HomePageActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.service.AddressDbAdapter;

import java.util.Map;

/**
 * 启动页：放好地区数据库，取版本信息，打开首页
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new StartTask().execute();
	}

	private class StartTask extends AsyncTask<Void, Void, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(Void... params) {
			// Built only for what its constructor does; the instance is not kept.
			new AddressDbAdapter(StartActivity.this);
			return DataService.UpdateUrl();
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
			// 取不到版本信息时首页不检测更新
			if (result != null) {
				// The extra keys differ from the server keys: android_versionCode becomes
				// androidVersionCode and url_android becomes updateUrl.
				intent.putExtra("androidVersionCode", result.get("android_versionCode"));
				intent.putExtra("updateUrl", result.get("url_android"));
				intent.putExtra("up", result.get("up"));
			}
			startActivity(intent);
			finish();
		}
	}
}
