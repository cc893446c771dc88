package com.norrora.ui;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

/**
 * "Send code" container of the SMS recovery screen: asks for a code when no countdown is running
 * (canResend), and shows the spinner until RecoveryTelCallback answers.
 */
final class SmsResendClickListener implements View.OnClickListener {
	final RecoveryPasswordByTelActivity activity;

	SmsResendClickListener(RecoveryPasswordByTelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick() && activity.canResend && NetworkUtils.isNetworkAvailable(activity)) {
			// Cleared before the request so taps during it are ignored; RecoveryTelCallback sets
			// it again on failure.
			activity.canResend = false;
			activity.resetContainer.setClickable(false);
			activity.progressSpinner.setVisibility(View.VISIBLE);
			RecoveryPasswordByTelActivity.requestResetToken(activity);
		}
	}
}
