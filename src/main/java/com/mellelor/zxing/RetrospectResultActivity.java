/*
 * Shows the safety inspection details for a scanned product code. onCreate reads "resultString"
 * from the intent extras and checks it with StringUtils.StringMatch. It then runs DataAsyncTask,
 * which calls DataService.checkOutInfo off the main thread while a progress overlay covers
 * main_frame. A result that contains goods_name fills four text views and renders the app_report
 * HTML in the web view. Any other outcome shows the same toast and closes the screen.
 */
package com.mellelor.zxing;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.StringUtils;
import com.torridex.yigu_android_v1.view.MyWebView;

import java.util.Map;

public class RetrospectResultActivity extends BaseActivity{

	private TextView  check_name;
	private TextView  check_institution;
	private TextView  check_inspectors;
	private TextView  check_date;
	private MyWebView  product_content_wb;
	private Button return_btn;
	private Bundle bundle;
	String result = "";
	private View view;
	private FrameLayout main_frame;
	private FrameLayout more_btn;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrospect_result);
		main_frame = (FrameLayout)findViewById(R.id.main_frame);
		view = getProgressBarView("正在检测...");
		more_btn = (FrameLayout)findViewById(R.id.more_btn);
		showPopOne(more_btn);
		check_name = (TextView) findViewById(R.id.check_name);
		check_institution = (TextView) findViewById(R.id.check_institution);
		check_inspectors = (TextView) findViewById(R.id.check_inspectors);
		check_date = (TextView) findViewById(R.id.check_date);
		product_content_wb = (MyWebView) findViewById(R.id.product_content_wb);
		// JavaScript and single-column layout let the report HTML run its scripts and wrap to the
		// screen width.
		product_content_wb.getSettings().setJavaScriptEnabled(true);
		product_content_wb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		product_content_wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		bundle = new Bundle();
		// Replaces the empty Bundle from the line above; the launching intent must carry extras
		// for getString to be reached.
		bundle = getIntent().getExtras();
		result = bundle.getString("resultString");
		if (StringUtils.StringMatch(result)) {

			new DataAsyncTask().execute(result);

		} else {
			Toast.makeText(context, "无法追溯该商品安全监测信息", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/*
	 * 
	 * 查询检测信息
	 */
	class DataAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... arg0) {
			// The scanned string is sent as goods_id.
			String data ="goods_id="+arg0[0];
			return DataService.checkOutInfo(data);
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
			if (result != null) {
				// The presence of goods_name is taken as success; any other field that is missing
				// is shown as the text "null" through string concatenation.
				if (result.get("goods_name") != null) {
					check_name.setText("商品名称："+result.get("goods_name"));
					check_institution.setText("检测机构："+result.get("institution"));
					check_inspectors.setText("检  测  员："+result.get("inspectors"));
					check_date.setText("检测时间："+result.get("in_date"));
					String html = result.get("app_report");
					// With a null base URL, the report string is rendered directly as UTF-8 HTML.
					product_content_wb.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			
					
				} else {
					Toast.makeText(context, "无法追溯该商品安全监测信息", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(context, "无法追溯该商品安全监测信息", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

}
