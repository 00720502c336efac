/*
 * Pairs a title with a drawable loaded from a resource id at construction. TitlePopup shows both
 * and dispatches clicks on the title text.
 */
package com.torridex.yigu_android_v1.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 标题栏菜单的一项：图标和文字
 */
public class ActionItem {

	public Drawable mDrawable;
	public CharSequence mTitle;

	public ActionItem(Context context, CharSequence title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}
}
