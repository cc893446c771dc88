/*
 * Enables the title bar's done button only while the feedback field holds text that is not blank
 * after trimming, and re-checks on every edit.
 */
package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.util.StringUtils;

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
		// The text is read from the view itself. Input made only of spaces, such as "  ", counts
		// as blank and disables done.
		if (!StringUtils.isBlank(activity.feedbackEdit.getText().toString().trim())) {
			activity.titleBar.setDoneEnabled(Boolean.valueOf(true));
		} else {
			activity.titleBar.setDoneEnabled(Boolean.valueOf(false));
		}
	}
}
