/*
 * Fetches the playlist in the background and stops at the first http or https address, returning
 * it with the first title seen before it. A network error, or a list with no address, gives the
 * shared empty TrackInfo. The result reaches the listener on the main thread unless the task was
 * cancelled.
 */
package com.mivorio.dev405395.app473043;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a .pls or .m3u stream playlist and gives the first stream address in it as the stream url
 * of a TrackInfo; the empty TrackInfo when there is none.
 */
final class StreamResolveTask extends AsyncTask<String, Void, TrackInfo> {
	private TrackListener listener;

	StreamResolveTask(final TrackListener listener) {
		this.listener = listener;
	}

	@Override
	protected final TrackInfo doInBackground(final String... urls) {
		try {
			final HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			// Connecting and each read may take up to 15 seconds.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				String title = "";
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					// .pls: "File1=http://...", "Title1=..."; .m3u: a bare address per line.
					final String value = line.startsWith("http") ? line : line.substring(line.indexOf('=') + 1).trim();
					// Only the first title line counts, and only if it comes before the chosen
					// address.
					if (line.toLowerCase().startsWith("title") && title.length() == 0) {
						title = value;
					} else if (value.startsWith("http://") || value.startsWith("https://")) {
						return new TrackInfo(value, title, "", "", 0, 0, 0, 0, 0, 0, 0);
					}
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return TrackInfo.getEmpty();
	}

	@Override
	protected final void onCancelled() {
		// Dropping the listener keeps a late result from being delivered.
		listener = null;
	}

	@Override
	protected final void onPostExecute(final TrackInfo info) {
		if (!isCancelled() && listener != null) {
			listener.onTrackInfo(info);
		}
	}
}
