package com.norrora.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;
import com.norrora.util.SharedPrefs;

import org.json.JSONObject;

/**
 * Answer of /profiles/api_resetpassword/: the new password is kept in the saved profile (its
 * phone field, as LoginCallback stores it) and the screen closes with RESULT_OK, so the settings
 * screen redraws the password mask (request 1004).
 */
final class PasswordSaveCallback extends ApiCallback {
	final PasswordSettingActivity activity;

	PasswordSaveCallback(PasswordSettingActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (!activity.destroyed) {
			Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
			activity.authActionBar.setLoading(false);
		}
	}

	@Override
	protected final void onSuccess(JSONObject data) {
		super.onSuccess(data);
		if (!activity.destroyed) {
			// newPassword is set only after every form check passed, so the stored value is the
			// one sent.
			activity.profile.setPhone(activity.newPassword);
			// Persisted before the screen closes, so the settings screen reads the new value.
			SharedPrefs.getInstance().saveSettings(activity.profile);
			activity.authActionBar.setLoading(false);
			Toast.makeText(activity.getApplicationContext(), R.string.reset_password_succ, Toast.LENGTH_SHORT).show();
			// RESULT_OK must be set before finish; set after it, the caller would not receive it.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	protected final void onFailure(JSONObject data) {
		super.onFailure(data);
		if (!activity.destroyed) {
			activity.authActionBar.setLoading(false);
			Toast.makeText(activity.getApplicationContext(),
					data.optInt("flag") == -1 ? R.string.old_password_error : R.string.request_error, Toast.LENGTH_SHORT).show();
		}
	}
}
