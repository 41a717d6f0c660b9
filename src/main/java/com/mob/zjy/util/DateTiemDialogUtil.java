/*
 * Builds a date-and-time picker dialog whose positive button writes the chosen moment into an
 * EditText. Both pickers report to this object, and every change ends in onDateChanged. That
 * method ignores its arguments, rebuilds dateTime from the two pickers, and retitles the dialog
 * once ad is assigned. dateTime is the state that the title and the button share.
 */
package com.mob.zjy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.mob.zjy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date and time picker dialog. It starts at initDateTime ("yyyy-MM-dd HH:mm"; empty or unreadable
 * means now), shows the chosen value as its title, and "设置" writes it as "yyyy-MM-dd HH:mm" into
 * the given field.
 */
public class DateTiemDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	private Activity activity;
	private String initDateTime;
	private AlertDialog ad;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private String dateTime;
	/**
	 * One pattern both parses initDateTime and formats dateTime, so text written into the field
	 * can be passed back as the next starting value.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public DateTiemDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_date_time, null);
		datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		Calendar calendar = Calendar.getInstance();
		// A null, empty or unparsable start value leaves calendar at the current time.
		if (initDateTime != null && initDateTime.length() > 0) {
			try {
				calendar.setTime(format.parse(initDateTime));
			} catch (ParseException e) {
				// not a date: start at now
			}
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		// Fills dateTime before the builder reads it for the title; ad is still null here, so no
		// retitling happens yet.
		onDateChanged(null, 0, 0, 0);
		ad = new AlertDialog.Builder(activity)
				.setTitle(dateTime)
				.setView(view)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Re-reads both pickers so the field gets exactly what they show at the
						// moment of the click.
						onDateChanged(null, 0, 0, 0);
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton("取消", null)
				.show();
		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	/** Reads both pickers into dateTime and shows it as the title. */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Calendar and DatePicker both count months from 0, so getMonth passes straight through;
		// seconds are zeroed, and the pattern omits them anyway.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		dateTime = format.format(calendar.getTime());
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}
}
