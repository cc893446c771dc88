/*
 * Ends the nickname availability check. Every outcome hides the spinner, but only success and
 * failure change nicknameValid, the field icon and the submit state.
 */
package com.norrora.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * Answer of /account/api_valid_nickname_existed/: success means the nickname is free.
 */
final class UsernameCheckCallback extends ApiCallback {
	final RegisterActivity activity;

	UsernameCheckCallback(RegisterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// Hiding the spinner and clearing its animation happen on all three paths, so the spinner
		// never stays up after an answer.
		activity.usernameSpinner.setVisibility(View.GONE);
		activity.usernameSpinner.clearAnimation();
		// A network error leaves nicknameValid and the icon as they were, so whatever state was
		// last known still stands.
		Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onSuccess(JSONObject data) {
		super.onSuccess(data);
		activity.usernameSpinner.setVisibility(View.GONE);
		activity.usernameSpinner.clearAnimation();
		// Set before updateSubmitState, so the refresh reads the new value.
		activity.nicknameValid = true;
		activity.nicknameEdit.setCompoundDrawables(activity.usernameGreenGlyph, null, null, null);
		activity.updateSubmitState();
	}

	@Override
	protected final void onFailure(JSONObject data) {
		super.onFailure(data);
		activity.usernameSpinner.setVisibility(View.GONE);
		activity.usernameSpinner.clearAnimation();
		// Failure means the nickname is taken, so the flag goes false and the icon red before the
		// submit state is refreshed.
		activity.nicknameValid = false;
		activity.nicknameEdit.setCompoundDrawables(activity.usernameRedGlyph, null, null, null);
		activity.updateSubmitState();
		Toast.makeText(activity.getApplicationContext(), R.string.nickname_have_existed, Toast.LENGTH_SHORT).show();
	}
}
