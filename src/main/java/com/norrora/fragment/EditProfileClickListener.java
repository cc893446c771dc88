/*
 * Profile-screen click handler that ignores rapid repeat taps and otherwise asks
 * MyselfProfileFragment to open its settings.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class EditProfileClickListener implements
		View.OnClickListener {
	EditProfileClickListener(MyselfProfileFragment _owner) {
		owner = _owner;
	}

	final MyselfProfileFragment	owner;

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		owner.openSettings();
	}

}
