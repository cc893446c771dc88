/*
 * Closes the title-selection screen when its back control is tapped, but ignores taps that
 * CommonUtils.isRapidClick flags as too rapid.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class ArchiveTitleBackClick implements android.view.View.OnClickListener {
	final SelectArchiveTitleActivity activity;

	ArchiveTitleBackClick(SelectArchiveTitleActivity selectarchivetitleactivity) {
		activity = selectarchivetitleactivity;
	}

	@Override
	public final void onClick(View view) {
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
