package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Closes the e-mail recovery screen unless the click follows another too quickly.
 */
final class RecoveryEmailBackClickListener implements View.OnClickListener {
	final RecoveryPasswordByEmailActivity activity;

	RecoveryEmailBackClickListener(RecoveryPasswordByEmailActivity activity) {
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
