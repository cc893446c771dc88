package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.norrora.util.StringUtils;

/**
 * Nickname field of the sign-up screen: each non-blank text is checked with the server for being
 * unused (UsernameCheckCallback sets nicknameValid) while the spinner turns.
 */
final class NicknameTextWatcher implements TextWatcher {
	final RegisterActivity activity;

	NicknameTextWatcher(RegisterActivity activity) {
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
		// The field is read and trimmed, so surrounding spaces never reach the server check.
		String nickname = activity.nicknameEdit.getText().toString().trim();
		// Cleared first so submit stays off while the check runs; only UsernameCheckCallback sets
		// it true.
		activity.nicknameValid = false;
		activity.updateSubmitState();
		if (!StringUtils.isBlank(nickname)) {
			activity.usernameSpinner.setVisibility(View.VISIBLE);
			RegisterActivity.checkNicknameExisted(activity, nickname);
		} else {
			// Blank text gets no server request and nicknameValid stays false.
			activity.nicknameEdit.setCompoundDrawables(activity.usernameRedGlyph, null, null, null);
		}
	}
}
