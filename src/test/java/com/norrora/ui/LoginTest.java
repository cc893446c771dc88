/*
 * Covers logging in from the account screens. A right password opens the main tabs and leaves one
 * session on the server that the app holds. A wrong password or an empty field leaves the user
 * logged out. Accounts are seeded straight into the server's store, and the screens are worked
 * with ScreenTest's tap and type.
 */
package com.norrora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norrora.R;
import com.norrora.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ScreenTest {

	@Test
	public void logInOpensTheTabsAndKeepsTheSession() throws Exception {
		account("13800000001", "secret12", "小明妈妈");
		FrameActivity frame = logIn("13800000001", "secret12");
		assertTrue(Session.isLoggedIn());
		assertEquals(1, server.store.sessions.size());
		// The value the app's profile returns from getGender equals the key of the single session
		// the server created.
		assertEquals(server.store.sessions.keySet().iterator().next(), Session.getProfile().getGender());
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
		account("13800000002", "secret12", "小红妈妈");
		WelcomeActivity welcome = startApp(WelcomeActivity.class);
		tap(welcome.findViewById(R.id.welcome_log_in));
		LoginActivity login = next(welcome, LoginActivity.class);
		type(login, R.id.tel, "13800000002");
		// With a field empty the done button stays disabled.
		assertFalse(login.findViewById(R.id.done).isEnabled());
		type(login, R.id.password, "wrong123");
		// Both fields are filled, so done is enabled; the wrong password brings the error toast,
		// starts no activity and creates no session on either side.
		tap(login.findViewById(R.id.done));
		waitForToast(R.string.login_userorpwd_err);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(Session.isLoggedIn());
		assertTrue(server.store.sessions.isEmpty());
		// Clearing the phone field disables done again, even with a password typed.
		type(login, R.id.tel, "");
		type(login, R.id.password, "secret12");
		assertFalse(login.findViewById(R.id.done).isEnabled());
	}
}
