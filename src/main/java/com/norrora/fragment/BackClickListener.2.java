package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Submits the archive first, then tells the host to go back.
 */
final class BackClickListener implements
		View.OnClickListener {
	BackClickListener(SettingsFragment _owner) {
		owner = _owner;
	}

	final SettingsFragment	owner;

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		owner.tabHost.submitArchive();
		if (owner.actionListener != null) {
			owner.actionListener.onAction();
		}

	}
}
