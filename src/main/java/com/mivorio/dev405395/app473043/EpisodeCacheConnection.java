/*
 * A ServiceConnection for AudioCacheService. On connect it stores the service, marks it bound and
 * asks it to load the cache file, then either reloads the shown track or only refreshes menu
 * visibility. On disconnect it clears the reference and refreshes menu visibility again.
 */
package com.mivorio.dev405395.app473043;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds Podcast13626_Episode to AudioCacheService, loads the podcast's cache file and refreshes
 * the shown track's status, saved position and menu items.
 */
final class EpisodeCacheConnection implements ServiceConnection
{
	final Podcast13626_Episode episode;

	EpisodeCacheConnection(final Podcast13626_Episode episode)
	{
		this.episode = episode;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service)
	{
		// Like the audio connection, this relies on the binder being a WeakBinder whose target is
		// the service.
		episode.cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();
		episode.cacheServiceBound = true;
		// The same file that onStop saves and EpisodeCacheServiceReceiver checks on LOADED.
		episode.cacheService.requestLoad("Podcast13626_cache.dat");
		// With a track chosen, loadTrack does the refresh. Otherwise only the menu visibility is
		// recomputed.
		if (episode.playlist != null && episode.trackIndex != -1)
		{
			episode.loadTrack(episode.trackIndex);
		}
		else
		{
			episode.updateMenuVisibility();
		}
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name)
	{
		episode.cacheServiceBound = false;
		episode.cacheService = null;
		// Called after the reference is cleared, so the menu is recomputed with no cache service.
		episode.updateMenuVisibility();
	}
}
