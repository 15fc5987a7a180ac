/*
 * Runs each download start on one worker thread, in the order the starts arrive, and reports every
 * stage by broadcast. onStartCommand, on the main thread, records one Download per url in the
 * downloads map, which both threads touch only under its lock. A cancel start only raises that
 * Download's volatile flag, which the worker checks before connecting and after each read. Each
 * Download writes to path plus ".part" and renames it to path only when the body is complete. When
 * a Download ends it leaves the map and posts stopWhenIdle, so the service stops once no download
 * is pending.
 */
package com.mivorio.dev405395.app473043;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one url to a file per start, one after another on a worker thread, and reports each
 * step by broadcast. A start with no action downloads; CANCEL stops the transfer of its url at once.
 */
public class FileDownloader extends Service {

	/**
	 * In: FROM_URI.
	 */
	public static final String ACTION_CANCEL = "com.mivorio.dev405395.app473043.FileDownloader.action.CANCEL";
	/**
	 * Out: FROM_URI, TO_PATH. The transfer has started.
	 */
	public static final String BROADCAST_DOWNLOADING = "com.mivorio.dev405395.app473043.FileDownloader.broadcast.DOWNLOADING";
	/**
	 * Out: FROM_URI, PROGRESS_BYTES, TOTAL_BYTES (0 when unknown).
	 */
	public static final String BROADCAST_PROGRESS = "com.mivorio.dev405395.app473043.FileDownloader.broadcast.PROGRESS";
	/**
	 * Out: FROM_URI, TO_PATH, AUTOPLAY.
	 */
	public static final String BROADCAST_DOWNLOADED = "com.mivorio.dev405395.app473043.FileDownloader.broadcast.DOWNLOADED";
	/**
	 * Out: FROM_URI.
	 */
	public static final String BROADCAST_CANCELLED = "com.mivorio.dev405395.app473043.FileDownloader.broadcast.CANCELLED";
	/**
	 * Out: FROM_URI, ERROR_MESSAGE.
	 */
	public static final String BROADCAST_ERROR = "com.mivorio.dev405395.app473043.FileDownloader.broadcast.ERROR";

	public static final String EXTRA_ACCEPT_HEADER = "com.mivorio.dev405395.app473043.extra.ACCEPT_HEADER";
	public static final String EXTRA_UNACCEPTABLE_MIME_TYPES = "com.mivorio.dev405395.app473043.extra.UNACCEPTABLE_MIME_TYPES";
	public static final String EXTRA_PROGRESS_BYTES = "com.mivorio.dev405395.app473043.extra.PROGRESS_BYTES";
	public static final String EXTRA_TOTAL_BYTES = "com.mivorio.dev405395.app473043.extra.TOTAL_BYTES";

	/**
	 * Minimum milliseconds between progress broadcasts while bytes arrive; the final count is sent
	 * after the loop whatever the timing.
	 */
	private static final long PROGRESS_PERIOD = 500L;

	/**
	 * Maps a url to its latest Download. A second start for the same url replaces the entry, so a
	 * cancel reaches only the newer one; the older one, still queued, runs anyway and leaves the
	 * entry alone when it ends.
	 */
	private final Map<String, Download> downloads = new HashMap<String, Download>();
	private ExecutorService executor;
	private Handler handler;
	/**
	 * Id of the newest start, for stopSelf(int), which Android ignores when a newer start has
	 * arrived since.
	 */
	private int lastStartId;

	@Override
	public void onCreate() {
		super.onCreate();
		// One worker thread, so downloads never overlap: each waits for the one before it to
		// finish.
		executor = Executors.newSingleThreadExecutor();
		// Handler on the main looper; broadcasts and stopWhenIdle are posted through it, so they
		// run on the main thread in posting order.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		lastStartId = startId;
		// A null intent or a missing or empty url starts nothing and only stops the service when
		// no download is pending.
		final String uri = (intent != null) ? intent.getStringExtra(AudioCacheService.FROM_URI) : null;
		if (uri == null || uri.length() == 0) {
			stopWhenIdle();
		} else if (ACTION_CANCEL.equals(intent.getAction())) {
			synchronized (downloads) {
				final Download download = downloads.get(uri);
				if (download != null) {
					// The worker sees the flag before connecting or at its next read, then
					// broadcasts CANCELLED. A cancel for a url with no entry changes nothing.
					download.cancelled = true;
				}
			}
		} else {
			final Download download = new Download(intent, uri);
			synchronized (downloads) {
				// Stored before execute, so a cancel that arrives right after finds the entry.
				downloads.put(uri, download);
			}
			executor.execute(download);
		}
		// If the process is killed, the system does not recreate the service to redeliver these
		// starts.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		synchronized (downloads) {
			for (Download download : downloads.values()) {
				// executor.shutdown still runs tasks already queued; each flagged one broadcasts
				// CANCELLED without connecting.
				download.cancelled = true;
			}
		}
		executor.shutdown();
		super.onDestroy();
	}

	private void stopWhenIdle() {
		synchronized (downloads) {
			if (downloads.isEmpty()) {
				stopSelf(lastStartId);
			}
		}
	}

	/**
	 * Sends on the main thread, in the order the worker asks.
	 */
	private void send(final Intent intent) {
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		handler.post(new Runnable() {
			@Override
			public void run() {
				sendBroadcast(intent);
			}
		});
	}

	final class Download implements Runnable {
		final String uri;
		final String path;
		final String accept;
		final boolean autoPlay;
		final boolean overwrite;
		final ArrayList<String> unacceptable;
		/**
		 * Written on the main thread and read by the worker; volatile makes the change visible
		 * inside the loop without taking the lock.
		 */
		volatile boolean cancelled;

		Download(final Intent intent, final String uri) {
			this.uri = uri;
			path = intent.getStringExtra(AudioCacheService.TO_PATH);
			accept = intent.getStringExtra(EXTRA_ACCEPT_HEADER);
			autoPlay = intent.getBooleanExtra(AudioCacheService.AUTOPLAY, false);
			overwrite = intent.getBooleanExtra(AudioCacheService.OVERWRITE, false);
			final ArrayList<String> types = intent.getStringArrayListExtra(EXTRA_UNACCEPTABLE_MIME_TYPES);
			// A missing list becomes empty, so the content-type check then refuses nothing.
			unacceptable = (types != null) ? types : new ArrayList<String>();
		}

		private Intent result(final String action) {
			final Intent intent = new Intent(action);
			intent.putExtra(AudioCacheService.FROM_URI, uri);
			return intent;
		}

		@Override
		public void run() {
			try {
				transfer();
			} catch (IOException e) {
				// Covers timeouts and a malformed url, since MalformedURLException is an
				// IOException.
				error(e.toString());
			} catch (RuntimeException e) {
				// For example, a missing TO_PATH makes new File(null) throw a
				// NullPointerException, which ends as an ERROR broadcast.
				error(e.toString());
			} finally {
				synchronized (downloads) {
					// Removes the entry only while it is still this Download; the entry of a newer
					// start for the same url stays.
					if (downloads.get(uri) == this) {
						downloads.remove(uri);
					}
				}
				// Posted after this Download's last broadcast, so the main thread sends that
				// broadcast before the service can stop.
				handler.post(new Runnable() {
					@Override
					public void run() {
						stopWhenIdle();
					}
				});
			}
		}

		private void error(final String message) {
			final Intent intent = result(BROADCAST_ERROR);
			intent.putExtra(AudioCacheService.ERROR_MESSAGE, message);
			send(intent);
		}

		private void downloaded() {
			final Intent intent = result(BROADCAST_DOWNLOADED);
			intent.putExtra(AudioCacheService.TO_PATH, path);
			intent.putExtra(AudioCacheService.AUTOPLAY, autoPlay);
			send(intent);
		}

		private void transfer() throws IOException {
			if (cancelled) {
				// Cancelled while still queued: no connection is opened.
				send(result(BROADCAST_CANCELLED));
				return;
			}
			final File file = new File(path);
			if (!overwrite && file.exists()) {
				// Already complete: the file only appears under its name once it is whole.
				downloaded();
				return;
			}
			final HttpURLConnection connection = open();
			try {
				final int code = connection.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					// For example, a 404 reports "404 Not Found" through
					// R.string.audio_error_download.
					error(getString(R.string.audio_error_download, code + " " + connection.getResponseMessage()));
					return;
				}
				final String type = connection.getContentType();
				for (String refused : unacceptable) {
					// A prefix match on the lower-cased type: a refused "text/html" matches
					// "text/html; charset=utf-8". A response with no Content-Type is never
					// refused.
					if (type != null && type.toLowerCase().startsWith(refused)) {
						error(getString(R.string.audio_error_html));
						return;
					}
				}
				final Intent downloading = result(BROADCAST_DOWNLOADING);
				downloading.putExtra(AudioCacheService.TO_PATH, path);
				send(downloading);
				// -1 when the server sends no length; progress then reports 0 as the total.
				final long total = connection.getContentLength();
				final File part = new File(path + ".part");
				final File folder = file.getParentFile();
				if (folder != null) {
					// The result is not checked; a folder that cannot be made shows up as an
					// IOException when the part file opens.
					folder.mkdirs();
				}
				long bytes = 0;
				long reported = 0;
				final byte[] buffer = new byte[16384];
				final InputStream in = connection.getInputStream();
				final OutputStream out = new FileOutputStream(part);
				try {
					int count;
					while ((count = in.read(buffer)) != -1) {
						// Checked after each read, so a cancel takes effect within one buffer; the
						// bytes just read are not written.
						if (cancelled) {
							break;
						}
						out.write(buffer, 0, count);
						bytes += count;
						final long now = System.currentTimeMillis();
						// reported starts at 0, so the first chunk always sends a broadcast; after
						// that at most one goes out per 500 ms. For example, chunks at 1000, 1200
						// and 1600 ms report at 1000 and 1600.
						if (now - reported >= PROGRESS_PERIOD) {
							reported = now;
							progress(bytes, total);
						}
					}
				} finally {
					// Both streams close on every exit from the loop, before the part file is
					// deleted or renamed.
					out.close();
					in.close();
				}
				if (cancelled) {
					// Partial data is discarded, so a later start downloads from zero.
					part.delete();
					send(result(BROADCAST_CANCELLED));
					return;
				}
				// The final count is sent even if a progress broadcast went out moments earlier,
				// so listeners always see the full size.
				progress(bytes, total);
				// When overwriting, the old file is deleted first; a failed delete or rename is
				// reported with the path as the message.
				if ((file.exists() && !file.delete()) || !part.renameTo(file)) {
					error(getString(R.string.audio_error_download, path));
					return;
				}
				downloaded();
			} finally {
				// Runs on every exit after open, including errors and cancels.
				connection.disconnect();
			}
		}

		private void progress(final long bytes, final long total) {
			final Intent intent = result(BROADCAST_PROGRESS);
			intent.putExtra(EXTRA_PROGRESS_BYTES, bytes);
			// Totals of 0 or less, such as -1 for an unknown length, become 0.
			intent.putExtra(EXTRA_TOTAL_BYTES, (total > 0) ? total : 0L);
			send(intent);
		}

		private HttpURLConnection open() throws IOException {
			final HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			// 15 s to connect and 30 s between reads; going over either throws an IOException,
			// which run reports as an error.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (accept != null && accept.length() > 0) {
				// Set only when given; otherwise the connection sends its default Accept header.
				connection.setRequestProperty("Accept", accept);
			}
			return connection;
		}
	}
}
