/*
 * Reads one saved cache file into an AudioCacheMap on the IntentService worker thread and reports
 * the outcome by broadcast. The file holds a version int and an entry count, then for each entry
 * the url, the DownloadState name, the path, the position and the kept flag, in the order
 * AudioCacheSaver writes them. Every result intent carries the file name and the map, so
 * AudioCacheLoaderReceiver can match it to the load it is waiting for.
 */
package com.mivorio.dev405395.app473043;

import android.app.IntentService;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the app's private file FILENAME, written by AudioCacheSaver, into an AudioCacheMap and
 * broadcasts LOADED with FILENAME and AUDIO_CACHE, or ERROR with FILENAME. A missing file loads
 * as an empty map.
 */
public class AudioCacheLoader extends IntentService {
	public static final String BROADCAST_LOADED = "com.mivorio.dev405395.app473043.AudioCacheLoader.broadcast.LOADED";
	public static final String BROADCAST_ERROR = "com.mivorio.dev405395.app473043.AudioCacheLoader.broadcast.ERROR";

	public AudioCacheLoader() {
		super("AudioCacheLoader");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final String fileName = intent.getStringExtra(AudioCacheService.FILENAME);
		final AudioCacheMap map = new AudioCacheMap();
		Intent result = new Intent(BROADCAST_LOADED);
		try {
			// FileNotFoundException is a subclass of IOException, so its catch must stay before
			// the IOException one; otherwise a first start would report ERROR instead of an empty
			// LOADED.
			final DataInputStream in = new DataInputStream(openFileInput(fileName));
			try {
				if (in.readInt() != AudioCacheSaver.FILE_VERSION) {
					throw new IOException("unknown cache file version");
				}
				for (int count = in.readInt(); count > 0; count--) {
					final String url = in.readUTF();
					final CacheItem item = new CacheItem();
					// A state name that is not a DownloadState constant throws
					// IllegalArgumentException, which also turns the result into ERROR.
					item.state = DownloadState.valueOf(in.readUTF());
					item.path = in.readUTF();
					item.position = in.readInt();
					item.cached = in.readBoolean();
					map.items.put(url, item);
				}
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			// First start: nothing saved yet.
		} catch (IOException e) {
			result = new Intent(BROADCAST_ERROR);
		} catch (IllegalArgumentException e) {
			result = new Intent(BROADCAST_ERROR);
		}
		result.addCategory(Intent.CATEGORY_DEFAULT);
		result.putExtra(AudioCacheService.FILENAME, fileName);
		result.putExtra(AudioCacheSaver.EXTRA_AUDIO_CACHE, map);
		sendBroadcast(result);
	}
}
