/*
 * Closes the phone password-reset screen when its back control is tapped, but ignores taps that
 * CommonUtils.isRapidClick flags as too rapid.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class ResetPasswordByTelBackClick implements android.view.View.OnClickListener {
	final ResetPasswordByTelActivity activity;

	ResetPasswordByTelBackClick(ResetPasswordByTelActivity resetpasswordbytelactivity) {
		activity = resetpasswordbytelactivity;
	}

	@Override
	public final void onClick(View view) {
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
