package com.norrora.ui;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities that registered themselves so finishAll can close them together.
 */
public class ExitApplication extends Application {
	private List activities;

	private static ExitApplication instance;

	public ExitApplication() {
		activities = new LinkedList();
	}

	/**
	 * Lazily creates an instance with plain new when none exists; it is not the Application the
	 * platform creates, and the check is unsynchronized.
	 */
	public static ExitApplication getInstance() {
		if (null == instance) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public final void addActivity(Activity activity) {
		activities.add(activity);
	}

	public final void finishAll() {
		// Iterating while an activity's onDestroy calls removeActivity would modify this list
		// during the loop.
		for (final Activity activity : (List<Activity>) activities) {
			activity.finish();
		}
	}

	public final void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
