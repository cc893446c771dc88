package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Closes PrivacyPolicyActivity unless the click follows another too quickly.
 */
final class PrivacyBackClickListener implements View.OnClickListener {
	final PrivacyPolicyActivity activity;

	PrivacyBackClickListener(PrivacyPolicyActivity activity) {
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
