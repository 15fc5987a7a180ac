/*
 * Tells its LoadingIndicatorHost when each page starts and finishes, and decides which links leave
 * the WebView.
 */
package com.mivorio.dev405395.app473043;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web pages' WebViewClient. The host's loading indicator shows from the start of each page
 * load to its end. Web and file links stay in the WebView; any other scheme (mailto:, tel:,
 * market:, ...) goes to the app the system picks for it.
 */
final class PageWebViewClient extends WebViewClient {
	private final LoadingIndicatorHost host;

	PageWebViewClient(LoadingIndicatorHost host) {
		this.host = host;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		host.showLoadingIndicator();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		host.hideLoadingIndicator();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String scheme = Uri.parse(url).getScheme();
		// A case-insensitive whole-string match: "HTTPS" stays, "httpx" does not. A url with no
		// scheme, such as a relative link, also stays. Returning false lets the WebView load it.
		if (scheme == null || scheme.matches("(?i)https?|file|about")) {
			return false;
		}
		IntentHelper.openUrl(view.getContext(), url);
		return true;
	}
}
