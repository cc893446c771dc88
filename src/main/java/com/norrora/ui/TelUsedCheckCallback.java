/*
 * Takes the server's answer on whether the typed phone number is free. It sets telValid and the
 * green or red icon to match, then asks the activity to refresh the submit state.
 */
package com.norrora.ui;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * Answer of /account/api_valid_tel_existed/: success means the number is not registered yet.
 */
final class TelUsedCheckCallback extends ApiCallback {
	final RegisterActivity activity;

	TelUsedCheckCallback(RegisterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// A network error leaves telValid as PhoneTextWatcher last set it, which is false, and
		// leaves the icon unchanged, so the number is not counted valid.
		Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onSuccess(JSONObject data) {
		super.onSuccess(data);
		activity.telValid = true;
		activity.telEdit.setCompoundDrawables(activity.phoneGreenGlyph, null, null, null);
		// Runs after telValid is set, so the refresh sees the new value.
		activity.updateSubmitState();
	}

	@Override
	protected final void onFailure(JSONObject data) {
		super.onFailure(data);
		activity.telValid = false;
		activity.telEdit.setCompoundDrawables(activity.phoneRedGlyph, null, null, null);
		activity.updateSubmitState();
		Toast.makeText(activity.getApplicationContext(), R.string.tel_have_existed, Toast.LENGTH_SHORT).show();
	}
}
