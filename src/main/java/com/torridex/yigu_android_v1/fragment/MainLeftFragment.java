/*
 * Builds the side menu view and wires each menu item to open its own screen. Two parallel arrays
 * hold the item view ids and the activity classes, matched by index, and onCreateView attaches one
 * click listener per pair.
 */
package com.torridex.yigu_android_v1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.CardsProductActivity;
import com.torridex.yigu_android_v1.activity.CharactReserveActivity;
import com.torridex.yigu_android_v1.activity.FreshfruitActivity;
import com.torridex.yigu_android_v1.activity.GreenProductsActivity;
import com.torridex.yigu_android_v1.activity.LocationFoodsActivity;
import com.torridex.yigu_android_v1.activity.MonthlyHomeDeliveryActivity;
import com.torridex.yigu_android_v1.activity.TodayMenuActivity;
import com.torridex.yigu_android_v1.activity.more.MoreActivity;

/**
 * 首页侧边栏：分类菜单，每项打开一个分类页面
 */
public class MainLeftFragment extends Fragment {

	// 菜单项与其页面一一对应
	private static final int[] ITEMS = { R.id.left_fresh_fruit, R.id.left_green_products,
			R.id.left_location_foods, R.id.left_monthly_delivery, R.id.left_charact_reserve,
			R.id.left_today_menu, R.id.left_cards_product, R.id.left_more };
	/**
	 * SCREENS must keep the same length and order as ITEMS: the loop indexes SCREENS with ITEMS'
	 * index, so a shorter SCREENS throws ArrayIndexOutOfBoundsException and a reordered one opens
	 * the wrong screen.
	 */
	private static final Class<?>[] SCREENS = { FreshfruitActivity.class, GreenProductsActivity.class,
			LocationFoodsActivity.class, MonthlyHomeDeliveryActivity.class, CharactReserveActivity.class,
			TodayMenuActivity.class, CardsProductActivity.class, MoreActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.left_menu, container, false);
		for (int i = 0; i < ITEMS.length; i++) {
			// Copying the class into a final local lets the anonymous listener capture this
			// iteration's value; with i = 2 the third item opens LocationFoodsActivity.
			final Class<?> screen = SCREENS[i];
			// findViewById returns null when the id is not in left_menu, and setOnClickListener
			// would then throw.
			view.findViewById(ITEMS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), screen));
				}
			});
		}
		return view;
	}
}
