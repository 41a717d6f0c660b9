/*
 * Draws one dot per ViewPager page and fills the dot of the selected page. setViewPager makes this
 * view the pager's page change listener, and the pager's callbacks keep currentPage in step. The
 * adapter count is read on every measure and draw, and each callback is passed on to the listener
 * set here.
 */
package com.mob.zjy.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page; the dot of the current page is filled, the
 * others are drawn as rings. Page changes are passed on to the listener set with
 * setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Four density-independent pixels; the spacing and the measured size derive from it.
	 */
	private float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		paintPage.setStyle(Paint.Style.STROKE);
		paintPage.setStrokeWidth(density);
		paintPage.setColor(Color.GRAY);
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// This replaces any listener already set on the pager; other code should register through
		// this class's setOnPageChangeListener instead.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		// Relayout is needed because the page count sets the measured width.
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int getCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// The width is count diameters plus count - 1 gaps of one radius plus one pixel: three
		// pages at radius 4 give 24 + 8 + 1 = 33 px before padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ (count - 1) * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Centre to centre is one diameter plus a one-radius gap.
		float spacing = 3 * radius;
		// Centre of the first dot, with the row centred in the padded width.
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - (count * 2 * radius + (count - 1) * radius)) / 2
				+ radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * spacing;
			// The selected dot is filled first and its ring drawn on top, so every dot keeps the
			// same outline.
			if (i == currentPage) {
				canvas.drawCircle(cx, cy, radius, paintFill);
			}
			canvas.drawCircle(cx, cy, radius, paintPage);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Stored before the redraw so the new dot is filled; onPageSelected is the only callback
		// that updates it.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

}
