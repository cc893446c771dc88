/*
 * Watches login input and colors the phone field's left icon green when the trimmed phone is
 * non-blank and valid, or red otherwise.
 */
package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.util.StringUtils;

final class LoginPasswordTextWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginPasswordTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		activity.passwordField.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Only the phone field is read, so the password's content never changes this icon.
		String username = activity.telField.getText().toString().trim();
		if (!StringUtils.isBlank(username) && (StringUtils.isValidPhone(username))) {
			activity.telField.setCompoundDrawables(activity.phoneGreenIcon, null, null, null);
		} else {
			activity.telField.setCompoundDrawables(activity.phoneRedIcon, null, null, null);
		}
	}
}
