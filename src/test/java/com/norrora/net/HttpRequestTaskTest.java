/*
 * Checks the messages HttpRequestTask posts to its Handler for a GET: a start message first, then
 * either the response body or the failure. The handler copies each message into a list, since a
 * delivered Message may be recycled after handleMessage returns, and each test waits until two
 * messages have arrived.
 */
package com.norrora.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norrora.StandInTest;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest extends StandInTest {

	private final List<Message> messages = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};

	@Test
	public void getHandsTheServersBodyToTheHandlerAfterTheStart() throws Exception {
		// With sign-up closed, the body carries register_state "false", which ties the body to
		// this request.
		server.store.signupOpen = false;
		new HttpRequestTask(handler).get(UrlBuilder.getServerUrlWithSlash() + "account/api_account_open_state/");
		waitFor(() -> messages.size() == 2);
		assertEquals(0, messages.get(0).what);
		// what 0 is the start, 2 a success whose obj is the body as a String, and 1 a failure
		// whose obj is an Exception.
		assertEquals(2, messages.get(1).what);
		assertEquals("false", new JSONObject((String) messages.get(1).obj).getString("register_state"));
	}

	@Test
	public void anUnreachableServerIsReportedAsAFailure() throws Exception {
		// Stopping the server makes the request fail to connect, so the second message reports the
		// failure.
		server.stop();
		new HttpRequestTask(handler).get(UrlBuilder.getServerUrl() + "/account/api_account_open_state/");
		waitFor(() -> messages.size() == 2);
		assertEquals(1, messages.get(1).what);
		assertTrue(messages.get(1).obj instanceof Exception);
	}
}
