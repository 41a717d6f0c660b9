/*
 * Stand-in for MPAndroidChart in its 2.0.x API (not served by Maven Central in that version).
 * NOT the library's code: only the members the app calls, written from those calls. Charts keep
 * their data (readable with getData()) and draw a plain text placeholder; no real rendering.
 */
package com.github.mikephil.charting.data;

/** One value at an x index. */
public class Entry {

	private float mVal;
	private int mXIndex;

	public Entry(float val, int xIndex) {
		mVal = val;
		mXIndex = xIndex;
	}

	public float getVal() {
		return mVal;
	}

	public int getXIndex() {
		return mXIndex;
	}
}
