/*
 * Re-checks the sign-up password on every edit, updates its icon and asks the activity to refresh
 * the submit state.
 */
package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.util.StringUtils;

/**
 * Password field of the sign-up screen: valid for 6 to 30 characters, shown green or red.
 */
final class PasswordTextWatcher implements TextWatcher {
	final RegisterActivity activity;

	PasswordTextWatcher(RegisterActivity activity) {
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
		// Reads the field itself, untrimmed, so leading and trailing spaces count toward the
		// length; for example, five letters plus a space already pass as six.
		activity.passwordValid = StringUtils.isValidPasswordLength(activity.passwordEdit.getText().toString());
		activity.passwordEdit.setCompoundDrawables(activity.passwordValid ? activity.passwordGreenGlyph
				: activity.passwordRedGlyph, null, null, null);
		activity.updateSubmitState();
	}
}
