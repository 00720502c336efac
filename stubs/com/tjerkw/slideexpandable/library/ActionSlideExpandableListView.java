// Stand-in for SlideExpandableListView (tjerkw, not in a served registry): a ListView whose rows open and close their expandable part.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torridex.yigu_android_v1.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Each row of the adapter holds a button R.id.expandable_toggle_button and a view R.id.expandable:
 * the view starts hidden and the button shows or hides it. Open rows stay open when rebuilt. No
 * slide animation.
 */
public class ActionSlideExpandableListView extends ListView {

	private Set<Integer> opened = new HashSet<Integer>();

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(new BaseAdapter() {
			{
				adapter.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}

					@Override
					public void onInvalidated() {
						notifyDataSetInvalidated();
					}
				});
			}

			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View row = adapter.getView(position, convertView, parent);
				final View expandable = row.findViewById(R.id.expandable);
				expandable.setVisibility(opened.contains(position) ? View.VISIBLE : View.GONE);
				row.findViewById(R.id.expandable_toggle_button).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!opened.remove(position)) {
							opened.add(position);
						}
						expandable.setVisibility(opened.contains(position) ? View.VISIBLE : View.GONE);
					}
				});
				return row;
			}
		});
	}
}
