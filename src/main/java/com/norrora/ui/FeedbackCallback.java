/*
 * Handles the result of the feedback request on the activity. Each outcome does nothing once
 * activity.destroyed is set. Otherwise it clears the title bar's loading state and shows a toast,
 * and on success it also finishes the activity.
 */
package com.norrora.ui;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * Answer of /feedback/api_add_feedback/: thanks the user and closes the screen, or keeps the text
 * for another try.
 */
final class FeedbackCallback extends ApiCallback {
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// The answer can arrive after the screen is gone, so the check keeps it from touching
		// views or showing a toast then.
		if (!activity.destroyed) {
			Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
			activity.titleBar.setLoading(false);
		}
	}

	@Override
	protected final void onSuccess(JSONObject data) {
		super.onSuccess(data);
		if (!activity.destroyed) {
			activity.titleBar.setLoading(false);
			Toast.makeText(activity.getApplicationContext(), R.string.feedback_succ, Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}

	@Override
	protected final void onFailure(JSONObject data) {
		super.onFailure(data);
		if (!activity.destroyed) {
			Toast.makeText(activity.getApplicationContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
			activity.titleBar.setLoading(false);
		}
	}
}
