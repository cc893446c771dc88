/*
 * Handles the reply to the email lookup in the password-reset flow. On success it opens
 * RecoveryPasswordByEmailActivity and passes the account's avatar, its profile and the entered
 * email. On a failure or a network error it clears loading and shows a toast. The normal paths
 * check destroyed first, so they skip the screen once it is gone.
 */
package com.norrora.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ResetPasswordByEmailRequest extends ApiCallback {
	final ResetPasswordByEmailActivity activity;

	ResetPasswordByEmailRequest(ResetPasswordByEmailActivity resetpasswordbyemailactivity, Context context) {
		super(context);
		activity = resetpasswordbyemailactivity;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (!activity.destroyed) {
			Toast.makeText(activity.getApplicationContext(), R.string.network_error, android.widget.Toast.LENGTH_SHORT).show();
			activity.titleBar.setLoading(false);
		}
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			if (!activity.destroyed) {
				Intent intent = new Intent();
				// If user_avatar or user_profile is missing, getString throws before the next
				// screen starts, and the catch turns loading off.
				intent.putExtra("avatar", result.getString("user_avatar"));
				intent.putExtra("profile", result.getString("user_profile"));
				// This is the trimmed address that the submit handler stored on the activity.
				intent.putExtra("email", activity.email);
				intent.setClass(activity, RecoveryPasswordByEmailActivity.class);
				activity.startActivity(intent);
				activity.titleBar.setLoading(false);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			activity.titleBar.setLoading(false);
		}
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
		if (!activity.destroyed) {
			activity.titleBar.setLoading(false);
			Toast.makeText(activity.getApplicationContext(), R.string.verify_email_not_found, android.widget.Toast.LENGTH_SHORT).show();
		}
	}
}
