/*
 * Stand-in for the handmark PullToRefresh library (not served by Maven Central). NOT the library's
 * code: only the members the app calls, written from those calls, plus a way to pull:
 * pullDownToRefresh() / pullUpToRefresh() (or a drag on the list at its top / bottom) start a
 * refresh and call the listener; onRefreshComplete() ends it; isRefreshing() tells the state.
 */
package com.handmark.pulltorefresh.library;

import java.util.ArrayList;
import java.util.List;

/** Passes label changes on to the chosen loading layouts. */
class LoadingLayoutProxy implements ILoadingLayout {

	private final List<ILoadingLayout> mLayouts = new ArrayList<ILoadingLayout>();

	void add(ILoadingLayout layout) {
		mLayouts.add(layout);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		for (ILoadingLayout l : mLayouts) {
			l.setLastUpdatedLabel(label);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		for (ILoadingLayout l : mLayouts) {
			l.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (ILoadingLayout l : mLayouts) {
			l.setRefreshingLabel(refreshingLabel);
		}
	}
}
