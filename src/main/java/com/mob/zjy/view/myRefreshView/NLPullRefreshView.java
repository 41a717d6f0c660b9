/*
 * Adds a pull-down-to-refresh header above a scrolling child. The header is a TextView created as
 * child 0 before any inflated children, which therefore follow it; content() returns the first
 * other child. onInterceptTouchEvent takes the gesture only when the content is at its top, and
 * onTouchEvent then tracks the distance. Once the pull passes three touch slops, a release calls
 * pullDownToRefresh. The listener is called synchronously, and the header stays until
 * finishRefresh, which must run before another refresh can start.
 */
package com.mob.zjy.view.myRefreshView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container: a vertical layout whose content (its first child from the layout,
 * e.g. a ScrollView) can be pulled down when it is scrolled to the top. Pulling far enough and
 * letting go (or pullDownToRefresh()) shows "正在刷新..." and calls the RefreshListener;
 * finishRefresh() hides the header again.
 */
public class NLPullRefreshView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(NLPullRefreshView refreshView);
	}

	private RefreshListener refreshListener;
	private TextView header;
	/**
	 * Set from the start of a refresh until finishRefresh; while it is set, no new pull or refresh
	 * starts.
	 */
	private boolean refreshing;
	/**
	 * True while this view owns the current downward drag.
	 */
	private boolean pulling;
	private float downY;
	private int touchSlop;

	public NLPullRefreshView(Context context) {
		super(context);
		init(context);
	}

	public NLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		header.setPadding(pad, pad, pad, pad);
		header.setTextColor(Color.DKGRAY);
		header.setVisibility(View.GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a refresh as a pull down does. Returns false while one is running. */
	public boolean pullDownToRefresh() {
		if (refreshing) {
			return false;
		}
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(View.VISIBLE);
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
		return true;
	}

	/** Ends the refresh and hides the header. */
	public void finishRefresh() {
		refreshing = false;
		pulling = false;
		header.setVisibility(View.GONE);
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != header) {
				return getChildAt(i);
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			View content = content();
			// Takes over only when not refreshing, the finger has moved down past the touch slop,
			// and the content cannot scroll further up or is missing.
			if (!refreshing && ev.getY() - downY > touchSlop
					&& (content == null || !content.canScrollVertically(-1))) {
				pulling = true;
				header.setText("下拉刷新");
				header.setVisibility(View.VISIBLE);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			// Without a claimed pull, events are declined.
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// With a touch slop of 8 px, the header switches to the release wording after 24 px of
			// pull.
			header.setText(ev.getY() - downY > 3 * touchSlop ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
			pulling = false;
			if (ev.getY() - downY > 3 * touchSlop) {
				pullDownToRefresh();
			} else {
				// A short pull just hides the header again without refreshing.
				header.setVisibility(View.GONE);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			header.setVisibility(View.GONE);
			return true;
		default:
			return true;
		}
	}
}
