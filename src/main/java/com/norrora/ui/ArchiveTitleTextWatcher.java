/*
 * Keeps the action bar's done button enabled only while the title field holds text that is not
 * blank after trimming.
 */
package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.util.StringUtils;

final class ArchiveTitleTextWatcher implements TextWatcher {
	final SelectArchiveTitleActivity activity;

	ArchiveTitleTextWatcher(SelectArchiveTitleActivity selectarchivetitleactivity) {
		activity = selectarchivetitleactivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// The text is read again from the view rather than from charsequence. A field made only of
		// spaces trims to blank and disables done.
		if (!StringUtils.isBlank(activity.titleEdit.getText().toString().trim())) {
			activity.actionBar.setDoneEnabled(Boolean.valueOf(true));
		} else {
			activity.actionBar.setDoneEnabled(Boolean.valueOf(false));
		}
	}
}
