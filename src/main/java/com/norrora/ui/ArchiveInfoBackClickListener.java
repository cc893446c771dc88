/*
 * Closes the archive info screen when its back control is tapped. Taps that
 * CommonUtils.isRapidClick flags as too quick are ignored.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class ArchiveInfoBackClickListener implements View.OnClickListener {
	final XphArchiveInfoActivity activity;

	ArchiveInfoBackClickListener(XphArchiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
