/*
 * Stand-in for MPAndroidChart in its 2.0.x API (not served by Maven Central in that version).
 * NOT the library's code: only the members the app calls, written from those calls. Charts keep
 * their data (readable with getData()) and draw a plain text placeholder; no real rendering.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

/** A labelled list of entries with their colours and value formatter. */
public abstract class DataSet<T extends Entry> {

	protected List<T> mYVals;
	protected String mLabel;
	/**
	 * Stored only: the placeholder draws no colours. MPAndroidChart fills the bars or slices with
	 * these, in turn.
	 */
	protected int[] mColors = new int[0];
	protected ValueFormatter mValueFormatter;

	public DataSet(List<T> yVals, String label) {
		mYVals = yVals;
		mLabel = label;
	}

	public List<T> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setColors(int[] colors) {
		mColors = colors;
	}

	public int[] getColors() {
		return mColors;
	}

	public void setValueFormatter(ValueFormatter f) {
		mValueFormatter = f;
	}

	public ValueFormatter getValueFormatter() {
		return mValueFormatter;
	}
}
