/*
 * Rows are plain TextViews stacked in a vertical LinearLayout on a white background. bind must run
 * before any tap, because the click handlers use the button and container it stores. items and
 * rowViews are parallel lists, so row i shows items.get(i), and markCurrent depends on that to
 * colour only the selected row blue. The selection is kept by object identity, so two entries with
 * equal text or id still count as different.
 */
package com.mob.zjy.dropview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mob.zjy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down list of one DropdownButton. bind() fills it with entries and selects one; a tap on
 * the button asks the Container to show or hide the list; a tap on an entry selects it, shows its
 * text on the button, hides the list and, when the selection changed, tells the Container.
 */
public class DropdownListView extends ScrollView {

	/**
	 * The host decides what showing and hiding mean; this view only calls into it.
	 */
	public interface Container {
		void show(DropdownListView listView);

		void hide();

		void onSelectionChanged(DropdownListView view);
	}

	public DropdownButton button;
	/**
	 * Null when bind got an index outside the list, such as -1; then no row is marked and the
	 * button keeps its old text.
	 */
	public DropdownItemObject current;

	private Container container;
	private LinearLayout rows;
	/**
	 * bind swaps in the caller's list itself, so later changes to that list are seen here without
	 * rebuilding the rows.
	 */
	private List<DropdownItemObject> items = new ArrayList<DropdownItemObject>();
	private List<TextView> rowViews = new ArrayList<TextView>();

	public DropdownListView(Context context) {
		this(context, null);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.setBackgroundColor(Color.WHITE);
		addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Shows the entries, selects the one at selectedIndex and ties the list to its button. */
	public void bind(List<DropdownItemObject> list, DropdownButton button, Container container, int selectedIndex) {
		this.button = button;
		this.container = container;
		this.items = list;
		// With three entries, indexes 0 to 2 pick an entry, while 3 or -1 leave current null.
		current = selectedIndex >= 0 && selectedIndex < list.size() ? list.get(selectedIndex) : null;
		if (current != null) {
			button.setText(current.text);
		}
		// Clears rows from an earlier bind so rebinding does not leave duplicate rows.
		rows.removeAllViews();
		rowViews.clear();
		float density = getResources().getDisplayMetrics().density;
		for (final DropdownItemObject item : list) {
			TextView row = new TextView(getContext());
			row.setText(item.text);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// 16dp at the sides and 12dp above and below; at density 3.0 that is 48 and 36 pixels.
			row.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(item);
				}
			});
			rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			rowViews.add(row);
		}
		markCurrent();
		// Replaces any earlier click listener, so a button drives only the last list bound to it.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's checked flag serves as the open state. This class never calls
				// setChecked, so the toggle works only if the Container updates the flag in show
				// and hide.
				if (DropdownListView.this.button.isChecked()) {
					DropdownListView.this.container.hide();
				} else {
					DropdownListView.this.container.show(DropdownListView.this);
				}
			}
		});
	}

	private void select(DropdownItemObject item) {
		// Compared by reference: tapping the row that is already selected still closes the list
		// but sends no change.
		boolean changed = item != current;
		current = item;
		button.setText(item.text);
		markCurrent();
		// The list is hidden before the change is reported, so the Container handles it with the
		// list already closed.
		container.hide();
		if (changed) {
			container.onSelectionChanged(this);
		}
	}

	private void markCurrent() {
		for (int i = 0; i < rowViews.size(); i++) {
			// Assumes items and rowViews match in size and order, as bind builds them.
			rowViews.get(i).setTextColor(items.get(i) == current ? getResources().getColor(R.color.blue) : Color.DKGRAY);
		}
	}
}
