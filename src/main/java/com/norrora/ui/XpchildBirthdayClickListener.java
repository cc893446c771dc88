/*
 * Opens a date picker for the child's birth date. It is seeded from the saved value parsed by
 * DateUtils.parseDateTime, or from today when parsing throws or gives null. The pick is passed on
 * through XpchildDateSetListener.
 */
package com.norrora.ui;

import android.app.DatePickerDialog;
import android.view.View;

import com.norrora.util.CommonUtils;
import com.norrora.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

final class XpchildBirthdayClickListener implements View.OnClickListener {
	final XpchildSettingActivity activity;

	XpchildBirthdayClickListener(XpchildSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// 取已保存的日期作为datepicker的初始值，没有则用当前时间
			Date initialTime = null;
			try {
				initialTime = DateUtils.parseDateTime(activity.userProfile.getLanguage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (initialTime == null) {
				initialTime = new Date(System.currentTimeMillis());
			}
			// Calendar months run from 0 to 11, which is the range DatePickerDialog expects, so no
			// shift is needed. March is passed as 2.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(initialTime);

			// 实例化一个DatePickerDialog的对象
			DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new XpchildDateSetListener(activity),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			// 弹出对话框
			datePickerDialog.show();
		}
	}
}
