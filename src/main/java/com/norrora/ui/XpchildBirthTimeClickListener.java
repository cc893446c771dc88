/*
 * Opens a 24-hour time picker for the child's birth time. It is seeded with the hour and minute
 * that DateUtils.parseDateTime reads from userProfile.getLanguage(), or with the current time when
 * that gives nothing. The chosen time goes through XpchildTimeSetListener to
 * XpchildSettingActivity.updateBirthTime.
 */
package com.norrora.ui;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.util.CommonUtils;
import com.norrora.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

final class XpchildBirthTimeClickListener implements View.OnClickListener {
	final XpchildSettingActivity activity;

	XpchildBirthTimeClickListener(XpchildSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// When the birth date still shows "0000-00-00", a long warning toast appears first,
			// but the picker opens anyway.
			if (activity.birthDateView.getText().toString().equals("0000-00-00")) {
				Toast.makeText(activity, activity.getString(R.string.warning_setting_birthday_date), Toast.LENGTH_LONG)
						.show();
			}
			// 取已保存的时间作为timePicker的初始值，没有则用当前时间
			Date initialTime = null;
			try {
				initialTime = DateUtils.parseDateTime(activity.userProfile.getLanguage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both a parse exception and a null result end here, so the picker always has a
			// starting time.
			if (initialTime == null) {
				initialTime = new Date(System.currentTimeMillis());
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(initialTime);

			// 实例化一个TimePickerDialog的对象
			TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new XpchildTimeSetListener(activity),
					calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
			// 弹出对话框
			timePickerDialog.show();
		}
	}
}
