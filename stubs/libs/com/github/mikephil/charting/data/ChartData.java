/*
 * Stand-in for MPAndroidChart in its 2.0.x API (not served by Maven Central in that version).
 * NOT the library's code: only the members the app calls, written from those calls. Charts keep
 * their data (readable with getData()) and draw a plain text placeholder; no real rendering.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

/** The x labels and data sets a chart shows. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

	protected List<String> mXVals;
	protected List<T> mDataSets;
	protected float mValueTextSize = 10f;
	/**
	 * Stored only: the placeholder always paints text dark grey. MPAndroidChart colours the value
	 * labels with this.
	 */
	protected int mValueTextColor = 0xFF000000;

	public ChartData(List<String> xVals, List<T> dataSets) {
		mXVals = xVals;
		mDataSets = dataSets;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public List<T> getDataSets() {
		return mDataSets;
	}

	/** Sets the formatter on every data set. */
	public void setValueFormatter(ValueFormatter f) {
		for (T set : mDataSets) {
			set.setValueFormatter(f);
		}
	}

	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	public float getValueTextSize() {
		return mValueTextSize;
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	public int getValueTextColor() {
		return mValueTextColor;
	}
}
