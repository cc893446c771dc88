/*
 * Closes the reset-password screen when its back control is tapped. Taps that
 * CommonUtils.isRapidClick flags as too quick are ignored.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class ForgetResetBackClickListener implements View.OnClickListener {
	final ForgetResetPasswordActivity activity;

	ForgetResetBackClickListener(ForgetResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
