/*
 * Keeps one static Context that static callers anywhere can use; it stays until the process ends.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks without a Context argument. AudioCacheService.onCreate hands over the
 * application context; before that every check answers true.
 */
public final class NetworkUtil {
	private static Context context;

	static void init(final Context applicationContext) {
		context = applicationContext;
	}

	/**
	 * An active network is connected.
	 */
	public static boolean isNetworkAvailable() {
		// With no context yet, answers true without asking; otherwise ConnectionUtil decides.
		return (context == null) || ConnectionUtil.isConnected(context);
	}

	/**
	 * An active network is connected and it is Wi-Fi.
	 */
	public static boolean isWifiAvailable() {
		if (context == null) {
			return true;
		}
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = (manager != null) ? manager.getActiveNetworkInfo() : null;
		// A connected mobile network answers false, and so does a missing ConnectivityManager or
		// no active network.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
