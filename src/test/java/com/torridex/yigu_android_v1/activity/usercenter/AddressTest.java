/*
 * Tests listing, adding, choosing a default, changing and deleting shipping addresses, plus the
 * region spinners of the user info form. pick sets a spinner and lets the refill of the dependent
 * spinners run, and items prints a spinner's entries with the selected one starred, which is how
 * each cascade step is checked. Saved rows are read back from StoreServer to check the stored
 * region codes and default flags.
 */
package com.torridex.yigu_android_v1.activity.usercenter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import store.StoreServer;

/** 收货地址：列表、设默认（选择模式返回）、新增（省市区联动）、修改、删除 */
public class AddressTest extends MemberScreens {

	private static ListView list(ShippingAddressActivity screen) {
		return (ListView) screen.findViewById(R.id.address_lv);
	}

	private static void pick(Activity add, int spinner, int position) {
		((Spinner) add.findViewById(spinner)).setSelection(position);
		// Spinner selection callbacks are posted to the main looper, so idling it lets them refill
		// the dependent spinners before anything is checked.
		shadowOf(getMainLooper()).idle();
	}

	private static String items(Activity add, int spinner) {
		Spinner s = (Spinner) add.findViewById(spinner);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.getCount(); i++) {
			// A star marks the selected entry, so three provinces with the first chosen read as
			// 北京市* 上海市 浙江省; an empty spinner gives an empty string.
			b.append(s.getItemAtPosition(i)).append(i == s.getSelectedItemPosition() ? "* " : " ");
		}
		return b.toString().trim();
	}

	@Test
	public void listAddAndMakeDefault() throws Exception {
		UserCenterActivity centre = centre();
		click(centre, R.id.center_addressmessage);
		ActivityController<ShippingAddressActivity> c = Robolectric.buildActivity(ShippingAddressActivity.class,
				next(centre, ShippingAddressActivity.class)).setup();
		ShippingAddressActivity screen = c.get();
		until(() -> list(screen) != null && list(screen).getCount() == 1);
		assertEquals("地址：浙江省杭州市西湖区文三路100号", text(row(list(screen), 0), R.id.address_address));

		click(screen, R.id.add_address_btn);
		AddAddressActivity add = open(AddAddressActivity.class, next(screen, AddAddressActivity.class));
		// A fresh add screen selects the first province, and the district spinner already follows
		// that province's first city.
		assertEquals("北京市* 上海市 浙江省", items(add, R.id.province_spinner));
		assertEquals("东城区* 朝阳区", items(add, R.id.area_spinner));
		pick(add, R.id.province_spinner, 2);
		assertEquals("杭州市* 宁波市", items(add, R.id.city_spinner));
		pick(add, R.id.city_spinner, 1);
		assertEquals("海曙区*", items(add, R.id.area_spinner));
		// Going back to province 1 refills cities and districts before district 1 is chosen; the
		// saved row holds region codes, not names.
		pick(add, R.id.province_spinner, 1);
		pick(add, R.id.area_spinner, 1);
		assertEquals("黄浦区 浦东新区*", items(add, R.id.area_spinner));
		type(add, R.id.receiver_name, "小王");
		type(add, R.id.receiver_mobile, "13900000002");
		type(add, R.id.address, "世纪大道1号");
		click(add, R.id.add_adds_btn);
		until(add::isFinishing);
		assertEquals("地址添加成功", toast());
		JSONObject added = StoreServer.rows("addresses", "receiver_name", "小王").get(0);
		assertEquals("310000 310100 310115 0", added.optString("province") + " " + added.optString("city") + " "
				+ added.optString("area") + " " + added.optString("is_default"));

		// Pausing and resuming the list reloads it, now with two addresses.
		c.pause().resume();
		until(() -> list(screen).getCount() == 2);
		assertEquals("地址：上海市上海市浦东新区世纪大道1号", text(row(list(screen), 1), R.id.address_address));
		// Outside picking mode, a tap makes that address the default, clears the old default, and
		// leaves the screen open.
		list(screen).performItemClick(null, 1, 1);
		until(() -> "已设为默认地址".equals(toast()));
		assertEquals("1", added.optString("is_default"));
		assertEquals("0", StoreServer.rows("addresses", "receiver_id", "1").get(0).optString("is_default"));
		assertFalse(screen.isFinishing());
		c.pause().stop();

		// The xzAddress extra switches the list into picking mode, where a tap also sets the
		// default and then finishes the screen.
		ShippingAddressActivity picking = open(ShippingAddressActivity.class,
				new Intent().putExtra("xzAddress", "xzAddress"));
		until(() -> list(picking) != null && list(picking).getCount() == 2);
		list(picking).performItemClick(null, 0, 0);
		until(picking::isFinishing);
		assertEquals("1", StoreServer.rows("addresses", "receiver_id", "1").get(0).optString("is_default"));
	}

	@Test
	public void addNeedsNameMobileAndStreet() throws Exception {
		login();
		AddAddressActivity add = open(AddAddressActivity.class);
		type(add, R.id.receiver_name, "小王");
		// Completeness is checked before the mobile format, so with the street empty the
		// incomplete message shows even though the ten-digit number is also wrong.
		type(add, R.id.receiver_mobile, "1390000000");
		click(add, R.id.add_adds_btn);
		assertEquals("请将您的信息填写完整", toast());
		type(add, R.id.address, "世纪大道1号");
		click(add, R.id.add_adds_btn);
		assertEquals("手机号码由11位数字组成", toast());
		// Neither attempt saved anything, and only the one earlier address remains.
		assertEquals(1, StoreServer.rows("addresses").size());
	}

	@Test
	public void modifyThenDelete() throws Exception {
		login();
		ShippingAddressActivity screen = open(ShippingAddressActivity.class);
		until(() -> list(screen) != null && list(screen).getCount() == 1);
		// The row is drawn straight from the adapter so that its modify button can be clicked.
		View item = list(screen).getAdapter().getView(0, null, list(screen));
		item.findViewById(R.id.address_modified).performClick();
		Intent intent = next(screen, ModifiedAddressActivity.class);
		ModifiedAddressActivity modify = open(ModifiedAddressActivity.class, intent);
		assertEquals("小依", text(modify, R.id.receiver_name));
		assertEquals("文三路100号", text(modify, R.id.receiver_address));
		// The district spinner is set from the saved address.
		assertEquals("西湖区", ((Spinner) modify.findViewById(R.id.area_spinner)).getSelectedItem());
		type(modify, R.id.receiver_address, "");
		click(modify, R.id.update_btn);
		assertEquals("请将您的地址填写完整", toast());
		type(modify, R.id.receiver_name, "依依");
		type(modify, R.id.receiver_address, "文二路8号");
		click(modify, R.id.update_btn);
		until(modify::isFinishing);
		assertEquals("地址修改成功", toast());
		JSONObject row = StoreServer.rows("addresses", "receiver_id", "1").get(0);
		assertEquals("依依 文二路8号 330106", row.optString("receiver_name") + " " + row.optString("address") + " "
				+ row.optString("area"));

		// The screen is reopened with the same intent to delete the address just changed.
		ModifiedAddressActivity delete = open(ModifiedAddressActivity.class, intent);
		click(delete, R.id.delete_address_btn);
		until(delete::isFinishing);
		assertEquals("地址已删除", toast());
		assertTrue(StoreServer.rows("addresses").isEmpty());
	}

	@Test
	public void userInfoFillPickersCascade() {
		UserInfoFillActivity fill = open(UserInfoFillActivity.class);
		Spinner province = (Spinner) fill.findViewById(R.id.province_spinner);
		// Before any choice, the province spinner shows a prompt and the city spinner is empty.
		assertEquals("选择省", ((TextView) province.getSelectedView()).getText().toString());
		assertEquals("", items(fill, R.id.city_spinner));
		pick(fill, R.id.province_spinner, 2);
		assertEquals("杭州市* 宁波市", items(fill, R.id.city_spinner));
		assertEquals("上城区* 西湖区", items(fill, R.id.area_spinner));
		pick(fill, R.id.city_spinner, 1);
		assertEquals("海曙区*", items(fill, R.id.area_spinner));
	}

	@Test
	public void userInfoFillFirstProvinceUnderThePrompt() {
		UserInfoFillActivity fill = open(UserInfoFillActivity.class);
		pick(fill, R.id.province_spinner, 0);
		Spinner province = (Spinner) fill.findViewById(R.id.province_spinner);
		// Position 0 is the first province, not the prompt, so choosing it fills in the cities and
		// the districts of its first city.
		assertEquals("北京市", ((TextView) province.getSelectedView()).getText().toString());
		assertEquals("北京市*", items(fill, R.id.city_spinner));
		assertEquals("东城区* 朝阳区", items(fill, R.id.area_spinner));
	}
}
