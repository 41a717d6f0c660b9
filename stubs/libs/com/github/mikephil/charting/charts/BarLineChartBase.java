/*
 * Stand-in for MPAndroidChart in its 2.0.x API (not served by Maven Central in that version).
 * NOT the library's code: only the members the app calls, written from those calls. Charts keep
 * their data (readable with getData()) and draw a plain text placeholder; no real rendering.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/** Charts with an x axis and two y axes. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

	/**
	 * The axes are kept only as settings objects and nothing here draws them. MPAndroidChart
	 * renders the x axis and both y axes from these objects.
	 */
	protected XAxis mXAxis = new XAxis();
	protected YAxis mAxisLeft = new YAxis();
	protected YAxis mAxisRight = new YAxis();
	/**
	 * The drag, scale and grid-background flags are only stored; no gesture or background reads
	 * them here. In MPAndroidChart they switch panning, pinch zoom and the grid background.
	 */
	protected boolean mDragEnabled = true;
	protected boolean mScaleEnabled = true;
	protected boolean mDrawGridBackground = true;

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		mScaleEnabled = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}
}
