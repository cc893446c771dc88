package com.norrora.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * Answer of /account/api_send_reset_password_email/: on success the "request sent" text shows and
 * the mail may be sent again.
 */
final class RecoveryEmailCallback extends ApiCallback {
	final RecoveryPasswordByEmailActivity activity;

	RecoveryEmailCallback(RecoveryPasswordByEmailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/** The request is over: hide the spinner and let the container be tapped again. */
	private void stopLoading() {
		activity.progressSpinner.setVisibility(View.GONE);
		// Stops any animation left on the hidden spinner.
		activity.progressSpinner.clearAnimation();
		// RecoveryEmailSendClickListener made the container unclickable; every outcome must undo
		// that or no further send is possible.
		activity.resetContainer.setClickable(true);
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// The answer can arrive after the screen is gone; views and toasts are then skipped.
		if (!activity.destroyed) {
			stopLoading();
			Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onSuccess(JSONObject data) {
		super.onSuccess(data);
		if (!activity.destroyed) {
			stopLoading();
			// Set only on success; errors leave resendEnabled as it was.
			activity.resendEnabled = true;
			activity.requestSentText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void onFailure(JSONObject data) {
		super.onFailure(data);
		if (!activity.destroyed) {
			stopLoading();
			Toast.makeText(activity.getApplicationContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
		}
	}
}
