/*
 * Keeps the done button of the SMS recovery screen in step with the code field, re-checking it on
 * every keystroke.
 */
package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.util.StringUtils;

/**
 * Enables the next button of the SMS recovery screen once a code is typed.
 */
final class VerifyCodeWatcher implements TextWatcher {
	final RecoveryPasswordByTelActivity activity;

	VerifyCodeWatcher(RecoveryPasswordByTelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is trimmed before the check, so a field of spaces only leaves the button
		// disabled.
		activity.authActionBar.setDoneEnabled(Boolean.valueOf(!StringUtils.isBlank(activity.codeEditText.getText().toString().trim())));
	}
}
