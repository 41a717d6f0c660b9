/*
 * Stand-in for the handmark PullToRefresh library (not served by Maven Central). NOT the library's
 * code: only the members the app calls, written from those calls, plus a way to pull:
 * pullDownToRefresh() / pullUpToRefresh() (or a drag on the list at its top / bottom) start a
 * refresh and call the listener; onRefreshComplete() ends it; isRefreshing() tells the state.
 */
package com.handmark.pulltorefresh.library;

/** The texts a refresh header/footer shows. */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);
}
