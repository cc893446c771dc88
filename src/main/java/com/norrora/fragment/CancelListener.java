/*
 * Negative-button handler of the upgrade dialog; onClick does nothing, so the dialog simply closes
 * as alert buttons do by default.
 */
package com.norrora.fragment;

import android.content.DialogInterface;

final class CancelListener implements
		android.content.DialogInterface.OnClickListener {
	CancelListener(SettingsFragment _owner) {
		owner = _owner;
	}

	final SettingsFragment	owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
