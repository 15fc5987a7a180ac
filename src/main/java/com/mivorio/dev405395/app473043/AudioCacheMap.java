/*
 * Holds one CacheItem per url and answers the cache service's questions about a url's state, file
 * path, playback position and kept flag. Reads never create entries: a missing url yields
 * CacheItem.empty(). Every setter goes through entry(), which adds an item on its first write.
 * Only state changes are reported, to a single listener, and only when the state really differs.
 */
package com.mivorio.dev405395.app473043;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The cache entries keyed by url. Parcelled whole, to save, load and pass it between services.
 */
public final class AudioCacheMap implements CacheMap, Parcelable {
	public static final Parcelable.Creator<AudioCacheMap> CREATOR = new AudioCacheMapCreator();

	static final AudioCacheMap EMPTY = new AudioCacheMap();

	/**
	 * Keyed by url; AudioCacheSaver writes these same keys, one per entry, into the cache file.
	 */
	final Map<String, CacheItem> items;
	private CacheStateListener listener;

	public AudioCacheMap() {
		items = new HashMap<String, CacheItem>();
	}

	/**
	 * Rebuilds items from what writeToParcel wrote with MapUtils.writeMap. The listener is not
	 * parcelled, so a received map has none until addListener is called.
	 */
	AudioCacheMap(final Parcel source) {
		items = MapUtils.readMap(source, CacheItem.class);
	}

	/**
	 * Gets or creates the url's item, so any setter on an unknown url leaves an entry behind and
	 * makes isCached true for it.
	 */
	private CacheItem entry(final String id) {
		CacheItem item = items.get(id);
		if (item == null) {
			item = new CacheItem();
			items.put(id, item);
		}
		return item;
	}

	/**
	 * Sets the state and tells the listener, only when the state changes.
	 */
	private void changeState(final String id, final CacheItem item, final DownloadState state) {
		if (item.state != state) {
			item.state = state;
			if (listener != null) {
				listener.onCacheStateChanged(id, state);
			}
		}
	}

	@Override
	public final void addListener(final CacheStateListener listener) {
		// Replaces any earlier listener; only one is held at a time.
		this.listener = listener;
	}

	@Override
	public final String getCacheDirPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/com.mivorio.dev405395.app473043/cache";
	}

	@Override
	public final CacheItem getItem(final String id) {
		final CacheItem item = items.get(id);
		return (item != null) ? item : CacheItem.empty();
	}

	/**
	 * The path of the url's file in the cache folder: a hash of the url and its last path part.
	 */
	@Override
	public final String getFileName(final String id) {
		String name = (id != null) ? id : "";
		final int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		return getCacheDirPath() + "/" + Integer.toHexString(String.valueOf(id).hashCode()) + "_" + name;
	}

	@Override
	public final String getPath(final String id) {
		return getItem(id).path;
	}

	/**
	 * The url whose entry has this path, or "".
	 */
	@Override
	public final String getUrl(final String path) {
		for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
			// Entries with an empty path are skipped, so an empty path never maps back to a url.
			// When several entries match, HashMap iteration order decides which url is returned.
			if (entry.getValue().path.length() > 0 && entry.getValue().path.equals(path)) {
				return entry.getKey();
			}
		}
		return "";
	}

	@Override
	public final DownloadState getState(final String id) {
		return getItem(id).state;
	}

	@Override
	public final int getPosition(final String id) {
		return getItem(id).position;
	}

	/**
	 * Downloaded and kept.
	 */
	@Override
	public final boolean isKept(final String id) {
		return getItem(id).cached;
	}

	/**
	 * The map has an entry for the url.
	 */
	@Override
	public final boolean isCached(final String id) {
		return id != null && items.containsKey(id);
	}

	@Override
	public final void setCached(final String id, final boolean kept) {
		entry(id).cached = kept;
	}

	@Override
	public final void setPath(final String id, final String path) {
		entry(id).path = (path != null) ? path : "";
	}

	@Override
	public final void setState(final String id, final DownloadState state) {
		changeState(id, entry(id), state);
	}

	@Override
	public final void setPositionAndState(final String id, final int position, final DownloadState state) {
		final CacheItem item = entry(id);
		item.position = position;
		changeState(id, item, state);
	}

	@Override
	public final void setPosition(final String id, final int position) {
		// Unlike setPositionAndState, this changes no state and so never reaches the listener.
		entry(id).position = position;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		MapUtils.writeMap(items, dest);
	}
}
