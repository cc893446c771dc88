/*
 * Finishes a logout request the same way whatever the outcome. Success, server failure and network
 * error each overwrite the profile's nickname with a fixed string, save the profile through
 * SharedPrefs, mark the session logged out, finish the activities tracked by ExitApplication and
 * start WelcomeActivity. The three handlers repeat the same steps, so any change to logout cleanup
 * must be made in all of them.
 */
package com.norrora.fragment;

import android.content.Context;
import android.content.Intent;

import com.norrora.model.Session;
import com.norrora.net.ApiCallback;
import com.norrora.ui.ExitApplication;
import com.norrora.ui.WelcomeActivity;
import com.norrora.util.SharedPrefs;

import org.json.JSONObject;

final class LogoutCallback extends ApiCallback {
	LogoutCallback(SettingsFragment _owner, Context context) {
		super(context);
		owner = _owner;
	}

	final SettingsFragment	owner;

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// Local state is cleared whether or not the server was reached, so the device always ends
		// up logged out.
		owner.profile.setNickname("2000-01-01 01:01:01");
		SharedPrefs.getInstance().saveSettings(owner.profile);
		Session.setLoggedIn(false);
		ExitApplication.getInstance().finishAll();
		Intent it = new Intent();
		it.setClass(owner.context, WelcomeActivity.class);
		owner.startActivity(it);
	}

	@Override
	protected final void onSuccess(JSONObject response) {
		super.onSuccess(response);
		owner.profile.setNickname("2000-01-01 01:01:01");
		SharedPrefs.getInstance().saveSettings(owner.profile);
		Session.setLoggedIn(false);
		ExitApplication.getInstance().finishAll();
		Intent it = new Intent();
		it.setClass(owner.context, WelcomeActivity.class);
		owner.startActivity(it);
	}

	@Override
	protected final void onFailure(JSONObject response) {
		super.onFailure(response);
		owner.profile.setNickname("2000-01-01 01:01:01");
		SharedPrefs.getInstance().saveSettings(owner.profile);
		Session.setLoggedIn(false);
		ExitApplication.getInstance().finishAll();
		Intent it = new Intent();
		it.setClass(owner.context, WelcomeActivity.class);
		owner.startActivity(it);
	}
}
