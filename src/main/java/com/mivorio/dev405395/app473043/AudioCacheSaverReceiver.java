/*
 * Ends a running save when AudioCacheSaver reports SAVED, CANCELLED or ERROR for the file in
 * savingFileName. Each branch announces the outcome, clears saving and savingFileName, and then
 * starts the load of pendingFileName if one is waiting. This is how a switch to another cache file
 * waits for the old one to be written first.
 */
package com.mivorio.dev405395.app473043;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles AudioCacheSaver results for the save in progress. Results for any other file name are
 * ignored.
 */
public class AudioCacheSaverReceiver extends BroadcastReceiver {
	private static final String TAG = "AudioCacheService.AudioCacheSaverReceiver";
	final AudioCacheService service;

	public AudioCacheSaverReceiver(AudioCacheService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.mivorio.dev405395.app473043.AudioCacheSaver.broadcast.SAVED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FILENAME");
			// A null file name or one that differs from savingFileName leaves the service state
			// untouched.
			if ((filename != null) && filename.equals(service.savingFileName)) {
				service.broadcastSaved(filename);
				service.saving = false;
				service.savingFileName = "";
				// Success, cancellation and error all release the pending load. A switch requested
				// through requestLoad therefore goes ahead even when saving the old cache fails.
				if ((service.pendingFileName != null) && (service.pendingFileName.length() > 0)) {
					// startLoad gets the pending name before it is cleared;
					// AudioCacheLoaderReceiver clears it again once that file has loaded.
					service.startLoad(service.pendingFileName);
					service.pendingFileName = "";
				}
			}
		} else if ("com.mivorio.dev405395.app473043.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FILENAME");
			if ((filename != null) && filename.equals(service.savingFileName)) {
				// A cancelled save still releases the waiting load, just as SAVED does.
				service.broadcastCancelled(filename);
				service.saving = false;
				service.savingFileName = "";
				if ((service.pendingFileName != null) && (service.pendingFileName.length() > 0)) {
					service.startLoad(service.pendingFileName);
					service.pendingFileName = "";
				}
			}
		} else if ("com.mivorio.dev405395.app473043.AudioCacheSaver.broadcast.ERROR".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FILENAME");
			if ((filename != null) && filename.equals(service.savingFileName)) {
				// After an error the old cache may not be on disk, yet the pending load still
				// starts.
				service.broadcastError();
				service.saving = false;
				service.savingFileName = "";
				if ((service.pendingFileName != null) && (service.pendingFileName.length() > 0)) {
					service.startLoad(service.pendingFileName);
					service.pendingFileName = "";
				}
			}
		}
	}
}
