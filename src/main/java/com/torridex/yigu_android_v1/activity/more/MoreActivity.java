/*
 * Menu screen that routes to history, feedback and about screens, dials a phone number, checks for
 * an app update and clears the cache. The update check runs through VersionAsyncTask, which
 * fetches DataService.UpdateUrl in the background. Its onPostExecute stores the server version and
 * download URL and calls checkUpdate, which compares against the installed versionName. When they
 * differ, showUpdateDialog starts UpdateService with the URL. The cache label is measured once at
 * startup by achieveCache and set to "0 B" after cleanrData's confirmation clears both cache
 * directories.
 */
package com.torridex.yigu_android_v1.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.service.UpdateService;
import com.torridex.yigu_android_v1.utils.DataCleanManager;

import java.util.Map;

/*
 * 更多
 * */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private Button return_btn;						// 返回按钮
	private FrameLayout more_btn;						// 更多按钮
	private LinearLayout browsing_history_ll;		// 浏览历史
	private LinearLayout version_update_ll;			// 版本更新
	private LinearLayout feedback_ll;				// 意见反馈
	private LinearLayout about_ours_ll;				// 关于我们
	private LinearLayout contact_us_ll;				// 联系我们
	private LinearLayout qkhc_ll;                   //清空缓存
	private FrameLayout main_frame;					// 主框架
	/**
	 * Reassigned before each action that needs a progress view; VersionAsyncTask adds and removes
	 * whichever instance was assigned last.
	 */
	private View view;								// 进度提示

	/**
	 * Filled from the "android_version" entry of the server response just before checkUpdate runs.
	 */
	private String serverVersionName = null;		// 服务器apk版本
	private String currentVersionName = null;		// 本地apk版本
	/**
	 * Set from "url_android" in onPostExecute and read later when the user confirms the update
	 * dialog.
	 */
	private String updateUrl = null;				// apk下载路径
	/**
	 * Written as "1" in doInBackground; onPostExecute acts only when it holds "1".
	 */
	private String dataType;
	
	private TextView cacheSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		initUi();
	}

	/**
	 * 初始化UI
	 * */
	public void initUi() {
		main_frame = (FrameLayout)this.findViewById(R.id.main_frame);
		more_btn = (FrameLayout)this.findViewById(R.id.more_btn);
		showPopOne(more_btn);
		browsing_history_ll = (LinearLayout)this.findViewById(R.id.browsing_history_ll);
		version_update_ll = (LinearLayout)this.findViewById(R.id.version_update_ll);
		feedback_ll = (LinearLayout)this.findViewById(R.id.feedback_ll);
		about_ours_ll = (LinearLayout) this.findViewById(R.id.about_ours_ll);
		contact_us_ll = (LinearLayout) this.findViewById(R.id.contact_us_ll);
		qkhc_ll = (LinearLayout)findViewById(R.id.qkhc_ll);
		return_btn = (Button)this.findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		browsing_history_ll.setOnClickListener(this);
		version_update_ll.setOnClickListener(this);
		feedback_ll.setOnClickListener(this);
		about_ours_ll.setOnClickListener(this);
		contact_us_ll.setOnClickListener(this);
		qkhc_ll.setOnClickListener(this);
		
		cacheSize = (TextView)findViewById(R.id.cache_size_tv);
		// The size is measured only here; afterwards the label changes only when a cleanup sets it
		// to "0 B".
		achieveCache();
	}

	/**
	 * 点击事件
	 * */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.return_btn: // 返回按钮
			this.finish();
			break;
		case R.id.browsing_history_ll: // 浏览历史
			this.forward(HistoryActivity.class);
			break;
		case R.id.version_update_ll: // 版本更新
			// Must be assigned before execute, because onPreExecute adds this view to main_frame.
			view = getProgressBarView("正在检测版本...");
			new VersionAsyncTask().execute("1");
			break;
		case R.id.feedback_ll: // 意见反馈
			this.forward(FeedbackActivity.class);
			break;
		case R.id.about_ours_ll: // 关于我们
			this.forward(AboutOursActivity.class);
			break;
		case R.id.contact_us_ll: // 联系我们
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:400-000-0000"));
			// FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case R.id.qkhc_ll:// 清空缓存
			view = getProgressBarView("正在清空缓存...");
			cleanrData();
			break;
		}
	}

	/**
	 * 更新
	 * */
	public void checkUpdate(String serverVersionName) {
		try {
			currentVersionName = getCurrentVersionName();
			// Plain string equality: any difference, including an older server version, opens the
			// update dialog. A null server version throws NullPointerException, which the general
			// catch below absorbs, so nothing is shown.
			if(serverVersionName.equals(currentVersionName)) { // 已经是最新版本
				Toast.makeText(context, "已经是最新版本!", Toast.LENGTH_SHORT).show();
			} else { // 升级
				showUpdateDialog();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出更新对话框
	 * */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本更新信息");
		builder.setMessage("检测到新版本，是否更新?");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 启动更新服务
				Intent intent = new Intent(MoreActivity.this, UpdateService.class);
				// updateUrl was set in onPostExecute just before checkUpdate, so it holds the URL
				// from the same response.
				intent.putExtra("Key_Down_Url", updateUrl);
				startService(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 获得缓存数据大小
	 * */
	private void achieveCache(){
		try {
			// External and internal cache sizes are summed into one label; any exception leaves
			// the label as it was.
			long externalSize = DataCleanManager.getFileSize(getApplicationContext().getExternalCacheDir());
			long internalSize = DataCleanManager.getFileSize(getApplicationContext().getCacheDir());
			cacheSize.setText(DataCleanManager.formatFileSize(externalSize + internalSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取版本名称
	 * */
	private String getCurrentVersionName() throws Exception {
		// Throws NameNotFoundException if the package lookup fails; only versionName is used from
		// the result.
		PackageInfo packInfo = getPackageManager().getPackageInfo(
				getPackageName(), PackageManager.GET_CONFIGURATIONS);
		return packInfo.versionName;
	}

	/**
	 * 清空缓存
	 * */
	public void cleanrData() {
		// Nothing is deleted until the positive button is pressed; the negative button has no
		// listener and only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.cache_title)
				.setMessage(R.string.cache_content)
				.setPositiveButton(R.string.sure,
						(new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								DataCleanManager
										.cleanInternalCache(getApplicationContext());
								DataCleanManager
										.cleanExternalCache(getApplicationContext());
								// The label is set to "0 B" directly rather than re-measured after
								// deletion.
								cacheSize.setText("0 B");
								showMsg(getString(R.string.clean_success));
							}
						})).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * 检测更新
	 */
	class VersionAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
		
		@Override
		protected Map<String, String> doInBackground(String... args) {
			Map<String, String> data = null;
			// Only the argument "1" triggers a request; any other value returns null.
			if(args[0].equals("1")) {
				dataType = "1";
				data = DataService.UpdateUrl();
			}
			return data;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			main_frame.removeView(view);
			main_frame.addView(view);
		}
		
		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			main_frame.removeView(view);
			// A null result is ignored without a message, though the progress view has already
			// been removed above.
			if(dataType.equals("1")) {
				if(result != null) {
					serverVersionName = result.get("android_version");
					updateUrl = result.get("url_android");
					checkUpdate(serverVersionName);
				}
			}
		}
		
	}
	
}
