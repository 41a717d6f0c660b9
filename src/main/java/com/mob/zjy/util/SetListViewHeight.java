/*
 * Sets a ListView's layout height to the sum of its measured rows, dividers and padding plus an
 * extra amount, so the list needs no scrolling of its own.
 */
package com.mob.zjy.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Makes a ListView (inside a ScrollView) exactly as tall as its rows, dividers and padding, plus
 * the given extra pixels.
 */
public class SetListViewHeight {

	public static void setListViewHeight(ListView listView, int extra) {
		ListAdapter adapter = listView.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		// Before the list is laid out its width is 0, and rows are then measured without a width
		// limit.
		int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int total = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		// Three rows of 100 px, a 2 px divider, 10 px top and bottom padding and no extra give 300
		// + 4 + 20 = 324.
		int height = total + listView.getDividerHeight() * Math.max(0, count - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom() + extra;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		params.height = height;
		listView.setLayoutParams(params);
	}
}
