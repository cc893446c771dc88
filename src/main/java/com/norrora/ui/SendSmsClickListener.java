package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

/**
 * "Send code" link of the sign-up screen: asks the server to send the SMS code to a well-formed
 * number. The link stays disabled until CaptchaRequestCallback answers (and, after a send, until
 * ResendCodeTimer ends).
 */
final class SendSmsClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	SendSmsClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick() && activity.codeSendable) {
			// A malformed number leaves codeSendable true, so the link stays usable.
			if (!StringUtils.isValidPhone(activity.telEdit.getText().toString())) {
				Toast.makeText(activity.getApplicationContext(), R.string.tel_format_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// Both are cleared before the request so a second tap cannot send another SMS while it
			// runs.
			activity.codeSendable = false;
			activity.sendCodesView.setClickable(false);
			RegisterActivity.requestRegisterToken(activity);
		}
	}
}
