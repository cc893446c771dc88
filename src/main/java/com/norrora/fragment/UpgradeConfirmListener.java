/*
 * Positive-button handler of the upgrade dialog; it starts the APK download through the fragment's
 * downloadUpdate.
 */
package com.norrora.fragment;

import android.content.DialogInterface;

final class UpgradeConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	UpgradeConfirmListener(SettingsFragment _owner) {
		owner = _owner;
	}

	final SettingsFragment	owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.downloadUpdate();
	}
}
