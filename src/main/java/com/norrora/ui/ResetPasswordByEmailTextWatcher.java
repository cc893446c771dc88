/*
 * Enables the done button only while the trimmed email field is non-blank and passes
 * StringUtils.isValidEmail, and re-checks on every edit.
 */
package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.util.StringUtils;

final class ResetPasswordByEmailTextWatcher implements TextWatcher {
	final ResetPasswordByEmailActivity activity;

	ResetPasswordByEmailTextWatcher(ResetPasswordByEmailActivity resetpasswordbyemailactivity) {
		activity = resetpasswordbyemailactivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// The field is re-read and trimmed, so leading or trailing spaces do not block an
		// otherwise valid address.
		String s = activity.emailEdit.getText().toString().trim();
		if (!StringUtils.isBlank(s) && StringUtils.isValidEmail(s)) {
			activity.titleBar.setDoneEnabled(Boolean.valueOf(true));
		} else {
			activity.titleBar.setDoneEnabled(Boolean.valueOf(false));
		}
	}
}
