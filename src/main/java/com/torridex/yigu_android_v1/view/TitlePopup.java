/*
 * A dropdown PopupWindow whose list shows ActionItem rows added through addAction. show drops it
 * below an anchor view. A click dismisses it and then dispatches on the item's title to start a
 * screen through the host BaseActivity. "分类" also raises MyApplication's flag before going to the
 * home page, and titles with no branch do nothing.
 */
package com.torridex.yigu_android_v1.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torridex.yigu_android_v1.R;
import com.torridex.yigu_android_v1.activity.SerchProductsActivity;
import com.torridex.yigu_android_v1.activity.ShopCarActivity;
import com.torridex.yigu_android_v1.activity.usercenter.LoginActivity;
import com.torridex.yigu_android_v1.base.BaseActivity;
import com.torridex.yigu_android_v1.fragment.HomePageActivity;
import com.torridex.yigu_android_v1.service.MyApplication;

/**
 * 标题栏弹出菜单（首页、搜索、分类、我的依谷），点一项关闭菜单并打开对应界面
 */
public class TitlePopup extends PopupWindow {

	private BaseActivity activity;
	private ArrayAdapter<ActionItem> adapter;

	public TitlePopup(Context context) {
		// Width is 140 dp turned into pixels by screen density. The last argument makes the popup
		// focusable so it takes key and touch input.
		super(LayoutInflater.from(context).inflate(R.layout.title_popup, null),
				(int) (context.getResources().getDisplayMetrics().density * 140),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The context must be a BaseActivity, or this cast throws.
		activity = (BaseActivity) context;
		// 有背景时点菜单外面才能关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ArrayAdapter<ActionItem>(context, R.layout.title_popup_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// An ArrayAdapter given only a layout id needs the row root to be a TextView.
				// Super sets it to toString(), which is replaced here with mTitle.
				TextView item = (TextView) super.getView(position, convertView, parent);
				item.setText(getItem(position).mTitle);
				// The icon sits left of the text at its own intrinsic size.
				item.setCompoundDrawablesWithIntrinsicBounds(getItem(position).mDrawable, null, null, null);
				return item;
			}
		};
		ListView list = (ListView) getContentView().findViewById(R.id.title_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismiss runs first, so the popup closes whichever branch follows.
				dismiss();
				onAction(adapter.getItem(position).mTitle.toString());
			}
		});
	}

	public void addAction(ActionItem action) {
		adapter.add(action);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	/**
	 * Matching is on exact title text, so a title outside these five strings does nothing.
	 */
	private void onAction(String title) {
		if (title.equals("首页")) {
			activity.forward(HomePageActivity.class);
		} else if (title.equals("搜索")) {
			activity.startActivity(new Intent(activity, SerchProductsActivity.class));
		} else if (title.equals("分类")) {
			// 首页onResume看到标识后打开侧边栏
			MyApplication.setClassifyFlag(true);
			activity.forward(HomePageActivity.class);
		} else if (title.equals("购物车")) {
			activity.forwardlogin(ShopCarActivity.class);
		} else if (title.equals("我的依谷")) {
			// 已登录时登录界面直接转到个人中心
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}
}
