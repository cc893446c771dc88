package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.util.StringUtils;

/**
 * Phone field of the sign-up screen: a well-formed number is checked with the server for being
 * unused (TelUsedCheckCallback sets telValid); any other text is marked red.
 */
final class PhoneTextWatcher implements TextWatcher {
	final RegisterActivity activity;

	PhoneTextWatcher(RegisterActivity activity) {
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
		String tel = activity.telEdit.getText().toString().trim();
		// Cleared before the check so submit stays off until TelUsedCheckCallback answers.
		activity.telValid = false;
		activity.updateSubmitState();
		if (StringUtils.isValidPhone(tel)) {
			// The glyph stays as it was until the answer sets green or red.
			RegisterActivity.checkTelExisted(activity, tel);
		} else {
			// A malformed number gets no server request and stays invalid.
			activity.telEdit.setCompoundDrawables(activity.phoneRedGlyph, null, null, null);
		}
	}
}
