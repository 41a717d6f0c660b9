/*
 * Stand-in for MPAndroidChart in its 2.0.x API (not served by Maven Central in that version).
 * NOT the library's code: only the members the app calls, written from those calls. Charts keep
 * their data (readable with getData()) and draw a plain text placeholder; no real rendering.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;

/** Only declared by the app (as a field type); no line data is ever set. */
public class LineChart extends BarLineChartBase<ChartData<?>> {

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
