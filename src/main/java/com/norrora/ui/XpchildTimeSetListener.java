/*
 * Forwards the hour and minute picked in a TimePickerDialog to
 * XpchildSettingActivity.updateBirthTime. The hour is on the 24-hour clock, 0 to 23, as the dialog
 * was opened in 24-hour mode.
 */
package com.norrora.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class XpchildTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final XpchildSettingActivity activity;

	public XpchildTimeSetListener(XpchildSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker timePicker, int hours, int minutes) {
		XpchildSettingActivity.updateBirthTime(activity, hours, minutes);
	}
}
