package com.norrora.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connectivity checks. isNetworkConnected, isConnected and checkNetwork are other names of
 * isNetworkAvailable used by some callers.
 */
public final class NetworkUtils {

	/** True when the device has a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, info is null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean checkNetwork(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * The kind of the active network. Wi-Fi (and any other non-mobile link) is Network_WIFI; a
	 * mobile link is classed by its subtype; no network or an unknown subtype counts as 2G, the
	 * slowest.
	 */
	public static NetworkType getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkType.Network_2G;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NetworkType.Network_WIFI;
		}
		// Unlisted subtypes, such as GPRS, EDGE, CDMA, 1xRTT or anything newer than LTE, fall to
		// the default and count as 2G.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return NetworkType.Network_3G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetworkType.Network_4G;
		default:
			return NetworkType.Network_2G;
		}
	}

	/** Pending photos are uploaded on Wi-Fi only (as PendingUploadTask does). */
	public static boolean isUploadAllowed(Context context) {
		// Any connected non-mobile link, such as Ethernet, also classes as Network_WIFI and so
		// allows uploads.
		return getNetworkType(context) == NetworkType.Network_WIFI;
	}
}
