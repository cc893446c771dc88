/*
 * Handles the sign-up answer. A network error or a failure shows a toast and turns off the title
 * bar's loading state. A success saves the new profile, marks the session logged in and opens
 * FrameActivity.
 */
package com.norrora.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.util.SharedPrefs;

import org.json.JSONObject;

/**
 * Answer of /account/api_signup/. The server answers a sign-up like a log-in, so the new account
 * is read and logged in the way LoginCallback does it, and the tabs open.
 */
final class RegisterCallback extends ApiCallback {
	final RegisterActivity activity;

	RegisterCallback(RegisterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(activity.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
		activity.titleBar.setLoading(false);
	}

	@Override
	protected final void onSuccess(JSONObject data) {
		super.onSuccess(data);
		try {
			// Any exception thrown while the answer is read or saved lands in the catch below,
			// which keeps the user on the form with loading off.
			Profile newProfile = LoginCallback.profileOf(data);
			SharedPrefs.getInstance().saveSettings(newProfile);
			Session.setLoggedIn(true);

			Intent intent = new Intent();
			intent.setClass(activity, FrameActivity.class);
			activity.startActivity(intent);
			// The welcome screen is finished as well, so it leaves the back stack; this only
			// happens when an instance exists.
			if (WelcomeActivity.instance != null) {
				WelcomeActivity.instance.finish();
			}
			// The tabs are started before the sign-up screen finishes, so the app moves straight
			// from one to the other.
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
			activity.titleBar.setLoading(false);
		}
	}

	@Override
	protected final void onFailure(JSONObject data) {
		super.onFailure(data);
		activity.titleBar.setLoading(false);
		// A flag of -3 shows the phone-or-nickname-taken message and -1 the wrong-code message; a
		// missing flag reads as 0 through optInt and gives the generic error.
		switch (data.optInt("flag")) {
		case -3:
			Toast.makeText(activity.getApplicationContext(), R.string.tel_or_nickname_existed, Toast.LENGTH_SHORT).show();
			break;
		case -1:
			Toast.makeText(activity.getApplicationContext(), R.string.sms_code_error, Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(activity.getApplicationContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
