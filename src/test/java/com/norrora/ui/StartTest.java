/*
 * Checks what the app opens at start. After a first login, a start with the in-memory state
 * cleared goes straight to the tabs with the saved session. With sign-up closed, the welcome
 * screen refuses to open registration.
 */
package com.norrora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norrora.R;
import com.norrora.model.Session;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreenTest {

	@Test
	public void firstRunOpensWelcomeAndASavedLoginOpensTheTabs() throws Exception {
		account("13800000011", "secret12", "豆豆妈妈");
		// The first run opens the welcome screen, from which logIn goes on.
		logIn("13800000011", "secret12");
		// The app is started again in a new process: the login is read back from the preferences.
		Field settings = com.norrora.util.SharedPrefs.class.getDeclaredField("settings");
		settings.setAccessible(true);
		// Nulling the static settings field drops what SharedPrefs holds in memory, and clearing
		// the flag forces the login to be read back from the preferences.
		settings.set(null, null);
		Session.setLoggedIn(false);
		startApp(FrameActivity.class);
		assertTrue(Session.isLoggedIn());
		assertEquals(server.store.sessions.keySet().iterator().next(), Session.getProfile().getGender());
	}

	@Test
	public void welcomeSaysWhenSignUpIsClosed() throws Exception {
		server.store.signupOpen = false;
		WelcomeActivity welcome = startApp(WelcomeActivity.class);
		// The tap waits until the activity's firstRun field has turned false.
		waitFor(() -> !welcome.firstRun);
		tap(welcome.findViewById(R.id.welcome_register_photo));
		waitForToast(R.string.account_close_signup);
		// Registration is refused with a toast and no activity is started.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertFalse(Session.isLoggedIn());
	}
}
