/*
 * Passes the date picked in the dialog straight to the writing fragment's setDate, with the month
 * still zero-based as DatePicker reports it (0 is January).
 */
package com.norrora.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final WriteFragment fragment;

	public DateSetListener(WriteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		fragment.setDate(year, monthOfYear, dayOfMonth);
	}
}
