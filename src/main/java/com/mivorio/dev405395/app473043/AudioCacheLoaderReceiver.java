/*
 * Applies loader results to the shared AudioCacheService fields. On LOADED for the file being
 * loaded, it swaps in the received map, clears a matching pending switch, attaches a listener and
 * announces the load. CANCELLED and ERROR only announce and leave the current cache in place. Each
 * handled branch ends by setting loading to false and loadingFileName to "", so a second result
 * for the same name is ignored.
 */
package com.mivorio.dev405395.app473043;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles AudioCacheLoader results. Any result whose FILENAME is not the load in progress is
 * ignored, so a superseded load cannot replace the cache.
 */
public class AudioCacheLoaderReceiver extends BroadcastReceiver {
	private static final String TAG = "AudioCacheService.AudioCacheLoaderReceiver";
	final AudioCacheService service;

	public AudioCacheLoaderReceiver(AudioCacheService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.mivorio.dev405395.app473043.AudioCacheLoader.broadcast.LOADED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FILENAME");
			// A null file name or one that differs from loadingFileName drops the result.
			if ((filename != null) && filename.equals(service.loadingFileName)) {
				service.loadedFileName = filename;
				// The loaded map replaces the service's cache. The new map gets a
				// ReceiverCacheListener here.
				service.cache = (AudioCacheMap)intent.getParcelableExtra("com.mivorio.dev405395.app473043.extra.AUDIO_CACHE");
				// Clears the pending switch if this was the file it was waiting for.
				if (filename.equals(service.pendingFileName)) {
					service.pendingFileName = "";
				}
				service.cache.addListener(new ReceiverCacheListener(this));
				service.broadcastLoaded(filename);
				// loading is cleared only after broadcastLoaded, so code run during that call
				// still sees the load as in progress.
				service.loading = false;
				service.loadingFileName = "";
			}
		} else if ("com.mivorio.dev405395.app473043.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FILENAME");
			if ((filename != null) && filename.equals(service.loadingFileName)) {
				service.broadcastCancelled(filename);
				service.loading = false;
				service.loadingFileName = "";
			}
		} else if ("com.mivorio.dev405395.app473043.AudioCacheLoader.broadcast.ERROR".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FILENAME");
			if ((filename != null) && filename.equals(service.loadingFileName)) {
				// The map that came with the error is not used; the previous cache stays.
				service.broadcastError();
				service.loading = false;
				service.loadingFileName = "";
			}
		}
	}
}
