package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.util.StringUtil;

/**
 * Enables confirm only while the trimmed feedback text is non-empty.
 */
final class FeedbackTextWatcher implements TextWatcher {
	final FeedbackActivity activity;

	FeedbackTextWatcher(FeedbackActivity feedbackactivity) {
		activity = feedbackactivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		if (!StringUtil.isEmpty(activity.feedbackEdit.getText().toString().trim())) {
			activity.titleBar.setConfirmEnabled(Boolean.valueOf(true));
		} else {
			activity.titleBar.setConfirmEnabled(Boolean.valueOf(false));
		}
	}
}
