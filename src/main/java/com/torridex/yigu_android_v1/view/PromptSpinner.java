/*
 * Lets a spinner re-send a selection when its shown view is covered by prompt text.
 */
package com.torridex.yigu_android_v1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * 显示提示文字的下拉框：提示盖在已选中的那一项上时，用户选这一项也通知选择监听
 * （一般的下拉框只在选中项变了时通知，这一项就选不上）
 */
public class PromptSpinner extends Spinner {

	public PromptSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelection(int position) {
		View shown = getSelectedView();
		// A prompt is assumed when the position is unchanged and the shown TextView's text differs
		// from the item's string value.
		boolean prompt = position == getSelectedItemPosition() && shown instanceof TextView
				&& !((TextView) shown).getText().toString().equals(String.valueOf(getItemAtPosition(position)));
		// Super still runs; for an unchanged position it sends no callback, which is why one is
		// sent below.
		super.setSelection(position);
		// getView with shown as the convert view rebinds that view to the item's text before it
		// reaches the listener.
		if (prompt && getOnItemSelectedListener() != null) {
			// 视图换回这一项的文字，再像选中项变了一样通知
			getOnItemSelectedListener().onItemSelected(this, getAdapter().getView(position, shown, this), position,
					getItemIdAtPosition(position));
		}
	}
}
