/*
 * Settings-screen click handler that starts FeedbackActivity, building the intent from the
 * fragment's context and launching it through the fragment; taps flagged by isRapidClick are
 * ignored.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.view.View;

import com.norrora.ui.FeedbackActivity;
import com.norrora.util.CommonUtils;

final class FeedbackClickListener implements
		View.OnClickListener {
	FeedbackClickListener(SettingsFragment _owner) {
		owner = _owner;
	}

	final SettingsFragment	owner;

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}

		Intent intent = new Intent(owner.context, FeedbackActivity.class);
		owner.startActivity(intent);

	}
}
