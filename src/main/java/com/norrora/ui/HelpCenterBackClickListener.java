package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Closes the help center screen. Taps that isRapidClick() flags are dropped.
 */
final class HelpCenterBackClickListener implements View.OnClickListener {
	final XphHelpCenterActivity activity;

	HelpCenterBackClickListener(XphHelpCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
