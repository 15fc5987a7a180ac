package com.mivorio.dev405395.app473043;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * The web pages' DownloadListener: a file the WebView would download is handed by its URL to the
 * app the system picks for it.
 */
final class DownloadHandler implements DownloadListener {
	private final Context context;

	DownloadHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		openWithSystem(context, url);
	}

	/**
	 * Opens the address with ACTION_VIEW. Nothing happens when no app takes it.
	 */
	static void openWithSystem(Context context, String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// No app for this address.
		}
	}
}
