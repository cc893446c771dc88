package com.norrora;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import stubserver.StandInServer;

/** Base of the tests: the stand-in server on a loopback port, with the app pointed at it. */
public abstract class StandInTest {

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer();
		System.setProperty("norrora.server", server.start(0));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper run until the condition holds, as the app's worker threads answer. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
