/*
 * Covers rating a completed order and reading the review back, then applying to return part of an
 * order and reading the record back. done() from ShopFlow makes the completed orders. completed()
 * opens the completed tab of my orders, where the first row's first button leads to the rating
 * form and its second button to the return form. Each result is checked twice: in StoreServer's
 * stored order and on the screen that reads it back.
 */
package com.torridex.yigu_android_v1.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.usercenter.MyEvaluatesActivity;
import com.torridex.yigu_android_v1.activity.usercenter.MyOrderActivity;
import com.torridex.yigu_android_v1.activity.usercenter.OrderDetailActivity;
import com.torridex.yigu_android_v1.activity.usercenter.ReturnApplicationsActivity;
import com.torridex.yigu_android_v1.activity.usercenter.ReturnSerchActivity;
import com.torridex.yigu_android_v1.activity.usercenter.ToEvaluateActivity;

import org.json.JSONObject;
import org.junit.Test;

/** 评价已完成的订单、看评价；申请退换货、看退换货记录 */
public class ReviewReturnTest extends ShopFlow {

	/** 我的订单“已完成”页的第一行 */
	private static View completed(MyOrderActivity orders) throws Exception {
		// tabList waits for exactly one row, so each test may hold only one completed order when
		// it opens this tab.
		click(orders, R.id.tvTag3);
		return row(tabList(orders, R.id.historyListView, 1), 0);
	}

	@Test
	public void rateCompletedOrderThenItShowsTheReview() throws Exception {
		login();
		String id = done("103", "1");
		MyOrderActivity orders = open(MyOrderActivity.class);
		completed(orders).findViewById(R.id.order_button1).performClick();
		until(() -> shadowOf(orders).peekNextStartedActivity() != null);
		ToEvaluateActivity form = follow(orders, ToEvaluateActivity.class);
		assertEquals(id, form.getIntent().getStringExtra("order_id"));
		int[] bars = { R.id.ratingBar1, R.id.ratingBar2, R.id.ratingBar3, R.id.ratingBar4, R.id.ratingBar5, R.id.ratingBar6 };
		// i % 3 gives the bars 5, 4, 3, 5, 4, 3 in turn, so the first bar expects 5.0 (whole), the
		// third 3.0 (speed), the second 4 and the sixth 3.
		for (int i = 0; i < 6; i++) {
			((RatingBar) form.findViewById(bars[i])).setRating(5 - i % 3);
		}
		type(form, R.id.evaluate_content, "很新鲜");
		click(form, R.id.evaluate_submit_btn);
		until(form::isFinishing);
		assertEquals("评价成功", toast());
		JSONObject comment = store("orders", "order_id", id).getJSONObject("comment");
		// StoreServer stores each score through Float.parseFloat, so a 5 comes back as "5.0", not
		// "5".
		assertEquals("5.0", comment.getString("whole"));
		assertEquals("3.0", comment.getString("speed"));

		// Opens the order detail with the extras the completed list passes.
		OrderDetailActivity detail = open(OrderDetailActivity.class,
				new Intent().putExtra("who", "3").putExtra("pay_type", "1").putExtra("order_id", id));
		// The number only appears once the order's data has loaded, so waiting on it makes the
		// next click meaningful.
		until(() -> text(detail, R.id.order_number).equals("订单号: " + id));
		click(detail, R.id.to_comment);
		until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		MyEvaluatesActivity review = follow(detail, MyEvaluatesActivity.class);
		View row = row((ListView) review.findViewById(R.id.evaluate_lv), 0);
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.evaluate_grade2)).getRating(), 0);
		assertEquals(3f, ((RatingBar) row.findViewById(R.id.evaluate_grade6)).getRating(), 0);
		assertEquals("评价内容：很新鲜", text(row, R.id.evaluate_content));
	}

	@Test
	public void emptyReviewAnswerOpensTheForm() throws Exception {
		login();
		String id = done("103", "1");
		// store() hands back the live server row, so this put changes what the server answers. The
		// comment request then returns an empty object instead of the empty array it gives for an
		// order with no comment.
		store("orders", "order_id", id).put("comment", new JSONObject()); // 替身答一份空的评价
		OrderDetailActivity detail = open(OrderDetailActivity.class,
				new Intent().putExtra("who", "3").putExtra("pay_type", "1").putExtra("order_id", id));
		until(() -> text(detail, R.id.order_number).equals("订单号: " + id));
		click(detail, R.id.to_comment);
		until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		// next() yields the intent of the activity just started, so its extras can be read without
		// building the screen.
		assertEquals(id, next(detail, ToEvaluateActivity.class).getStringExtra("order_id"));
		MyOrderActivity orders = open(MyOrderActivity.class);
		completed(orders).findViewById(R.id.order_button1).performClick();
		until(() -> shadowOf(orders).peekNextStartedActivity() != null);
		assertEquals(id, next(orders, ToEvaluateActivity.class).getStringExtra("order_id"));
	}

	@Test
	public void returnPartOfAnOrderThenSeeTheRecord() throws Exception {
		login();
		// Three of goods 103 and one of 101 make two order lines, of which only the first is
		// returned below.
		String id = done("103", "3", "101", "1");
		ReturnSerchActivity none = open(ReturnSerchActivity.class, new Intent().putExtra("order_id", id));
		// Before any application the server's refund list is empty, so the record screen shows
		// only this notice.
		until(() -> text(none, R.id.return_remark).equals("暂无退换货记录或您的申请正在审核中,请耐心等待!"));

		MyOrderActivity orders = open(MyOrderActivity.class);
		completed(orders).findViewById(R.id.order_button2).performClick();
		ReturnApplicationsActivity apply = follow(orders, ReturnApplicationsActivity.class);
		assertEquals(id, apply.getIntent().getStringExtra("order_id"));
		ListView lv = (ListView) apply.findViewById(R.id.return_applications_lv);
		// The type is checked before the goods, so each toast appears only while the earlier field
		// is valid.
		click(apply, R.id.submmit_btn);
		assertEquals("请选择退换货类型", toast());
		((RadioButton) apply.findViewById(R.id.huan_huo)).setChecked(true);
		click(apply, R.id.submmit_btn);
		assertEquals("请选择您要退换货的商品", toast());

		// Selecting the row starts its return count at the ordered 3.
		row(lv, 0).findViewById(R.id.products_itemll).performClick();
		// Each step is button, expected count and optional toast. The count stays at 3 when it
		// would pass the ordered amount, and at 1 when it would drop below one, ending at 2.
		String[][] steps = { { "-", "2" }, { "+", "3" }, { "+", "3", "已是最大数量" }, { "-", "2" }, { "-", "1" },
				{ "-", "1", "数量不得低于1件" }, { "+", "2" } };
		for (String[] s : steps) {
			row(lv, 0).findViewById(s[0].equals("+") ? R.id.productdetail_addbtn : R.id.productdetail_reducebtn)
					.performClick();
			// row() binds a fresh view from the adapter, so it shows the count held in the
			// adapter's data after each click.
			assertEquals(s[1], text(row(lv, 0), R.id.product_numbers));
			if (s.length > 2) {
				assertEquals(s[2], toast());
			}
		}
		type(apply, R.id.leave_words_content, "有磕碰");
		click(apply, R.id.submmit_btn);
		until(apply::isFinishing);
		assertEquals("申请已提交，请耐心等待审核", toast());
		JSONObject refund = store("orders", "order_id", id).getJSONObject("refund");
		// Checking huan_huo makes the application send refund type "1".
		assertEquals("1", refund.getString("refund_type"));
		assertEquals("有磕碰", refund.getString("refund_reason"));
		// Only the selected line is sent, with the count of 2 left by the steps.
		assertEquals(1, refund.getJSONArray("goods").length());
		assertEquals(2, refund.getJSONArray("goods").getJSONObject(0).getInt("refund_num"));

		ReturnSerchActivity record = open(ReturnSerchActivity.class, new Intent().putExtra("order_id", id));
		// 2 × 29.90 for goods 103 gives 59.80. The wait lasts until the record has loaded.
		until(() -> text(record, R.id.return_money).equals("￥59.80"));
		// The applicant shown is the m_name "yigu" that ShopFlow's member sends.
		assertEquals("yigu", text(record, R.id.return_name));
		assertEquals("有磕碰", text(record, R.id.return_remark));
		assertEquals("退货数量：2", text(row((ListView) record.findViewById(R.id.product_lv), 0), R.id.order_detail_number));

		MyOrderActivity again = open(MyOrderActivity.class);
		completed(again).findViewById(R.id.order_button2).performClick();
		assertEquals("订单已超出退货期限", toast());
	}
}
