/*
 * Closes the login screen when its back control is tapped. Taps flagged by
 * CommonUtils.isRapidClick are ignored.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class LoginBackClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginBackClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
