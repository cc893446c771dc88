/*
 * Opens a date picker preset to today, but only once at least one photo has been picked, and sends
 * the chosen date back to the writing fragment through DateSetListener.
 */
package com.norrora.fragment;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.util.BitmapUtils;
import com.norrora.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;

final class DatePickerClickListener implements View.OnClickListener {

	final WriteFragment fragment;

	DatePickerClickListener(WriteFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void onClick(View view) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		// Picked photos live in the shared static BitmapUtils.tempFiles list; with none picked the
		// user is warned and no dialog opens.
		if (BitmapUtils.tempFiles.size() == 0) {
			Toast.makeText(fragment.activity, R.string.first_select_photo_warning, Toast.LENGTH_LONG).show();
		} else {
			Date date = new Date(System.currentTimeMillis());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					fragment.context,
					new DateSetListener(fragment),
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
		}
	}
}
