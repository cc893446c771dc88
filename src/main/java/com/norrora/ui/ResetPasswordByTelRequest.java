/*
 * Handles the reply to the phone-number lookup in the password-reset flow. On success it opens
 * RecoveryPasswordByTelActivity and passes the number, the avatar and the profile. On a failure or
 * a network error it clears loading and shows a toast. The normal paths check destroyed first.
 */
package com.norrora.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ResetPasswordByTelRequest extends ApiCallback {
	final ResetPasswordByTelActivity activity;

	ResetPasswordByTelRequest(ResetPasswordByTelActivity resetpasswordbytelactivity, Context context) {
		super(context);
		activity = resetpasswordbytelactivity;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (!activity.destroyed) {
			Toast.makeText(activity.getApplicationContext(), R.string.network_error, android.widget.Toast.LENGTH_SHORT).show();
			activity.authActionBar.setLoading(false);
		}
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			if (!activity.destroyed) {
				Intent intent = new Intent();
				// tel is the trimmed number that the submit handler stored on the activity.
				intent.putExtra("tel", activity.tel);
				// A missing user_avatar or user_profile throws here, so no screen starts and the
				// catch turns loading off.
				intent.putExtra("avatar", result.getString("user_avatar"));
				intent.putExtra("profile", result.getString("user_profile"));
				intent.setClass(activity, RecoveryPasswordByTelActivity.class);
				activity.startActivity(intent);
				activity.authActionBar.setLoading(false);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			activity.authActionBar.setLoading(false);
		}
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
		if (!activity.destroyed) {
			activity.authActionBar.setLoading(false);
			Toast.makeText(activity.getApplicationContext(), R.string.verify_tel_not_found, android.widget.Toast.LENGTH_SHORT).show();
		}
	}
}
