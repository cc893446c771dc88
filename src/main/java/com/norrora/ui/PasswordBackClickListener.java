/*
 * Back control of the password-change screen: a click ends the activity and sets no result of its
 * own.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Closes PasswordSettingActivity unless the click follows another too quickly.
 */
final class PasswordBackClickListener implements View.OnClickListener {
	final PasswordSettingActivity activity;

	PasswordBackClickListener(PasswordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
