/*
 * Draws a vertical letter index and turns the finger's vertical position into one of its letters.
 * onTouchEvent maps y to an index, stores it in touchedIndex and redraws. onDraw then reads
 * touchedIndex to shade the bar and colour the touched letter.
 */
package com.mob.zjy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z side index: "#" and the letters A-Z top to bottom. Touching or sliding over a letter tells
 * the listener that letter (isTouched true); lifting the finger tells it once more with false.
 */
public class SlideBar extends View {

	public interface OnTouchLetterChangeListenner {
		void onTouchLetterChange(boolean isTouched, String letter);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	private OnTouchLetterChangeListenner listenner;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no finger is down; onDraw checks it before shading.
	 */
	private int touchedIndex = -1;

	public SlideBar(Context context) {
		super(context);
	}

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
		this.listenner = listenner;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touchedIndex >= 0) {
			canvas.drawColor(0x22000000);
		}
		float slot = getHeight() / (float) LETTERS.length;
		// Each letter gets an equal slot; the text takes 80% of the slot height or of the width,
		// whichever is smaller, so it fits both ways.
		paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touchedIndex ? Color.BLUE : Color.DKGRAY);
			// The baseline sits 80% down the slot so the glyph body lies inside it.
			canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + slot * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A 540 px bar has 27 slots of 20 px; y = 110 gives 110 / 540 * 27 = 5.5, so index 5,
		// letter E. Fingers above or below the bar clamp to the ends.
		int index = getHeight() <= 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Reports only when the letter changes, so sliding within one slot calls the listener
			// once.
			if (index != touchedIndex) {
				touchedIndex = index;
				invalidate();
				if (listenner != null) {
					listenner.onTouchLetterChange(true, LETTERS[index]);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touchedIndex >= 0 && listenner != null) {
				listenner.onTouchLetterChange(false, LETTERS[touchedIndex]);
			}
			touchedIndex = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
