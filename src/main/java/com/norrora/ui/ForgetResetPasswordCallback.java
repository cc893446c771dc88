/*
 * Handles the reply to the password reset request for ForgetResetPasswordActivity. Success hands
 * off to onResetSuccess, while network errors and failures show a toast. Every path turns off the
 * title bar's loading spinner, which the submit listener turned on.
 */
package com.norrora.ui;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class ForgetResetPasswordCallback extends ApiCallback {
	final ForgetResetPasswordActivity activity;

	ForgetResetPasswordCallback(ForgetResetPasswordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onNetworkError() {
		super.onNetworkError();
		// The reply can arrive after the activity is torn down, so the destroyed flag keeps toasts
		// and title bar updates off a dead screen.
		if (!activity.destroyed) {
			Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
			activity.titleBar.setLoading(false);
		}
	}

	@Override
	protected void onSuccess(JSONObject data) {
		super.onSuccess(data);
		// If onResetSuccess throws, the catch shows the request error toast and still clears the
		// spinner.
		try {
			if (!activity.destroyed) {
				ForgetResetPasswordActivity.onResetSuccess(activity);
				activity.titleBar.setLoading(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
			activity.titleBar.setLoading(false);
		}
	}

	@Override
	protected void onFailure(JSONObject data) {
		super.onFailure(data);
		if (!activity.destroyed) {
			Toast.makeText(activity.getApplicationContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
			activity.titleBar.setLoading(false);
		}
	}
}
