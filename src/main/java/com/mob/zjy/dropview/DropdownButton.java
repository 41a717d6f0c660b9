package com.mob.zjy.dropview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.zjy.R;

/**
 * The button above a drop-down list: shows the chosen entry's text and an arrow that points up
 * while its list is open (checked).
 */
public class DropdownButton extends LinearLayout {

	private TextView textView;
	private TextView arrow;
	private boolean checked;

	public DropdownButton(Context context) {
		this(context, null);
	}

	public DropdownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setSingleLine(true);
		arrow = new TextView(context);
		arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		// 4dp turned into pixels: at density 2.0 this gives 8, and the int cast drops any
		// fraction.
		arrow.setPadding((int) (4 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
		addView(textView);
		addView(arrow);
		if (attrs != null) {
			// Only android:text is read, and the TypedArray is recycled before its text is used.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
			CharSequence text = a.getText(0);
			a.recycle();
			if (text != null) {
				textView.setText(text);
			}
		}
		// Gives the starting grey colour and down arrow; without it the arrow would be blank.
		setChecked(false);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public CharSequence getText() {
		return textView.getText();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		// Blue comes from the app's colour resources while checked; dark grey otherwise.
		int color = checked ? getResources().getColor(R.color.blue) : Color.DKGRAY;
		textView.setTextColor(color);
		arrow.setTextColor(color);
		arrow.setText(checked ? "▲" : "▼");
	}
}
