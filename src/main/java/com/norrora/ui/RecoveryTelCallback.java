package com.norrora.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * Answer of /account/api_get_password_reset_token/: keeps the SMS code (challenge) and its key
 * (hashkey) for the reset page, then starts the resend countdown and the code expiry.
 */
final class RecoveryTelCallback extends ApiCallback {
	final RecoveryPasswordByTelActivity activity;

	RecoveryTelCallback(RecoveryPasswordByTelActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/** The request is over: hide the spinner and let the container be tapped again. */
	private void stopLoading() {
		activity.progressSpinner.setVisibility(View.GONE);
		activity.progressSpinner.clearAnimation();
		activity.resetContainer.setClickable(true);
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (!activity.destroyed) {
			stopLoading();
			// SmsResendClickListener cleared canResend; each failure sets it back so the user can
			// ask again.
			activity.canResend = true;
			Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onSuccess(JSONObject data) {
		super.onSuccess(data);
		if (activity.destroyed) {
			return;
		}
		// The spinner stops even when the answer turns out unreadable.
		stopLoading();
		try {
			// getString throws on a missing key, landing in the catch before codeSent is set.
			activity.challenge = data.getString("challenge");
			activity.hashKey = data.getString("hashkey");
			// On success canResend stays false; only the resend countdown's end allows a new
			// request.
			activity.codeSent = true;
			activity.requestSentText.setVisibility(View.VISIBLE);
			activity.smsCountdown.start();
			// Cancel then start restarts the countdown from its full length if one was already
			// running.
			activity.resendTask.cancel();
			activity.resendTask.start();
		} catch (Exception e) {
			e.printStackTrace();
			activity.canResend = true;
			Toast.makeText(activity.getApplicationContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onFailure(JSONObject data) {
		super.onFailure(data);
		if (!activity.destroyed) {
			stopLoading();
			activity.canResend = true;
			Toast.makeText(activity.getApplicationContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
		}
	}
}
