/*
 * Reports whether the device is online by asking the ConnectivityManager system service for its
 * active network. A missing manager or no active network both count as offline.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectionUtil {
	/**
	 * True when the active network is connected.
	 */
	static boolean isConnected(final Context context) {
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		final NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
