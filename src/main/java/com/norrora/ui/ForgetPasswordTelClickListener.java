/*
 * Starts ResetPasswordByTelActivity from the forgot-password screen when tapped. That screen stays
 * on the back stack underneath it. Taps that CommonUtils.isRapidClick flags are dropped.
 */
package com.norrora.ui;

import android.content.Intent;
import android.view.View;

import com.norrora.util.CommonUtils;

final class ForgetPasswordTelClickListener implements View.OnClickListener {
	final ForgetPasswordActivity activity;

	ForgetPasswordTelClickListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			Intent intent = new Intent(activity, ResetPasswordByTelActivity.class);
			activity.startActivity(intent);
		}
	}
}
