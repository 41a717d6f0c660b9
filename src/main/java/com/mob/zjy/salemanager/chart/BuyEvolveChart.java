/*
 * Builds an Intent that opens ChartActivity with a title and twelve monthly counts as extras; the
 * activity reads them back and hands the array to LineView, which draws everything in onDraw. The
 * extras are the only link between execute and the view, so the keys "title" and "values" must
 * match on both sides.
 */
package com.mob.zjy.salemanager.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

/**
 * 认购走势: a line of monthly subscription counts, January first. Like the other sales-manager
 * screens it shows sample data.
 */
public class BuyEvolveChart implements IDemoChart {
	static final int[] VALUES = { 12, 18, 15, 22, 30, 26, 35, 41, 38, 45, 50, 47 };

	@Override
	public Intent execute(Context context) {
		Intent intent = new Intent(context, ChartActivity.class);
		intent.putExtra("title", "认购走势");
		intent.putExtra("values", VALUES);
		return intent;
	}

	/**
	 * Shows the chart named by the "title" and "values" extras.
	 */
	public static class ChartActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setTitle(getIntent().getStringExtra("title"));
			setContentView(new LineView(this, getIntent().getIntArrayExtra("values")));
		}
	}

	/**
	 * Axes, month labels under the x axis and one point per month joined by lines.
	 */
	static class LineView extends View {
		int[] values;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		LineView(Context context, int[] values) {
			super(context);
			this.values = values;
			setBackgroundColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float pad = 60;
			float w = getWidth() - 2 * pad;
			float h = getHeight() - 2 * pad;
			// Starting max at 1 keeps the division below safe when every value is zero or the
			// array is empty; with the sample data max ends at 50.
			int max = 1;
			for (int v : values) {
				max = Math.max(max, v);
			}
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(2);
			paint.setTextSize(24);
			canvas.drawLine(pad, pad, pad, pad + h, paint);
			canvas.drawLine(pad, pad + h, pad + w, pad + h, paint);
			canvas.drawText(String.valueOf(max), 4, pad, paint);
			// Points span the plot width: twelve values give eleven gaps of w/11, and Math.max
			// keeps a single value from dividing by zero.
			float stepX = w / Math.max(1, values.length - 1);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < values.length; i++) {
				float x = pad + i * stepX;
				// Values scale against max with the y axis flipped: with max 50, a value of 25
				// lands at pad + h/2 and 50 at the top edge pad.
				float y = pad + h - h * values[i] / max;
				paint.setColor(Color.BLACK);
				canvas.drawText((i + 1) + "月", x - 12, pad + h + 30, paint);
				paint.setColor(Color.BLUE);
				canvas.drawCircle(x, y, 5, paint);
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				lastX = x;
				lastY = y;
			}
		}
	}
}
