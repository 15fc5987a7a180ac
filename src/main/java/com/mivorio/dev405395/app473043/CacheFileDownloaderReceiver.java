/*
 * Receives the downloader's broadcasts, updates the state held in the service's cache for the
 * source uri and, except on cancel, forwards the result through the service's broadcast methods.
 * Every action reads FROM_URI; progress and completion also pass TO_PATH along, and errors pass
 * ERROR_MESSAGE.
 */
package com.mivorio.dev405395.app473043;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Maps FileDownloader results onto cache states and rebroadcasts them under the service's own
 * actions. A uri is only handled when it is non-empty and cache.isCached is true for it.
 */
public class CacheFileDownloaderReceiver extends BroadcastReceiver {
	final AudioCacheService service;

	public CacheFileDownloaderReceiver(AudioCacheService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action matches none of the branches, because equals is called on the constant, so
		// such a broadcast is ignored.
		String action = intent.getAction();
		if ("com.mivorio.dev405395.app473043.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
			String from = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
			if ((from != null) && (from.length() > 0) && service.cache.isCached(from)) {
				String to = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.TO_PATH");
				// Only the state changes here; the keep flag is set once the download completes.
				service.cache.setState(from, DownloadState.DOWNLOADING);
				service.broadcastDownloading(from, to);
			}
		}
		// A plain if rather than else-if. The actions differ, so at most one branch runs per
		// broadcast.
		if ("com.mivorio.dev405395.app473043.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
			String from = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
			if ((from != null) && (from.length() > 0) && service.cache.isCached(from)) {
				String to = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.TO_PATH");
				// Completion sets the keep flag and DOWNLOADED together, so the entry counts as a
				// file kept on the device.
				service.cache.setCached(from, true);
				service.cache.setState(from, DownloadState.DOWNLOADED);
				// AUTOPLAY is false when the extra is absent and is passed through unchanged.
				boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev405395.app473043.extra.AUTOPLAY", false);
				service.broadcastDownloaded(from, to, autoPlay);
			}
		} else if ("com.mivorio.dev405395.app473043.FileDownloader.broadcast.CANCELLED".equals(action)) {
			String from = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
			if ((from != null) && (from.length() > 0) && service.cache.isCached(from)) {
				// Cancellation only updates the state; no broadcast is sent.
				service.cache.setState(from, DownloadState.CANCELLED);
			}
		} else if ("com.mivorio.dev405395.app473043.FileDownloader.broadcast.ERROR".equals(action)) {
			String from = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
			if ((from != null) && (from.length() > 0) && service.cache.isCached(from)) {
				// The ERROR state is stored before either broadcast, whether or not a message came
				// with the intent.
				service.cache.setState(from, DownloadState.ERROR);
				String errorMessage = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.ERROR_MESSAGE");
				// A missing or empty message falls back to the generic error broadcast, whose FILE
				// extra is empty.
				if ((errorMessage != null) && (errorMessage.length() > 0)) {
					service.broadcastFileError(from, errorMessage);
				} else {
					service.broadcastError();
				}
			}
		}
	}
}
