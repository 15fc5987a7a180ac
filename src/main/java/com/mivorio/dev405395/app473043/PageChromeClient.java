/*
 * Answers location requests for every origin from one flag fixed at construction.
 */
package com.mivorio.dev405395.app473043;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * The web pages' WebChromeClient: a site asking for the location gets the page's
 * geolocationEnabled answer, which is not remembered.
 */
final class PageChromeClient extends WebChromeClient {
	private final boolean geolocationEnabled;

	PageChromeClient(boolean geolocationEnabled) {
		this.geolocationEnabled = geolocationEnabled;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// The last argument, false, tells the WebView not to keep the answer, so every request
		// comes back here.
		callback.invoke(origin, geolocationEnabled, false);
	}
}
