/*
 * Stand-in for MPAndroidChart in its 2.0.x API (not served by Maven Central in that version).
 * NOT the library's code: only the members the app calls, written from those calls. Charts keep
 * their data (readable with getData()) and draw a plain text placeholder; no real rendering.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts: keeps the data and settings, and draws one line of text per entry
 * ("x label: value") as a placeholder.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

	protected T mData;
	protected String mDescription = "";
	/**
	 * The flag is only stored and no touch handling exists in this stub. MPAndroidChart turns all
	 * chart gestures on or off with it.
	 */
	protected boolean mTouchEnabled = true;
	protected Legend mLegend = new Legend();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(T data) {
		mData = data;
		invalidate();
	}

	public T getData() {
		return mData;
	}

	public void setDescription(String desc) {
		mDescription = desc == null ? "" : desc;
		invalidate();
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public Legend getLegend() {
		return mLegend;
	}

	/** No animation in the stand-in: the chart is simply redrawn. */
	public void animateX(int durationMillis) {
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	/** The value an entry shows; PieChart turns it into a share of the total. */
	protected float shownValue(DataSet<? extends Entry> set, Entry e) {
		return e.getVal();
	}

	/** The placeholder's text lines: "x label: formatted value" per entry. */
	protected List<String> lines() {
		List<String> lines = new ArrayList<String>();
		if (mData == null) {
			return lines;
		}
		for (DataSet<? extends Entry> set : mData.getDataSets()) {
			for (Entry e : set.getYVals()) {
				float v = shownValue(set, e);
				String value = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(v) : String.valueOf(v);
				String x = e.getXIndex() < mData.getXVals().size() ? mData.getXVals().get(e.getXIndex()) : String.valueOf(e.getXIndex());
				lines.add(x + ": " + value);
			}
		}
		return lines;
	}

	/**
	 * Draws a grey frame, one text line per entry, then the description as a last line.
	 * MPAndroidChart instead renders the bars or slices, axes, legend and a corner description.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		mPaint.setColor(Color.GRAY);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize((mData != null ? mData.getValueTextSize() : 12f) * density);
		float lineHeight = mPaint.getTextSize() * 1.3f;
		float y = lineHeight;
		List<String> lines = new ArrayList<String>(lines());
		if (mData == null) {
			lines.add("No chart data");
		}
		if (mDescription.length() > 0) {
			lines.add(mDescription);
		}
		for (String line : lines) {
			canvas.drawText(line, 8 * density, y, mPaint);
			y += lineHeight;
		}
	}
}
