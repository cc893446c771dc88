/*
 * Enables the done button only when the trimmed phone field is exactly 11 characters long. Any
 * other length, blank included, disables it.
 */
package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.util.StringUtils;

final class ResetPasswordByTelTextWatcher implements TextWatcher {
	final ResetPasswordByTelActivity activity;

	ResetPasswordByTelTextWatcher(ResetPasswordByTelActivity resetpasswordbytelactivity) {
		activity = resetpasswordbytelactivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		String s = activity.telEdit.getText().toString().trim();
		if (!StringUtils.isBlank(s)) {
			// Only the length is checked here, and the format is checked on submit. For example,
			// "12345678901" has 11 characters and enables done. Inner spaces count toward the
			// length, because trim only strips the ends.
			if (s.length() == 11) {
				activity.authActionBar.setDoneEnabled(Boolean.valueOf(true));
			} else {
				activity.authActionBar.setDoneEnabled(Boolean.valueOf(false));
			}
		} else {
			activity.authActionBar.setDoneEnabled(Boolean.valueOf(false));
		}
	}
}
