/*
 * A click listener that shows a date picker set to the current year, month and day, unless
 * CommonUtils.isRapidClick throttles the click, and hands the picked date to
 * RegisterActivity.setBirthDate.
 */
package com.norrora.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.norrora.util.CommonUtils;

import java.util.Calendar;

/**
 * Opens a date picker on today's date; the picked date becomes the child's birth date.
 */
final class BirthdayClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	BirthdayClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			Calendar calendar = Calendar.getInstance();
			new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int day) {
					// The picker's month is zero-based, as in Calendar (January is 0), and is
					// passed on unchanged.
					RegisterActivity.setBirthDate(activity, year, month, day);
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		}
	}
}
