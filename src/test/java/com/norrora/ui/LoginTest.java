package com.norrora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrora.StandInTest;
import com.norrora.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInTest {

	@Test
	public void logInOpensTheTabsAndKeepsTheSession() throws Exception {
		account("13800000001", "secret12", "小明妈妈");
		FrameActivity frame = logIn("13800000001", "secret12");
		assertTrue(Session.isLoggedIn());
		assertEquals(1, server.store.sessions.size());
		assertEquals(server.store.sessions.keySet().iterator().next(), Session.getProfile().getGender());
	}
}
