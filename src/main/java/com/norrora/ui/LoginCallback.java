/*
 * Handles the login reply for LoginActivity. On success it builds a Profile from the reply, saves
 * it through SharedPrefs and marks the Session logged in. It then starts FrameActivity and
 * finishes both the welcome screen and this one. A network error or failure clears the action bar
 * spinner and shows a toast, and a failure also marks the session logged out.
 */
package com.norrora.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.util.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback extends ApiCallback {
	final LoginActivity activity;

	LoginCallback(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
		activity.authActionBar.setLoading(false);
	}

	@Override
	protected void onSuccess(JSONObject data) {
		super.onSuccess(data);
		try {
			// A missing key or a non-numeric gender throws here, before anything is saved or
			// started. The catch then only clears the spinner and shows no message.
			Profile newProfile = profileOf(data);
			SharedPrefs.getInstance().saveSettings(newProfile);
			Session.setLoggedIn(true);

			Intent intent = new Intent();
			intent.setClass(activity, FrameActivity.class);
			activity.startActivity(intent);
			// WelcomeActivity.instance is finished along with this activity, so neither stays
			// under FrameActivity. If instance is null, the resulting exception lands in the catch
			// after FrameActivity has already been started.
			WelcomeActivity.instance.finish();
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
			activity.authActionBar.setLoading(false);
		}
	}

	/** The account that a log-in answers with; a sign-up is answered the same way. */
	static Profile profileOf(JSONObject data) throws JSONException {
		// Each key is read with getString, which throws a JSONException when the key is absent, so
		// the reply must carry all seventeen keys read below. email_is_verify counts as verified
		// only when it is exactly "true", and gender must parse as an integer, so "2" works and
		// "male" throws.
		Profile newProfile = new Profile();
		newProfile.setUid(data.getString("uid"));
		newProfile.setAddress(data.getString("csrftoken"));
		newProfile.setGender(data.getString("sessionid"));
		newProfile.setSignature(data.getString("username"));
		newProfile.setPhone(data.getString("password"));
		newProfile.setNickname(data.getString("expirydate"));
		newProfile.setSchool(data.getString("avatar"));
		newProfile.setRegion(data.getString("profilename"));
		newProfile.setCompany(data.getString("email"));
		newProfile.setVerified(Boolean.valueOf(data.getString("email_is_verify").equals("true") ? true : false));
		newProfile.setLanguage(data.getString("birth"));
		newProfile.setLevel(Integer.valueOf(data.getString("gender")));
		newProfile.setName(data.getString("usercity"));
		newProfile.setWebsite(data.getString("xpchildcity"));
		newProfile.setMobile(data.getString("xpchildcitycode"));
		newProfile.setBio(data.getString("xpchildname"));
		newProfile.setLocation(data.getString("xpchildhospital"));
		return newProfile;
	}

	@Override
	protected void onFailure(JSONObject data) {
		super.onFailure(data);
		Session.setLoggedIn(false);
		activity.authActionBar.setLoading(false);
		try {
			// Only an active value of exactly "false" gives the inactive-account message. Any
			// other value, or a missing key (JSONException), falls back to the wrong-credentials
			// message.
			if (data.getString("active").equals("false")) {
				Toast.makeText(activity.getApplicationContext(), R.string.account_no_active, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.login_userorpwd_err, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), R.string.login_userorpwd_err, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), R.string.login_userorpwd_err, Toast.LENGTH_SHORT).show();
		}
	}
}
