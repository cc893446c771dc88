/*
 * When the top option is tapped in the visibility dialog, hides the dialog and shows the top-level
 * label on the submit screen.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.R;

/**
 * Picks the top level, which is stored as archiveLevel 0.
 */
final class SubmitArchiveTopLevelClick implements android.view.View.OnClickListener {
	final SubmitArchiveActivity activity;

	SubmitArchiveTopLevelClick(SubmitArchiveActivity submitarchiveactivity) {
		activity = submitarchiveactivity;
	}

	@Override
	public final void onClick(View view) {
		// No rapid-click filter runs here, so each tap applies the choice again.
		activity.limitDialog.hide();
		activity.limitLevelText.setText(activity.getString(R.string.top_level_content));
		activity.archiveLevel = 0;
	}
}
