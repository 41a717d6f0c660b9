/*
 * Stand-in for MPAndroidChart in its 2.0.x API (not served by Maven Central in that version).
 * NOT the library's code: only the members the app calls, written from those calls. Charts keep
 * their data (readable with getData()) and draw a plain text placeholder; no real rendering.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

	/**
	 * These flags are only stored and no axis or grid lines are drawn. MPAndroidChart draws those
	 * lines when the flags are true.
	 */
	protected boolean mDrawAxisLine = true;
	protected boolean mDrawGridLines = true;

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}
}
