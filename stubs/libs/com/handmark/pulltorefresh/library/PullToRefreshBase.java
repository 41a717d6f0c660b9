/*
 * Stand-in for the handmark PullToRefresh library (not served by Maven Central). NOT the library's
 * code: only the members the app calls, written from those calls, plus a way to pull:
 * pullDownToRefresh() / pullUpToRefresh() (or a drag on the list at its top / bottom) start a
 * refresh and call the listener; onRefreshComplete() ends it; isRefreshing() tells the state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical container around a refreshable view (getRefreshableView()). A pull from the start
 * (top) or the end (bottom), as the mode allows, shows the loading row and calls the listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls are allowed. */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T mRefreshableView;
	LoadingLayout mHeaderLayout;
	LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private final int mTouchSlop;
	private float mDownY;
	/** 0: no pull, 1: pulling from the start, -1: pulling from the end. */
	private int mPulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// These labels are fixed in Chinese whatever the locale. The library reads its default
		// labels from translated string resources.
		mHeaderLayout = new LoadingLayout(context, "下拉刷新", "正在刷新...");
		mFooterLayout = new LoadingLayout(context, "上拉加载", "正在载入...");
		mRefreshableView = createRefreshableView(context, attrs);
		addRefreshableView(mRefreshableView);
	}

	/** Makes the wrapped view. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Places the wrapped view and the loading rows; by default header, view, footer. */
	protected void addRefreshableView(T view) {
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.add(mHeaderLayout);
		}
		if (includeEnd) {
			proxy.add(mFooterLayout);
		}
		return proxy;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** Ends the refresh: the loading rows hide again. */
	public final void onRefreshComplete() {
		// The rows vanish at once here. The library scrolls them back out of view and resets only
		// while a refresh is running.
		mRefreshing = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	/**
	 * Stand-in trigger: a pull down from the start (top). If the mode allows it and no refresh
	 * runs, shows the header's refreshing label and calls onRefresh / onPullDownToRefresh.
	 * Returns whether a refresh started.
	 */
	public final boolean pullDownToRefresh() {
		return startRefresh(true);
	}

	/** Stand-in trigger: a pull up from the end (bottom); calls onRefresh / onPullUpToRefresh. */
	public final boolean pullUpToRefresh() {
		return startRefresh(false);
	}

	private boolean startRefresh(boolean fromStart) {
		if (mRefreshing || !(fromStart ? mMode.allowsStart() : mMode.allowsEnd())) {
			return false;
		}
		mRefreshing = true;
		(fromStart ? mHeaderLayout : mFooterLayout).refreshing();
		// The listener runs at once, inside this call. The library calls it only after the header
		// or footer has scrolled into place.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing) {
				break;
			}
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && mMode.allowsStart() && !mRefreshableView.canScrollVertically(-1)) {
				mPulling = 1;
				mHeaderLayout.pulling();
				return true;
			}
			if (dy < -mTouchSlop && mMode.allowsEnd() && !mRefreshableView.canScrollVertically(1)) {
				mPulling = -1;
				mFooterLayout.pulling();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - mDownY;
			// A release more than three touch slops from the down point counts as a full pull. The
			// library instead compares the pull distance with the loading row's height.
			boolean far = Math.abs(dy) > 3 * mTouchSlop;
			boolean fromStart = mPulling > 0;
			mPulling = 0;
			if (!far || !startRefresh(fromStart)) {
				(fromStart ? mHeaderLayout : mFooterLayout).reset();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mPulling = 0;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			return true;
		default:
			return true;
		}
	}
}
