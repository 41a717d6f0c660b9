/*
 * Every page change goes through show, which clamps the position and passes the current child to
 * the adapter as its convertView. It then refreshes the linked CircleFlowIndicator, which reads
 * back getSideBuffer and getIndicatorIndex. The touch code claims horizontal drags from the parent
 * and pauses the timer during a swipe. The timer is a self-reposting Runnable on a main-looper
 * Handler; it is armed by startAutoFlowTimer, removed on detach and re-armed on attach.
 */
package com.mob.zjy.view.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Horizontal flipper over an Adapter: shows the page at the current position; a swipe left or
 * right turns to the next or previous page, and after startAutoFlowTimer() a Handler timer turns
 * to the next page every time span. The side buffer is the real number of pictures (the adapter
 * may loop without end); the flow indicator shows position % side buffer.
 */
public class ViewFlow extends FrameLayout {

	private Adapter mAdapter;
	private int mCurrent;
	/**
	 * Real page count that the indicator draws; position % this value selects the filled dot.
	 */
	private int mSideBuffer = 1;
	private CircleFlowIndicator mIndicator;
	private ViewGroup mViewGroup;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mSwiping;

	/**
	 * Moves one page on, wrapping from the last page to 0, then reposts itself, so once started it
	 * keeps ticking until its callbacks are removed; with fewer than two pages it only reposts.
	 */
	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (mAdapter != null && mAdapter.getCount() > 1) {
				int next = mCurrent + 1 < mAdapter.getCount() ? mCurrent + 1 : 0;
				show(next);
			}
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Re-shows the current position; show clamps it if the data shrank.
			show(mCurrent);
		}

		@Override
		public void onInvalidated() {
			show(mCurrent);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		removeAllViews();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		show(0);
	}

	/** The real number of pages, used by the indicator. */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		updateIndicator();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
		updateIndicator();
	}

	/** The parent (e.g. a ScrollView) kept from taking a horizontal swipe. */
	public void setViewGroup(ViewGroup viewGroup) {
		mViewGroup = viewGroup;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void setSelection(int position) {
		show(position);
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing first keeps repeated calls from stacking several timers.
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, mTimeSpan);
	}

	int getSideBuffer() {
		return mSideBuffer;
	}

	int getIndicatorIndex() {
		// With a side buffer of 4, position 9 lights dot 1.
		return mSideBuffer > 0 ? mCurrent % mSideBuffer : 0;
	}

	private void show(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			removeAllViews();
			mCurrent = 0;
			updateIndicator();
			return;
		}
		// Swiping past either end stays on that end, because the position is clamped rather than
		// wrapped.
		position = Math.max(0, Math.min(mAdapter.getCount() - 1, position));
		mCurrent = position;
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		View page = mAdapter.getView(position, old, this);
		if (page != old) {
			removeAllViews();
			// A view returned by the adapter may still sit in another parent, and addView throws
			// for a view that already has one.
			if (page.getParent() instanceof ViewGroup) {
				((ViewGroup) page.getParent()).removeView(page);
			}
			addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		updateIndicator();
	}

	private void updateIndicator() {
		if (mIndicator != null) {
			mIndicator.invalidate();
			// Also calls requestLayout, because a new side buffer changes the indicator's measured
			// width.
			mIndicator.requestLayout();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer only if startAutoFlowTimer was called; onDetachedFromWindow removes
		// it so nothing runs off screen.
		if (mAutoFlow) {
			mHandler.removeCallbacks(mFlowRunnable);
			mHandler.postDelayed(mFlowRunnable, mTimeSpan);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mFlowRunnable);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// A drag counts as a swipe once it passes the touch slop and is more horizontal than
			// vertical; the parent is then told not to intercept.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				ViewGroup parent = mViewGroup != null ? mViewGroup : (ViewGroup) getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				// no automatic turn while the finger is down
				mHandler.removeCallbacks(mFlowRunnable);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		// Taking DOWN here is needed to receive the MOVE and UP that follow when no child consumed
		// it.
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mSwiping && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mSwiping = true;
				mHandler.removeCallbacks(mFlowRunnable);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mSwiping) {
				float dx = ev.getX() - mDownX;
				// A finger moved left (negative dx) turns to the next page; a finger moved right
				// turns to the previous one.
				if (dx < -mTouchSlop) {
					show(mCurrent + 1);
				} else if (dx > mTouchSlop) {
					show(mCurrent - 1);
				}
				mSwiping = false;
				// Reposting after a swipe gives the new page a full time span before the next
				// automatic turn.
				if (mAutoFlow) {
					mHandler.removeCallbacks(mFlowRunnable);
					mHandler.postDelayed(mFlowRunnable, mTimeSpan);
				}
			}
			return true;
		}
		return true;
	}
}
