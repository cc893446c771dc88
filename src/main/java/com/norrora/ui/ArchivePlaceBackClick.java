/*
 * Closes the place-selection screen when its back control is tapped, but ignores taps that
 * CommonUtils.isRapidClick reports as too soon after the previous one.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class ArchivePlaceBackClick implements android.view.View.OnClickListener {
	final SelectArchivePlaceActivity activity;

	ArchivePlaceBackClick(SelectArchivePlaceActivity selectarchiveplaceactivity) {
		activity = selectarchiveplaceactivity;
	}

	@Override
	public final void onClick(View view) {
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
