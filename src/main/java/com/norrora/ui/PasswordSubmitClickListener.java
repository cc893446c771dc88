/*
 * Checks the change-password form in a fixed order (rapid click, network, blank fields, length,
 * match); the first check that fails shows its toast and stops, and only a form that passes them
 * all starts the request.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

/**
 * Done button of the change-password screen: all three fields filled, the new password 6 to 30
 * characters and typed twice the same, then the change is sent.
 */
final class PasswordSubmitClickListener implements View.OnClickListener {
	final PasswordSettingActivity activity;

	PasswordSubmitClickListener(PasswordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// With no network the click ends here, with no toast from this listener.
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				return;
			}
			// oldPassword and pendingPassword are written before any check, so they keep the
			// trimmed text even when a check fails.
			activity.oldPassword = activity.currentPasswordField.getText().toString().trim();
			activity.pendingPassword = activity.newPasswordField.getText().toString().trim();
			String confirmPassword = activity.confirmPasswordField.getText().toString().trim();
			if (StringUtils.isBlank(activity.oldPassword) || StringUtils.isBlank(activity.pendingPassword)
					|| StringUtils.isBlank(confirmPassword)) {
				Toast.makeText(activity.getApplicationContext(), R.string.password_not_null, Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.isValidPasswordLength(activity.pendingPassword)) {
				Toast.makeText(activity.getApplicationContext(), R.string.password_length, Toast.LENGTH_SHORT).show();
			} else if (!activity.pendingPassword.equals(confirmPassword)) {
				Toast.makeText(activity.getApplicationContext(), R.string.passwords_do_not_match, Toast.LENGTH_SHORT).show();
			} else {
				// newPassword is what PasswordSaveCallback stores in the profile on success, so it
				// is only set once every check has passed.
				activity.newPassword = activity.pendingPassword;
				// PasswordSaveCallback turns loading off again on each of its answers while the
				// screen is alive.
				activity.authActionBar.setLoading(true);
				PasswordSettingActivity.resetPassword(activity);
			}
		}
	}
}
