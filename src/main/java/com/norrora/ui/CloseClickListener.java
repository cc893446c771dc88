package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Back button of the sign-up screen: closes it unless the click follows another too quickly.
 */
final class CloseClickListener implements View.OnClickListener {
	/**
	 * The screen this button closes.
	 */
	final RegisterActivity activity;

	CloseClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A tap too soon after the last one is dropped; nothing retries it.
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
