/*
 * Logs in, goes through tab 4 to the settings, confirms logout in the dialog and checks the state
 * afterward: welcome is opened, the main screen finishes, the server holds no session and the app
 * is logged out.
 */
package com.norrora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.norrora.R;
import com.norrora.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends ScreenTest {

	@Test
	public void logOutFromTheSettingsDropsTheSessionAndOpensWelcome() throws Exception {
		account("13800000041", "secret12", "糖糖妈妈");
		FrameActivity frame = logIn("13800000041", "secret12");
		tap(frame.findViewById(R.id.tab_rb_4));
		tap(frame.findViewById(R.id.action_bar_button_setting));
		tap(frame.findViewById(R.id.quit_fl));
		// The logout confirmation is a dialog, and Robolectric's ShadowDialog returns the one
		// shown last.
		Dialog quit = ShadowDialog.getLatestDialog();
		tap(quit.findViewById(R.id.button_positive));
		waitForNext(frame);
		next(frame, WelcomeActivity.class);
		assertTrue(frame.isFinishing());
		assertTrue(server.store.sessions.isEmpty());
		assertFalse(Session.isLoggedIn());
		// After logout, the profile's getNickname returns this fixed value.
		assertEquals("2000-01-01 01:01:01", Session.getProfile().getNickname());
		// The next start is a first run again.
		startApp(WelcomeActivity.class);
	}
}
