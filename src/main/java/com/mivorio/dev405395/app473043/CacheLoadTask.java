/*
 * Runs one pass over the playlist in the background, comparing each cached entry in the cache
 * service with the network and the player, and changes flags and states through the service. With
 * a player, stale PLAYING or STREAMING marks are reset, queued items are sent for download over
 * Wi-Fi and the current track gets its live state; without one, only keep flags are checked. The
 * pass returns whether anything changed, and onPostExecute redraws the list only then.
 */
package com.mivorio.dev405395.app473043;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache states of the playlist items in line with the network and playback state
final class CacheLoadTask extends AsyncTask
{
	private static final String TAG = "RefreshAudioCacheTask";
	
	final Podcast13626 podcast;
	
	public CacheLoadTask(final Podcast13626 podcast)
	{
		this.podcast = podcast;
	}
	
	@Override
	protected final Object doInBackground(final Object[] none) 
	{
		// Set whenever the cache service is changed, so the list is redrawn only when something
		// changed.
		boolean updated = false;
				
		if ((podcast.playlist == null) || (podcast.audioCacheService == null))
		{
			// Nothing to refresh without a playlist and a cache service
		}
		else
		{
			// Network status is read once per pass, so every track is judged by the same values.
			final boolean networkAvailable = NetworkUtil.isNetworkAvailable();
			final boolean wiFiAvailable = NetworkUtil.isWifiAvailable();
			
			if (podcast.audioService != null)
			{
				final boolean playlistMatch = podcast.playlist.hasSameSource(podcast.audioService.getPlaylist());
				// When the service plays another playlist, no item here can match the empty item,
				// so no track counts as playing.
				final AudioItem playingItem = playlistMatch ? podcast.audioService.getCurrentItem() : AudioItem.getEmpty();
				
				// The size is read once, so the loop bound stays fixed for the pass; getItem may
				// return null, and such slots are skipped.
				final int numTracks = podcast.playlist.getSize();
				
				for (int trackNum = 0; trackNum < numTracks; ++trackNum)
				{
					// Cancellation is checked on every track, so a long playlist stops early.
					if (isCancelled())
					{
						break;
					}
					
					final AudioItem item = podcast.playlist.getItem(trackNum);
					if (item != null)
					{
						final String itemUrl = item.getUrl();
						
						final boolean playingTrack = item.isSameAs(playingItem);
						
						// Only urls the service reports as cached are examined; for example,
						// offline, a kept track left in PLAYING while another track plays loses
						// its keep flag and moves to STOPPED, and both changes mark the pass as
						// updated.
						if (podcast.audioCacheService.isCached(itemUrl))
						{
							final CacheItem cacheItem = podcast.audioCacheService.getItem(itemUrl);
							if (cacheItem.isKeepOnDevice())
							{
								// Cached files are marked uncached when offline or when the item
								// is not to be kept cached.
								if (!networkAvailable || !Podcast13626.isKeepCached(podcast, itemUrl))
								{
									podcast.audioCacheService.setCached(itemUrl, false);
									updated = true;
								}
							}
							
							final DownloadState state = cacheItem.getState();
							// Queued items go to the downloader only over Wi-Fi, and only when the
							// download is not already complete.
							if (wiFiAvailable && (state == DownloadState.QUEUED))
							{
								if (item.isDownloadable())
								{
									podcast.audioCacheService.download(item.getUrl(), false, false);
								}
							}
							else if (((state == DownloadState.PLAYING) || (state == DownloadState.STREAMING)) && (!playlistMatch || !playingTrack))
							{
								// A PLAYING or STREAMING mark left on a track that is not the one
								// playing is reset to STOPPED.
								podcast.audioCacheService.setState(itemUrl, DownloadState.STOPPED);
								updated = true;
							}
						}
						
						// The playing track gets STREAMING, PLAYING or PAUSED from the player; any
						// other player state leaves it unchanged.
						if (playlistMatch && playingTrack)
						{
							// The setter runs on every pass while the track plays, so updated
							// becomes true and the list redraws even if the state was already set.
							if (podcast.audioService.isPlaying())
							{
								if (podcast.audioService.isStreamPlayback())
								{
									podcast.audioCacheService.setState(itemUrl, DownloadState.STREAMING);
									updated = true;
								}
								else
								{
									podcast.audioCacheService.setState(itemUrl, DownloadState.PLAYING);
									updated = true;
								}
							}
							else if (podcast.audioService.isPaused())
							{
								podcast.audioCacheService.setState(itemUrl, DownloadState.PAUSED);
								updated = true;
							}
						}
					}
				}
			}
			else
			{
				// Without a player only the cached flags are checked; no play states change.
				final int numTracks = podcast.playlist.getSize();
				
				for (int trackNum = 0; trackNum < numTracks; ++trackNum)
				{
					if (isCancelled())
					{
						break;
					}
					
					final AudioItem item = podcast.playlist.getItem(trackNum);
					if (item != null)
					{
						final String itemUrl = item.getUrl();
						if (podcast.audioCacheService.isCached(itemUrl))
						{
							if (podcast.audioCacheService.getItem(itemUrl).isKeepOnDevice())
							{
								if (!networkAvailable || !Podcast13626.isKeepCached(podcast, itemUrl))
								{
									podcast.audioCacheService.setCached(itemUrl, false);
									updated = true;
								}								
							}
						}
					}
				}
			}
		}
		
		// The result is boxed into an Object because the task is a raw AsyncTask; onPostExecute
		// unboxes it.
		return new Boolean(updated);
	}

	/**
	 * Nothing to do on cancel; AsyncTask calls this instead of onPostExecute for a cancelled task,
	 * and onPostExecute has its own check as well.
	 */
	@Override
	protected final void onCancelled() 
	{
	}

	@Override
	protected final void onPostExecute(final Object result) 
	{
		// Results of a cancelled run are dropped, and the adapter is notified only if something
		// changed.
		if (!isCancelled())
		{
			final boolean updated = ((Boolean) result).booleanValue();
			if (updated)
			{
				// This runs on the main thread, where notifyDataSetChanged is to be called; the
				// list adapter is cast to BaseAdapter.
				final BaseAdapter adapter = (BaseAdapter) podcast.getListAdapter();
				if (adapter != null) 
				{
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
