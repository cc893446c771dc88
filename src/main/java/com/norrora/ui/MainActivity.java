package com.norrora.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.util.DateUtils;
import com.norrora.util.StringUtils;

import java.util.Date;

/**
 * Launcher. SplashThread signals handler, and SplashHandler then opens WelcomeActivity on a first
 * run, or FrameActivity when the saved login is still valid.
 */
public class MainActivity extends Activity {
	Handler handler;

	/**
	 * A first run is one without a saved login, or whose login has expired. The log-in stores the
	 * expiry date in the profile's nickname; logging out sets it to a past date.
	 */
	final boolean isFirstRun() {
		Profile profile = Session.getProfile();
		try {
			// Strict after(): an expiry equal to now counts as expired. A missing profile or
			// unparsable date lands in the catch.
			return StringUtils.isBlank(profile.getUid())
					|| !DateUtils.parseDateTime(profile.getNickname()).after(new Date());
		} catch (Exception e) {
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is set before the thread starts, so it exists when SplashThread signals it.
		handler = new SplashHandler(this);
		new SplashThread(this).start();
	}
}
