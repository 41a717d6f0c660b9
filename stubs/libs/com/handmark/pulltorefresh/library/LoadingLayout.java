/*
 * Stand-in for the handmark PullToRefresh library (not served by Maven Central). NOT the library's
 * code: only the members the app calls, written from those calls, plus a way to pull:
 * pullDownToRefresh() / pullUpToRefresh() (or a drag on the list at its top / bottom) start a
 * refresh and call the listener; onRefreshComplete() ends it; isRefreshing() tells the state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The header (or footer) row: hidden while idle, shows its pull / refreshing label otherwise. */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final TextView mLabel;
	private final TextView mSubLabel;
	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private boolean mRefreshing;

	LoadingLayout(Context context, CharSequence pullLabel, CharSequence refreshingLabel) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		mLabel = new TextView(context);
		mLabel.setTextColor(Color.DKGRAY);
		mSubLabel = new TextView(context);
		mSubLabel.setTextColor(Color.GRAY);
		mSubLabel.setVisibility(View.GONE);
		addView(mLabel);
		addView(mSubLabel);
		mPullLabel = pullLabel;
		mRefreshingLabel = refreshingLabel;
		// The row shows or hides at once, with no arrow, spinner or slide-in. The library's row
		// animates into view as the list is dragged.
		setVisibility(View.GONE);
	}

	/** Shown with the pull label while dragging. */
	void pulling() {
		mRefreshing = false;
		mLabel.setText(mPullLabel);
		setVisibility(View.VISIBLE);
	}

	/** Shown with the refreshing label while refreshing. */
	void refreshing() {
		mRefreshing = true;
		mLabel.setText(mRefreshingLabel);
		setVisibility(View.VISIBLE);
	}

	void reset() {
		mRefreshing = false;
		setVisibility(View.GONE);
	}

	CharSequence getLabelText() {
		return mLabel.getText();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		if (!mRefreshing) {
			mLabel.setText(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		if (mRefreshing) {
			mLabel.setText(refreshingLabel);
		}
	}
}
