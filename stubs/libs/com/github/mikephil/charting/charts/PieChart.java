/*
 * Stand-in for MPAndroidChart in its 2.0.x API (not served by Maven Central in that version).
 * NOT the library's code: only the members the app calls, written from those calls. Charts keep
 * their data (readable with getData()) and draw a plain text placeholder; no real rendering.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

	private boolean mUsePercentValues;
	private String mCenterText = "";
	private int mCenterTextColor = 0xFF000000;
	/**
	 * Kept but never read: nothing rotates here. MPAndroidChart lets the user spin the pie by
	 * touch when this is on.
	 */
	private boolean mRotationEnabled = true;
	private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** With percent values on, each slice shows its share of the data set's total. */
	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
		invalidate();
	}

	public void setCenterText(String text) {
		mCenterText = text == null ? "" : text;
		invalidate();
	}

	public String getCenterText() {
		return mCenterText;
	}

	public void setCenterTextColor(int color) {
		mCenterTextColor = color;
		invalidate();
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	@Override
	protected float shownValue(DataSet<? extends Entry> set, Entry e) {
		if (!mUsePercentValues) {
			return e.getVal();
		}
		float total = 0f;
		for (Entry x : set.getYVals()) {
			total += x.getVal();
		}
		return total == 0f ? 0f : e.getVal() / total * 100f;
	}

	/**
	 * Only the centre text is added, at the view's centre over the entry lines; no slices or hole
	 * are drawn, unlike MPAndroidChart.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCenterText.length() > 0) {
			mCenterPaint.setColor(mCenterTextColor);
			mCenterPaint.setTextSize(14f * getResources().getDisplayMetrics().density);
			mCenterPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mCenterText, getWidth() / 2f, getHeight() / 2f, mCenterPaint);
		}
	}
}
