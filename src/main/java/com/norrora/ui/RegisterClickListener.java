package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

/**
 * Done button of the sign-up screen (enabled once every field is valid): the typed SMS code must
 * match the one received and not have expired, then the account is created.
 */
final class RegisterClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				return;
			}
			// Order matters: isCodeCorrect is reached only once a code request was answered and
			// the code has not expired.
			if (!activity.tokenReceived || activity.codeExpired || !RegisterActivity.isCodeCorrect(activity)) {
				Toast.makeText(activity.getApplicationContext(), R.string.sms_code_error, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.titleBar.setLoading(true);
			// The password is sent untrimmed, as PasswordTextWatcher checked it; phone and
			// nickname are trimmed as their checks were.
			RegisterActivity.signup(activity, activity.telEdit.getText().toString().trim(),
					activity.nicknameEdit.getText().toString().trim(), activity.passwordEdit.getText().toString(),
					activity.getGenderCode(), activity.birthDateView.getText().toString(), activity.cityCode,
					activity.pendingToken, activity.sentCode);
		}
	}
}
