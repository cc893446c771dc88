package com.norrora;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;
import stubserver.Store;

/**
 * Base of the tests: the stand-in server on a loopback port, with the app pointed at it, and the
 * app started from its launcher as a person would.
 */
public abstract class StandInTest {

	protected StandInServer server;
	/** The running server's store, which its threads change while holding it. */
	private static Store store;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer();
		// Kept static so the static waitFor can lock on it; each test replaces it with its own
		// server's store.
		store = server.store;
		// Port 0 lets the system pick a free loopback port. The string that start returns is what
		// the app finds under this property.
		System.setProperty("norrora.server", server.start(0));
	}

	@After
	public void stopServer() {
		// Each test stops its server, so the next test starts against an empty store.
		server.stop();
	}

	/**
	 * Lets the main looper run until the condition holds, as the app's worker threads answer. The
	 * condition is read holding the server's store, so it never sees a request half done.
	 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// With a zero step, the device clock stands still and only tasks already due run.
		waitFor(condition, Duration.ZERO);
	}

	/** As waitFor, with the device's clock moving on by the step each round (for timers that wait on it). */
	protected static void waitFor(BooleanSupplier condition, Duration clockStep) throws InterruptedException {
		// Fifteen seconds of wall-clock time, not device time, because idleFor moves the device
		// clock on.
		long end = System.currentTimeMillis() + 15000;
		while (!holds(condition)) {
			// Fails the test instead of letting it hang when the condition never comes true.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(clockStep);
			// Real time in which the app's worker threads and the server's threads can answer.
			Thread.sleep(10);
		}
	}

	private static boolean holds(BooleanSupplier condition) {
		// The server's threads hold this same lock while they change the store, so the condition
		// sees a request either before it or after it.
		synchronized (store) {
			return condition.getAsBoolean();
		}
	}

	/** Waits out the app's double-tap guard (CommonUtils.isRapidClick), which would drop a tap made sooner. */
	protected static void pastTapGuard() throws Exception {
		java.lang.reflect.Field lastClick = com.norrora.util.CommonUtils.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		// The next tap comes 510 ms after the last recorded one: the half-second guard plus 10 ms
		// to spare. For example, a last tap at 1000 and a clock at 1200 give a 310 ms sleep.
		// max(0, …) keeps a negative value away from sleep, which throws on one.
		Thread.sleep(Math.max(0, (long) lastClick.get(null) + 510 - System.currentTimeMillis()));
	}

	/** Lets the main looper and the app's requests run for a while. */
	protected static void settle() throws InterruptedException {
		// About 300 ms of real time for the app's requests to come back. idle() runs only what is
		// already due and never moves the device clock.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Builds the activity that the given one started last, and lets it settle. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
		// getNextStartedActivity takes the intent off the list, so a second call on the same
		// activity gives the one started after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		// The message is the class that was started, so a wrong screen names itself.
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
		// The activity is built from the same intent so that its extras reach it.
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens the manifest's launcher and returns the screen it leads to. */
	protected static <T extends Activity> T startApp(Class<T> expected) throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norrora");
		// The launcher's class is read from the manifest, not fixed here.
		Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		settle();
		return next(launcher, expected);
	}

	/** A new account on the stand-in server. */
	protected Store.User account(String tel, String password, String nickname) {
		return server.store.addUser(tel, password, nickname);
	}

	/** The follower follows the followee on the stand-in server. */
	protected void follow(Store.User follower, Store.User followee) {
		Store.Follow follow = new Store.Follow();
		// Follows, likes, archives and photos all take their ids from the store's one nextId.
		follow.id = server.store.nextId();
		follow.followerId = follower.id;
		follow.followeeId = followee.id;
		server.store.follows.add(follow);
	}

	/** The user likes the archive on the stand-in server. */
	protected Store.Like like(Store.User user, Store.Archive archive) {
		Store.Like like = new Store.Like();
		like.id = server.store.nextId();
		like.kind = "archive";
		like.targetId = archive.id;
		like.userId = user.id;
		server.store.likes.add(like);
		return like;
	}

	/** The first view under root (rows of lists included) that shows the text, or null. */
	protected static View withText(View root, String text) {
		// This matches on contains, not on equality, and the first match in depth-first order
		// wins.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Starts the app, logs in on the log-in screen with the phone and password, and returns the
	 * main screen (FrameActivity) that opens.
	 */
	protected static com.norrora.ui.FrameActivity logIn(String tel, String password) throws Exception {
		com.norrora.ui.WelcomeActivity welcome = startApp(com.norrora.ui.WelcomeActivity.class);
		welcome.findViewById(R.id.welcome_log_in).performClick();
		com.norrora.ui.LoginActivity login = next(welcome, com.norrora.ui.LoginActivity.class);
		((EditText) login.findViewById(R.id.tel)).setText(tel);
		((EditText) login.findViewById(R.id.password)).setText(password);
		// Both fields were just typed into, and a tap inside the guard's window would be dropped.
		pastTapGuard();
		login.findViewById(R.id.done).performClick();
		// peek leaves the intent on the list for next to take.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, com.norrora.ui.FrameActivity.class);
	}

	/**
	 * Each test starts as a fresh install: the app's statics live on between the tests of a run,
	 * so the login that an earlier test saved (SharedPrefs), its session flag and its last tap
	 * (CommonUtils' double-tap guard) and the request queue (TaskQueue) are dropped.
	 */
	@Before
	public void freshInstall() throws Exception {
		// Both statics are cleared so that the earlier test's values don't carry over. init then
		// runs on this test's application.
		for (String field : new String[] {"instance", "settings"}) {
			java.lang.reflect.Field f = com.norrora.util.SharedPrefs.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		}
		com.norrora.util.SharedPrefs.init(RuntimeEnvironment.getApplication());
		com.norrora.model.Session.setLoggedIn(false);
		java.lang.reflect.Field lastClick = com.norrora.util.CommonUtils.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		// Zero makes the next tap count as the first one.
		lastClick.set(null, 0L);
		java.lang.reflect.Field queue = com.norrora.net.TaskQueue.class.getDeclaredField("instance");
		queue.setAccessible(true);
		queue.set(null, null);
	}
}
