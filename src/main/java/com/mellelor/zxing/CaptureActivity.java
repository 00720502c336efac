/*
 * Scans a barcode from the camera preview and passes the decoded text to a result screen. onResume
 * opens the camera and registers this activity for preview frames. The preview starts only once
 * both the camera and the surface exist, so onResume and surfaceCreated each check the other's
 * state before calling startPreview. onPreviewFrame starts a DecodeTask only while no decode is
 * running. The task decodes on a background thread and, on success, picks the target screen from
 * the "result" extra, passes the text as "resultString" and finishes this activity.
 */
package com.mellelor.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.LookLogisticsActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;

/**
 * 扫一扫：解码相机预览帧，按extra "result"打开卡券（result_card或无）、物流（result_wuliu）或安全追溯（result_safety）
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Null between onPause and the next onResume, so onPreviewFrame and surfaceCreated check it
	 * before use.
	 */
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Set and cleared by the surface callbacks so that onResume knows whether the display target
	 * is ready.
	 */
	private boolean hasSurface = false;
	/**
	 * True from the moment a DecodeTask is started until its onPostExecute finds no text; while it
	 * is true, incoming frames are dropped. After a successful decode it stays true, because the
	 * activity finishes.
	 */
	private boolean decoding = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		showPopOne((FrameLayout) findViewById(R.id.more_btn));
		((Button) findViewById(R.id.return_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		if (camera == null) {
			showMsg("无法打开相机");
			finish();
			return;
		}
		// Cleared again in onPause before release, so no frame callback arrives for a released
		// camera.
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	// 一次只解一帧，其余的帧丢掉
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (!decoding && camera != null) {
			decoding = true;
			// The frame size is read from the camera parameters at decode time, and the raw bytes
			// are interpreted with these dimensions.
			Camera.Size size = camera.getParameters().getPreviewSize();
			new DecodeTask(data, size.width, size.height).execute();
		}
	}

	private class DecodeTask extends AsyncTask<Void, Void, String> {
		private byte[] data;
		private int width, height;

		DecodeTask(byte[] data, int width, int height) {
			this.data = data;
			this.width = width;
			this.height = height;
		}

		@Override
		protected String doInBackground(Void... params) {
			// NV21帧的前width*height字节即亮度
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
					height, false);
			try {
				return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			} catch (ReaderException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String text) {
			// A failed decode or a closing activity reopens the gate so that the next frame is
			// tried.
			if (text == null || isFinishing()) {
				decoding = false;
				return;
			}
			String type = getIntent().getStringExtra("result");
			// Any "result" value other than the two checked below, including a missing extra,
			// falls back to the card result screen.
			Class<?> screen = CardResultActivity.class;
			if ("result_wuliu".equals(type)) {
				screen = LookLogisticsActivity.class;
			} else if ("result_safety".equals(type)) {
				screen = RetrospectResultActivity.class;
			}
			Intent intent = new Intent(CaptureActivity.this, screen);
			intent.putExtra("resultString", text);
			startActivity(intent);
			finish();
		}
	}
}
