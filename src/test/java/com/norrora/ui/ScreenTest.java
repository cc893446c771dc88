package com.norrora.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.norrora.StandInTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps a person takes on the account screens (start, log in, sign up, recovery, log out). */
abstract class ScreenTest extends StandInTest {

	/** Taps a shown, enabled view, past the app's double-tap guard (CommonUtils.isRapidClick). */
	static void tap(View view) throws Exception {
		// Without this wait, a tap soon after the previous one could fall inside the app's
		// rapid-click window and be ignored.
		pastTapGuard();
		// checkedPerformClick throws if the view is not shown or not enabled, so a hidden button
		// fails the test instead of being clicked.
		shadowOf(view).checkedPerformClick();
		settle();
	}

	/**
	 * An id missing from the layout gives a NullPointerException here, and a view that is not an
	 * EditText gives a ClassCastException.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Waits until the app shows the toast with the given text. */
	static void waitForToast(int text) throws InterruptedException {
		String expected = RuntimeEnvironment.getApplication().getString(text);
		// Only the latest toast is compared, so a different toast shown after the expected one
		// hides it.
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the activity has started another one. */
	static void waitForNext(Activity activity) throws InterruptedException {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
	}
}
