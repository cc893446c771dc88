package com.norrora.ui;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

/**
 * "Send mail" container of the e-mail recovery screen: asks the server to mail the reset link,
 * with the spinner shown until RecoveryEmailCallback answers.
 */
final class RecoveryEmailSendClickListener implements View.OnClickListener {
	final RecoveryPasswordByEmailActivity activity;

	RecoveryEmailSendClickListener(RecoveryPasswordByEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick() && NetworkUtils.isNetworkAvailable(activity)) {
			// Made unclickable before the request so a second tap sends no second mail;
			// RecoveryEmailCallback restores it on every outcome.
			activity.resetContainer.setClickable(false);
			activity.progressSpinner.setVisibility(View.VISIBLE);
			RecoveryPasswordByEmailActivity.sendResetEmail(activity);
		}
	}
}
