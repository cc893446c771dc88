/*
 * Keeps the Done button of the reset-password screen in step with the new and confirm password
 * fields. Both fields are re-checked on each text change this watcher receives. Done is enabled
 * only when both are non-blank, equal, and 6 to 30 characters long.
 */
package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.util.StringUtils;

final class ForgetResetPasswordTextWatcher implements TextWatcher {
	final ForgetResetPasswordActivity activity;

	ForgetResetPasswordTextWatcher(ForgetResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Both fields are read, whichever one changed, and trimmed, so leading and trailing spaces
		// never count toward matching or length.
		final String password = activity.newPasswordEdit.getText().toString().trim();
		final String confirmPassword = activity.confirmPasswordEdit.getText().toString().trim();
		if (!StringUtils.isBlank(password) && !StringUtils.isBlank(confirmPassword)) {
			if (password.equals(confirmPassword)) {
				// Length is measured after trimming. For example, "  ab12  " counts 4 and fails,
				// while "abc123" counts 6 and passes.
				if (password.length() >= 6 && password.length() <= 30) {
					activity.titleBar.setDoneEnabled(Boolean.valueOf(true));
				} else {
					activity.titleBar.setDoneEnabled(Boolean.valueOf(false));
					// This toast fires on every change while the two entries match but stay out of
					// range, so it can repeat as the user types.
					Toast.makeText(activity.getApplicationContext(), R.string.password_length, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				activity.titleBar.setDoneEnabled(Boolean.valueOf(false));
			}
		} else {
			activity.titleBar.setDoneEnabled(Boolean.valueOf(false));
		}
	}
}
