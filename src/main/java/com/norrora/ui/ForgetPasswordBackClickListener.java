/*
 * Closes the forgot-password screen when its back control is tapped. Taps that
 * CommonUtils.isRapidClick flags as too quick are ignored.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class ForgetPasswordBackClickListener implements View.OnClickListener {
	final ForgetPasswordActivity activity;

	ForgetPasswordBackClickListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
