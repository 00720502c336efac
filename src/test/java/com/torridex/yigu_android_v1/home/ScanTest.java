/*
 * Drives the scanner end to end by feeding generated camera preview frames into CaptureActivity
 * through the camera's preview callback. frame builds an NV21 image with a QR code drawn into the
 * brightness plane. scan sends a blank frame first and checks nothing was started, then sends the
 * coded frame. It then checks that the activity finished, released the camera on pause and opened
 * the expected screen with the decoded text. The three tests reach card results, order logistics
 * and safety tracing, and the mode is chosen by how the scanner intent is built.
 */
package com.torridex.yigu_android_v1.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mellelor.zxing.CaptureActivity;
import com.mellelor.zxing.CardResultActivity;
import com.mellelor.zxing.RetrospectResultActivity;
import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.StandInTest;
import com.torridex.yigu_android_v1.activity.CardExchangeActivity;
import com.torridex.yigu_android_v1.activity.SearchLogisticsActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LookLogisticsActivity;
import com.torridex.yigu_android_v1.http.DataService;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** 扫一扫的三种用途：卡券、物流、安全追溯；二维码做成相机预览的 NV21 帧送进去 */
public class ScanTest extends StandInTest {

	/** 640x480（相机默认预览尺寸）的 NV21 帧，中间是 text 的二维码；text 为 null 时是白帧 */
	static byte[] frame(String text) throws Exception {
		int w = 640, h = 480;
		// NV21 holds a full-size brightness plane followed by colour data at quarter size: 640*480
		// = 307200 bytes plus 153600, 460800 in all.
		byte[] nv21 = new byte[w * h * 3 / 2];
		// A brightness of 255 is white across the whole frame.
		Arrays.fill(nv21, (byte) 255);
		// A colour value of 128 is neutral, so the blank frame is plain white with no tint.
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		if (text != null) {
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					// The 300x300 code is centred, (640-300)/2 = 170 columns in and (480-300)/2 =
					// 90 rows down; only brightness is written, with dark modules as 0.
					nv21[(y + 90) * w + x + 170] = (byte) (qr.get(x, y) ? 0 : 255);
				}
			}
		}
		return nv21;
	}

	/** 按 intent 打开扫描页，相机先送一张白帧再送 code 的二维码，返回它打开的下一页 */
	static Intent scan(Intent intent, Class<?> screen, String code) throws Exception {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
		CaptureActivity capture = controller.get();
		// camera and decoding are private fields of CaptureActivity, read by reflection.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(frame(null));
		// Waiting for decoding to return to false shows the blank frame was fully handled, so the
		// check that no activity started means something.
		until(() -> !(Boolean) ReflectionHelpers.getField(capture, "decoding"));
		assertNull(shadowOf(capture).peekNextStartedActivity());
		shadowOf(camera).invokePreviewCallback(frame(code));
		until(() -> shadowOf(capture).peekNextStartedActivity() != null);
		assertTrue(capture.isFinishing());
		// Pausing must release the camera, which is checked straight after.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		Intent next = next(capture, screen);
		// Every result screen receives the decoded text as resultString.
		assertEquals(code, next.getStringExtra("resultString"));
		return next;
	}

	@Test
	public void cardScanOpensCardResult() throws Exception {
		CardExchangeActivity exchange = open(CardExchangeActivity.class);
		click(exchange, R.id.scan_code_btn);
		CardResultActivity card = open(CardResultActivity.class,
				scan(next(exchange, CaptureActivity.class), CardResultActivity.class, "M880001"));
		until(() -> text(card, R.id.car_name).equals("月配卡        卡号：M880001"));
		// An intent with no extras also routes a decoded code to the card result screen, here a
		// P-prefixed one.
		scan(new Intent(), CardResultActivity.class, "P880001");
	}

	@Test
	public void logisticsScanOpensTheOrdersLogistics() throws Exception {
		login();
		// Builds a real order first: goods 103 goes into member 1's cart and is submitted with the
		// first offered send date; the returned order_id is the text the QR code carries.
		DataService.AddShopCarUrl(map("m_id", "1", "goods_id", "103", "buy_num", "1"));
		String orderId = DataService.orderSubmmitAddress("m_id=1&m_name=yigu&pay_type=1&addr_id=1&send_date="
				+ DataService.sendTimeAddress("m_id=1").get(0) + "&order_remark=").get("order_id");
		SearchLogisticsActivity search = open(SearchLogisticsActivity.class);
		click(search, R.id.scan_code_btn);
		LookLogisticsActivity look = open(LookLogisticsActivity.class,
				scan(next(search, CaptureActivity.class), LookLogisticsActivity.class, orderId));
		until(() -> text(look, R.id.logist_order_id).equals("订单号：" + orderId));
		assertEquals("待收货", text(look, R.id.logist_order_status));
	}

	@Test
	public void safetyScanShowsTheCheckOrTheMessage() throws Exception {
		Intent safety = new Intent().putExtra("result", "result_safety");
		RetrospectResultActivity trace = open(RetrospectResultActivity.class,
				scan(safety, RetrospectResultActivity.class, "101"));
		until(() -> text(trace, R.id.check_name).equals("商品名称：智利车厘子"));
		assertEquals("检测机构：浙江省农产品质量检测中心", text(trace, R.id.check_institution));
		assertEquals("检  测  员：李检", text(trace, R.id.check_inspectors));
		assertEquals("检测时间：2024-03-02", text(trace, R.id.check_date));

		RetrospectResultActivity unknown = open(RetrospectResultActivity.class,
				scan(safety, RetrospectResultActivity.class, "999"));
		// The unknown code "999" makes the trace screen finish itself with a toast and leave the
		// name label unfilled.
		until(unknown::isFinishing);
		assertEquals("无法追溯该商品安全监测信息", toast());
		assertFalse(text(unknown, R.id.check_name).startsWith("商品名称"));
	}
}
