package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.util.CommonUtils;

/**
 * Next button of the SMS recovery screen: the typed code must be the one sent (challenge) and not
 * have expired; then the new-password page opens.
 */
final class VerifyCodeSubmitClickListener implements View.OnClickListener {
	final RecoveryPasswordByTelActivity activity;

	VerifyCodeSubmitClickListener(RecoveryPasswordByTelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// codeSent is tested first so challenge is compared only after a code was received; it
			// also goes false after 280 seconds.
			if (activity.codeSent && activity.challenge.equals(activity.codeEditText.getText().toString().trim())) {
				// Set before the reset page opens.
				activity.verified = true;
				RecoveryPasswordByTelActivity.openResetPassword(activity);
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.sms_code_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
