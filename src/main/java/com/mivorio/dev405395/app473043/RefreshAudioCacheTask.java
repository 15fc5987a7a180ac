/*
 * Background pass that matches the cache service's per-item state to the playlist Audio69674 shows
 * and to what the player is doing. doInBackground walks the playlist items, keyed by URL. It drops
 * the keep-on-device mark where downloading is not allowed, requests queued downloads again while
 * online, resets stale PLAYING or STREAMING states to STOPPED and writes the current track's live
 * state. Its result reaches onPostExecute, which refreshes the list adapter only for an
 * uncancelled run that changed something.
 */
package com.mivorio.dev405395.app473043;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class RefreshAudioCacheTask extends AsyncTask<Object, Object, Boolean> {
	private static final String TAG = "RefreshAudioCacheTask";

	/**
	 * Read without a null check, so it must be assigned before the task is executed.
	 */
	Audio69674 activity;

	@Override
	protected final Boolean doInBackground(final Object[] params) {
		boolean dataChanged = false;
		// With no playlist or no cache service nothing is touched and false is returned.
		if (activity.playlist != null && activity.cacheService != null) {
			// Connectivity is sampled once per run, so every item is judged against the same Wi-Fi
			// and network state.
			final boolean canDownload = NetworkUtil.isWifiAvailable();
			final boolean isOnline = NetworkUtil.isNetworkAvailable();
			if (activity.player != null) {
				final boolean isPlayerPlaylist =
						activity.playlist.hasSameSource(activity.player.getPlaylist());
				// Outside the player's playlist the empty item is compared, and the later
				// current-track branch also requires isPlayerPlaylist.
				final AudioItem playItem =
						isPlayerPlaylist ?
								activity.player.getCurrentItem() :
								AudioItem.getEmpty();
				final int cnt = activity.playlist.getSize();

				// The cancel check runs before each item, so a cancel stops the loop between
				// items.
				for (int i = 0; i < cnt;++i) {
					// Background task should have cancel checks to abort as
					// soon as possible
					if (isCancelled()) {
						break;
					}

					final AudioItem item = activity.playlist.getItem(i);
					if (item != null) {
						// Cache entries are looked up by the item's URL rather than its id.
						final String id = item.getUrl();
						final boolean isCurrentTrack = item.isSameAs(playItem);

						if (activity.cacheService.isCached(id)) {
							final CacheItem citem =
									activity.cacheService.getItem(id);
							// For example, a kept item while Wi-Fi is unavailable gets
							// setCached(id, false); isDownloadAllowed is consulted only when Wi-Fi
							// is available.
							final boolean mustClearKeep =
									(citem.isKeepOnDevice() && (!canDownload || !activity.isDownloadAllowed(id)));

							if (mustClearKeep) {
								activity.cacheService.setCached(id, false);
								dataChanged = true;
							}

							final DownloadState state = citem.getState();
							// While online, queued downloadable items are queued again.
							if (isOnline && state == DownloadState.QUEUED) {
								if (item.isDownloadable()) {
									// Re-queuing leaves dataChanged unchanged, so this alone does
									// not refresh the list.
									activity.cacheService.download(id, false, false);
								}
							} else if ((state == DownloadState.PLAYING ||
									state == DownloadState.STREAMING) &&
									(!isPlayerPlaylist || !isCurrentTrack)) {
								// Reset items that are in PLAYING state but are
								// not the current playing track
								activity.cacheService.setState(id, DownloadState.STOPPED);
								dataChanged = true;
							}
						}

						// Runs whether or not the item is cached, after any reset above. A player
						// that is neither playing nor paused leaves the track's state untouched.
						if (isPlayerPlaylist && isCurrentTrack) {
							if (activity.player.isPlaying()) {
								// Stream playback records STREAMING and local playback records
								// PLAYING.
								if (activity.player.isStreamPlayback()) {
									activity.cacheService.setState(id, DownloadState.STREAMING);
									dataChanged = true;
								} else {
									activity.cacheService.setState(id, DownloadState.PLAYING);
									dataChanged = true;
								}
							} else if (activity.player.isPaused()) {
								activity.cacheService.setState(id, DownloadState.PAUSED);
								dataChanged = true;
							}
						}
					}
				}
			} else {
				// Player is not initialized, just remove any kept files that are not allowed on this connection
				final int cnt = activity.playlist.getSize();

				// Same keep-clearing rule as the player branch, without state resets since there
				// is no player state to compare.
				for (int i = 0; i < cnt;++i) {
					if (isCancelled()) {
						break;
					}

					final AudioItem item = activity.playlist.getItem(i);
					if (item != null) {
						final String id = item.getUrl();
						if (activity.cacheService.isCached(id)) {
							final CacheItem citem =
									activity.cacheService.getItem(id);
							final boolean mustClearKeep =
									(citem.isKeepOnDevice() && (!canDownload || !activity.isDownloadAllowed(id)));

							if (mustClearKeep) {
								activity.cacheService.setCached(id, false);
								dataChanged = true;
							}
						}
					}
				}
			}
		}

		return dataChanged;
	}

	@Override
	protected final void onCancelled() {
		// Nothing to do
	}

	@Override
	protected final void onPostExecute(final Boolean result) {
		// A cancelled run or a false result leaves the list as it is.
		if (!isCancelled() && result) {
			final BaseAdapter adapter =
					(BaseAdapter) activity.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
