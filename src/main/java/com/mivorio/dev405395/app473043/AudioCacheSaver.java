/*
 * Writes one AudioCacheMap to a private app file on the IntentService worker thread and broadcasts
 * the outcome with the file name. The layout is a version int, an entry count, then per entry the
 * url, the state name, the path, the position and the kept flag, which AudioCacheLoader reads back
 * in the same order.
 */
package com.mivorio.dev405395.app473043;

import android.app.IntentService;
import android.content.Intent;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Writes the AUDIO_CACHE map to the app's private file FILENAME, in the form AudioCacheLoader
 * reads, and broadcasts SAVED or ERROR with FILENAME.
 */
public class AudioCacheSaver extends IntentService {
	public static final String BROADCAST_SAVED = "com.mivorio.dev405395.app473043.AudioCacheSaver.broadcast.SAVED";
	public static final String BROADCAST_ERROR = "com.mivorio.dev405395.app473043.AudioCacheSaver.broadcast.ERROR";
	public static final String EXTRA_AUDIO_CACHE = "com.mivorio.dev405395.app473043.extra.AUDIO_CACHE";
	/**
	 * First int of every cache file.
	 */
	static final int FILE_VERSION = 1;

	public AudioCacheSaver() {
		super("AudioCacheSaver");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final String fileName = intent.getStringExtra(AudioCacheService.FILENAME);
		final AudioCacheMap map = intent.getParcelableExtra(EXTRA_AUDIO_CACHE);
		String action = BROADCAST_SAVED;
		try {
			// MODE_PRIVATE replaces any existing file, so a write that fails partway leaves a
			// short file that the loader then reports as ERROR.
			final DataOutputStream out = new DataOutputStream(openFileOutput(fileName, MODE_PRIVATE));
			try {
				out.writeInt(FILE_VERSION);
				// The count is written before the entries because the loader reads exactly this
				// many of them.
				out.writeInt(map.items.size());
				for (Map.Entry<String, CacheItem> entry : map.items.entrySet()) {
					final CacheItem item = entry.getValue();
					out.writeUTF(entry.getKey());
					out.writeUTF(item.state.name());
					out.writeUTF(item.path);
					out.writeInt(item.position);
					out.writeBoolean(item.cached);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			action = BROADCAST_ERROR;
		} catch (RuntimeException e) {
			action = BROADCAST_ERROR;
		}
		final Intent result = new Intent(action);
		result.addCategory(Intent.CATEGORY_DEFAULT);
		result.putExtra(AudioCacheService.FILENAME, fileName);
		sendBroadcast(result);
	}
}
