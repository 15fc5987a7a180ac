/*
 * Told the id and the new download state of a cache entry that changed.
 */
package com.mivorio.dev405395.app473043;

public interface CacheStateListener {
	void onCacheStateChanged(String id, DownloadState state);
}
