/*
 * Re-checks the login phone and password on each text change. The Done action is enabled only when
 * both are non-blank, the phone is valid and the password length passes. It also switches the
 * password field's left icon between its normal and red forms.
 */
package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.util.StringUtils;

final class LoginAccountTextWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginAccountTextWatcher(LoginActivity activity) {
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
		String username = activity.telField.getText().toString().trim();
		String password = activity.passwordField.getText().toString().trim();
		if (!StringUtils.isBlank(username) && !StringUtils.isBlank(password) && StringUtils.isValidPhone(username)
				&& StringUtils.isValidPasswordLength(password)) {
			activity.passwordField.setCompoundDrawables(activity.passwordIcon, null, null, null);
			activity.authActionBar.setDoneEnabled(Boolean.valueOf(true));
		} else if (!StringUtils.isValidPasswordLength(password)) {
			activity.authActionBar.setDoneEnabled(Boolean.valueOf(false));
			activity.passwordField.setCompoundDrawables(activity.passwordRedIcon, null, null, null);
		} else {
			activity.authActionBar.setDoneEnabled(Boolean.valueOf(false));
		}
	}
}
