/*
 * Settings-screen click handler that starts PrivacyPolicyActivity with an explicit intent built
 * from the fragment's context, ignoring taps flagged by isRapidClick.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.view.View;

import com.norrora.ui.PrivacyPolicyActivity;
import com.norrora.util.CommonUtils;

final class PrivacyPolicyClickListener implements
		View.OnClickListener {
	PrivacyPolicyClickListener(SettingsFragment _owner) {
		owner = _owner;
	}

	final SettingsFragment	owner;

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		Intent intent = new Intent(owner.context,
				PrivacyPolicyActivity.class);
		owner.startActivity(intent);

	}
}
