/*
 * Static login flag plus access to the current profile. The flag lives only in this class for the
 * life of the process.
 */
package com.norrora.model;

import com.norrora.util.SharedPrefs;

public final class Session {
	private static boolean loggedIn = false;
	
	public static void setLoggedIn(boolean loggedIn) {
		Session.loggedIn = loggedIn;
	}
	
	public static boolean isLoggedIn() {
		return loggedIn;
	}
	
	/**
	 * Reads through the SharedPrefs singleton on every call; no copy is kept here.
	 */
	public static Profile getProfile() {
		return SharedPrefs.getInstance().getSettings();
	}
}
