/*
 * Shows one news item's detail. onCreate sets up Baidu Frontia social sharing, sizes the header
 * image and configures the WebView, then starts DataAsyncTask with the "n_id" intent extra. While
 * the task runs, a progress view covers main_frame. When the task ends, the item's title, image
 * and HTML body fill the views, and mImageContent gets its text and image. Until then the share
 * button shares content that has only the title and link set in onCreate.
 */
package com.torridex.yigu_android_v1.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.entity.NewsEntity;
import com.torridex.yigu_android_v1.http.DataService;
import com.torridex.yigu_android_v1.utils.ImageUtils;
import com.torridex.yigu_android_v1.view.MyWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class NewsInfoDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private Button return_btn, share_btn;
	private FrameLayout more_btn;
	private TextView news_title;
	private MyWebView news_details_webview;
	private FrameLayout main_frame;
	private View view;
	private ImageView news_detail_pic;
	private FrontiaSocialShare mSocialShare;
	/**
	 * One share payload per activity, filled in two stages: the title and link in onCreate, the
	 * text and image after a successful load.
	 */
	private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
	private int screenWidth;

	/**
	 * Stay null until onPostExecute receives a non-null result.
	 */
	String name;
	String picUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_info_detail);

		mSocialShare = Frontia.getSocialShare();
		mSocialShare.setContext(this);
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_WEIBO_APP_ID");
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(), "YOUR_QQ_APP_ID");
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(),
				"YOUR_WEIXIN_APP_ID");
		mSocialShare.setClientName(FrontiaAuthorization.MediaType.WEIXIN.toString(), "示例网");

		mImageContent.setTitle("示例网");
		mImageContent.setLinkUrl("http://www.newsportal.example/");
		mImageContent
				.setWXMediaObjectType(2);

		// The image is 50 px narrower than the screen and its height is 7/10 of that width, e.g. a
		// 1080 px screen gives 1030 by 721.
		screenWidth = getSgreenWidth() - 50;
		return_btn = (Button) findViewById(R.id.return_btn);
		share_btn = (Button) findViewById(R.id.share_btn);
		main_frame = (FrameLayout) findViewById(R.id.main_frame);
		// Loading indicator that is attached to main_frame only while the request runs.
		view = getProgressBarView("正在加载页面...");
		share_btn.setOnClickListener(this);

		more_btn = (FrameLayout) findViewById(R.id.more_btn);
		showPopOne(more_btn);

		return_btn.setOnClickListener(this);
		news_title = (TextView) findViewById(R.id.news_title);
		news_detail_pic = (ImageView) findViewById(R.id.news_detail_pic);
		ImageUtils.adapterSgreenImageView(news_detail_pic, screenWidth,
				(screenWidth * 7) / 10);
		news_details_webview = (MyWebView) findViewById(R.id.news_details_webview);
		news_details_webview.getSettings().setJavaScriptEnabled(true);

		news_details_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		news_details_webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		String n_id = getIntent().getStringExtra("n_id");
		System.out.println("---------------------" + n_id);
		// The id arrives in doInBackground as params[0]; a missing extra sends a null value.
		new DataAsyncTask().execute(n_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.share_btn:
			// Anchors the share panel to the window's root view and uses whatever mImageContent
			// holds at that moment.
			mSocialShare.show(getWindow().getDecorView(), mImageContent,
					FrontiaSocialShare.FrontiaTheme.DARK, new ShareListener());
			break;

		default:
			break;
		}
	}

	/**
	 * 异步请求数据
	 * 
	 */
	class DataAsyncTask extends AsyncTask<String, Integer, NewsEntity> {
		@Override
		protected NewsEntity doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("n_id", params[0]);
			return DataService.getNewsInfo(map);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Removing the view first keeps addView from failing, because a view that already has
			// a parent cannot be added again.
			main_frame.removeView(view);
			main_frame.addView(view);
		}

		@Override
		protected void onPostExecute(NewsEntity result) {
			super.onPostExecute(result);
			// The indicator is hidden on both success and failure.
			main_frame.removeView(view);
			if (result != null) {
				news_title.setText(result.getN_name());
				name = result.getN_name();
				if (result.getN_img().contains("://")) {
					ImageLoader.getInstance().displayImage(result.getN_img(),
							news_detail_pic);
					picUrl = result.getN_img();
				} else {
					ImageLoader.getInstance().displayImage(
							"http://ws.newsportal.example/" + result.getN_img(),
							news_detail_pic);
					picUrl = "http://ws.newsportal.example/" + result.getN_img();
				}

				String html = result.getN_content();
				// With a null base URL, relative links inside the HTML do not resolve against any
				// host.
				news_details_webview.loadDataWithBaseURL(null, html,
						"text/html", "utf-8", null);
				
				// The share text quotes the item's name.
				mImageContent.setContent("朋友们,注意啦！示例网又有最新的资讯啦\n---\"" + name + "\"");
				mImageContent.setImageUri(Uri.parse(picUrl));
				
			} else {
				Toast.makeText(context, "数据请求异常", Toast.LENGTH_SHORT).show();
			}

		}
	}

	private class ShareListener implements FrontiaSocialShareListener {

	}
}
