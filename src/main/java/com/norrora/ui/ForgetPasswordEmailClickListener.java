/*
 * Starts ResetPasswordByEmailActivity from the forgot-password screen when tapped. That screen
 * stays on the back stack underneath it. Taps that CommonUtils.isRapidClick flags are dropped.
 */
package com.norrora.ui;

import android.content.Intent;
import android.view.View;

import com.norrora.util.CommonUtils;

final class ForgetPasswordEmailClickListener implements View.OnClickListener {
	final ForgetPasswordActivity activity;

	ForgetPasswordEmailClickListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			Intent intent = new Intent(activity, ResetPasswordByEmailActivity.class);
			activity.startActivity(intent);
		}
	}
}
