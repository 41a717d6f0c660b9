/*
 * Draws one white dot per page of a ViewFlow. The side buffer gives the count and the indicator
 * index picks the filled dot. ViewFlow calls invalidate and requestLayout on it whenever either
 * may change.
 */
package com.mob.zjy.view.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under a ViewFlow: one per real page (the flow's side buffer), the current one filled.
 */
public class CircleFlowIndicator extends View {

	private ViewFlow viewFlow;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getSideBuffer();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int n = count();
		// There are n dots of one diameter with gaps of one diameter: radius 4 and three dots give
		// 24 + 16 = 40 px, plus padding.
		int w = (int) (n * 2 * radius + Math.max(0, n - 1) * 2 * radius) + getPaddingLeft() + getPaddingRight();
		int h = (int) (2 * radius) + 1 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = count();
		if (n <= 0) {
			return;
		}
		float total = n * 2 * radius + (n - 1) * 2 * radius;
		// Centre of the first dot, with the row centred in the view; each following centre is 4
		// radii further on.
		float x = (getWidth() - total) / 2f + radius;
		float y = getHeight() / 2f;
		int current = viewFlow.getIndicatorIndex();
		for (int i = 0; i < n; i++) {
			paint.setColor(Color.WHITE);
			// Only the current dot is filled; the others are drawn as outlines.
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x, y, radius, paint);
			x += 4 * radius;
		}
	}
}
