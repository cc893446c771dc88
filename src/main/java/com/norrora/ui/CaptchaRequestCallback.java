/*
 * Updates RegisterActivity fields from the code-request answer. Every outcome sets codeSendable
 * back to true so another code can be asked for. The error paths also make sendCodesView clickable
 * again and show a toast.
 */
package com.norrora.ui;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * Answer of /account/api_get_register_token/: keeps the SMS code (challenge) and its key
 * (hashkey) for the sign-up, then starts the resend countdown and the code expiry.
 */
final class CaptchaRequestCallback extends ApiCallback {
	final RegisterActivity activity;

	CaptchaRequestCallback(RegisterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		activity.codeSendable = true;
		activity.sendCodesView.setClickable(true);
		Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onSuccess(JSONObject data) {
		super.onSuccess(data);
		try {
			// If either key is missing, getString throws and the catch path runs, and sentCode may
			// already be set while pendingToken is not.
			activity.sentCode = data.getString("challenge");
			activity.pendingToken = data.getString("hashkey");
			RegisterActivity.markTokenReceived(activity);
			activity.codeExpired = false;
			activity.stateHelper.start();
			// Cancelling first makes tosHelper run again from its full length if an earlier code
			// left it running.
			activity.tosHelper.cancel();
			activity.tosHelper.start();
		} catch (Exception e) {
			e.printStackTrace();
			activity.sendCodesView.setClickable(true);
			Toast.makeText(activity.getApplicationContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
		}
		activity.codeSendable = true;
	}

	@Override
	protected final void onFailure(JSONObject data) {
		super.onFailure(data);
		activity.codeSendable = true;
		activity.sendCodesView.setClickable(true);
		// A flag of -3 shows tel_have_existed. Any other flag, or none (optInt then gives 0),
		// shows request_error.
		Toast.makeText(activity.getApplicationContext(),
				data.optInt("flag") == -3 ? R.string.tel_have_existed : R.string.request_error, Toast.LENGTH_SHORT).show();
	}
}
