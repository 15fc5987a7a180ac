/*
 * Callback for one cache key and file name; the load result either clears the entry and reports
 * the deletion or reports a cache error.
 */
package com.mivorio.dev405395.app473043;

final class CacheDeleteCallback implements LoadListener {
	final AudioCacheService service;
	final String key;
	/**
	 * Display name of the file, used only in the deletion broadcast and the error message.
	 */
	final String name;

	CacheDeleteCallback(final AudioCacheService service, final String key, final String name) {
		this.service = service;
		this.key = key;
		this.name = name;
	}

	@Override
	public final void onLoadResult(final boolean success) {
		// On success the entry loses its keep flag and returns to READY before the deletion is
		// broadcast. Failure only broadcasts an error naming the file.
		if (success) {
			service.cache.setCached(key, false);
			service.cache.setState(key, DownloadState.READY);
			service.broadcastDeleted(key, name);
		} else {
			service.broadcastErrorMessage(key, service.getString(R.string.message_error_cache, name));
		}
	}
}
