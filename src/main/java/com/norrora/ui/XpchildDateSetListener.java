/*
 * Forwards the date picked in a DatePickerDialog to XpchildSettingActivity.updateBirthDate. The
 * month arrives zero-based, so January is 0.
 */
package com.norrora.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class XpchildDateSetListener implements DatePickerDialog.OnDateSetListener {
	final XpchildSettingActivity activity;

	public XpchildDateSetListener(XpchildSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
		XpchildSettingActivity.updateBirthDate(activity, year, month, day);
	}
}
