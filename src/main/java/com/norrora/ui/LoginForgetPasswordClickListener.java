/*
 * Opens ForgetPasswordActivity from the login screen when tapped. The login screen stays
 * underneath it. Taps that CommonUtils.isRapidClick flags are ignored.
 */
package com.norrora.ui;

import android.content.Intent;
import android.view.View;

import com.norrora.util.CommonUtils;

final class LoginForgetPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginForgetPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			Intent intent = new Intent(activity, ForgetPasswordActivity.class);
			activity.startActivity(intent);
		}
	}
}
