/*
 * Receives WebView download requests and ignores the user agent, content disposition, MIME type
 * and length. Only the URL is passed to IntentHelper.openUrl, together with the context stored at
 * construction.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.webkit.DownloadListener;

/**
 * The web pages' DownloadListener: a file the WebView would download is handed by its URL to the
 * app the system picks for it (IntentHelper.openUrl opens any address with ACTION_VIEW).
 */
final class DownloadHandler implements DownloadListener {
	private final Context context;

	DownloadHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		IntentHelper.openUrl(context, url);
	}
}
