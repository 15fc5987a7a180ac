/*
 * When the cache service binds, its instance is taken from the WeakBinder and stored on the
 * Podcast13626 activity, the cache file is requested, caching is enabled on the player and the
 * adapter gets the cache map; disconnection clears the flag, the reference and the adapter's map.
 */
package com.mivorio.dev405395.app473043;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds to AudioCacheService, loads the cache file and attaches the cache to the list adapter.
 */
final class CacheConnection implements ServiceConnection
{
	private static final String TAG = "AudioCacheConnection";

	final Podcast13626 podcast;
	
	CacheConnection(final Podcast13626 podcast)
	{
		this.podcast = podcast;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service)
	{
		// The cast assumes the binder is a WeakBinder wrapping an AudioCacheService; any other
		// binder throws ClassCastException here.
		podcast.audioCacheService = (AudioCacheService) ((WeakBinder) service).getTarget();
		podcast.cacheServiceBound = true;
		
		podcast.audioCacheService.requestLoad("Podcast13626_cache.dat");
		// Caching is turned on for the player only when it holds this same playlist.
		if ((podcast.audioService != null) && (podcast.playlist != null) && (podcast.playlist.hasSameSource(podcast.audioService.getPlaylist())))
		{
			podcast.audioService.setCacheEnabled(true);
		}
		
		final PlaylistAdapter adapter = (PlaylistAdapter) podcast.getListAdapter();
		if (adapter != null)
		{
			adapter.setCacheMap(podcast.audioCacheService);
		}		
		
		// The menu is invalidated last, after the service, the flag and the adapter are set, so a
		// rebuilt menu sees all three.
		podcast.invalidateOptionsMenu();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name)
	{
		podcast.cacheServiceBound = false;
		podcast.audioCacheService = null;
		
		final PlaylistAdapter adapter = (PlaylistAdapter) podcast.getListAdapter();
		if (adapter != null)
		{
			// Detach the cache map so the adapter stops reading from the disconnected service.
			adapter.setCacheMap(null);
		}
	}
}
