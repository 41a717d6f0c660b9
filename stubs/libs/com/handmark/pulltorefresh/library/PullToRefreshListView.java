/*
 * Stand-in for the handmark PullToRefresh library (not served by Maven Central). NOT the library's
 * code: only the members the app calls, written from those calls, plus a way to pull:
 * pullDownToRefresh() / pullUpToRefresh() (or a drag on the list at its top / bottom) start a
 * refresh and call the listener; onRefreshComplete() ends it; isRefreshing() tells the state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The loading rows are the list's first header and its footer,
 * so adapter rows reach item listeners at position + 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The attrs are ignored here, while the library passes them on to the ListView it builds.
		return new ListView(context);
	}

	@Override
	protected void addRefreshableView(ListView view) {
		FrameLayout header = new FrameLayout(getContext());
		header.addView(mHeaderLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.addHeaderView(header, null, false);
		FrameLayout footer = new FrameLayout(getContext());
		footer.addView(mFooterLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.addFooterView(footer, null, false);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setEmptyView(View emptyView) {
		mRefreshableView.setEmptyView(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
