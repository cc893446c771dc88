/*
 * When the public option is tapped in the visibility dialog, hides the dialog and shows the
 * public-level label on the submit screen.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.R;

/**
 * Picks the public level, which is stored as archiveLevel 2.
 */
final class SubmitArchivePublicLevelClick implements android.view.View.OnClickListener {
	final SubmitArchiveActivity activity;

	SubmitArchivePublicLevelClick(SubmitArchiveActivity submitarchiveactivity) {
		activity = submitarchiveactivity;
	}

	@Override
	public final void onClick(View view) {
		// No rapid-click filter runs here, so each tap applies the choice again.
		activity.limitDialog.hide();
		activity.limitLevelText.setText(activity.getString(R.string.public_level_content));
		activity.archiveLevel = 2;
	}
}
