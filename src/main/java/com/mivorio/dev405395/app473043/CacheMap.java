/*
 * Lookup and update contract for cache entries keyed by a string id. It covers each entry's item,
 * file name, path, URL, download state, playback position and keep flag, and registers
 * CacheStateListener instances that hear state changes.
 */
package com.mivorio.dev405395.app473043;

public interface CacheMap {
	void addListener(CacheStateListener listener);

	String getCacheDirPath();

	CacheItem getItem(String id);

	String getFileName(String id);

	String getPath(String id);

	String getUrl(String id);

	DownloadState getState(String id);

	int getPosition(String id);

	boolean isKept(String id);

	boolean isCached(String id);

	void setCached(String id, boolean kept);

	void setPath(String id, String path);

	void setState(String id, DownloadState state);

	void setPositionAndState(String id, int position, DownloadState state);

	void setPosition(String id, int position);
}
