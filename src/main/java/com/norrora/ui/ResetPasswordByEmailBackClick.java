/*
 * Closes the email password-reset screen when its back control is tapped, but ignores taps that
 * CommonUtils.isRapidClick flags as too rapid.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class ResetPasswordByEmailBackClick implements android.view.View.OnClickListener {
	final ResetPasswordByEmailActivity activity;

	ResetPasswordByEmailBackClick(ResetPasswordByEmailActivity resetpasswordbyemailactivity) {
		activity = resetpasswordbyemailactivity;
	}

	@Override
	public final void onClick(View view) {
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
