/*
 * Links the activity to AudioService once the bind completes and decides which playlist both sides
 * use. An empty service receives the activity's playlist. A service already playing the same
 * source keeps its playlist, and the activity and list adapter switch to that instance. In both
 * cases the player type is passed on and caching is turned on. A different, non-empty source
 * leaves both playlists as they are.
 */
package com.mivorio.dev405395.app473043;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the activity to AudioService and syncs playlists when it connects.
 */
final class AudioConnection implements ServiceConnection
{
	private static final String TAG = "AudioServiceConnection";

	final Podcast13626 podcast;
	
	AudioConnection(final Podcast13626 podcast)
	{
		this.podcast = podcast;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service)
	{
		// The binder must be a WeakBinder, or this cast throws ClassCastException.
		podcast.audioService = (AudioService) ((WeakBinder) service).getTarget();
		// Marked bound even if getTarget returned null; every later use of audioService is guarded
		// against that.
		podcast.serviceBound = true;
		
		// Without an activity playlist or a service, only the options menu is refreshed below.
		if ((podcast.playlist != null) && (podcast.audioService != null))
		{
			final Playlist playlist = podcast.audioService.getPlaylist();
			// An empty service takes this activity's playlist. A service that already holds the
			// same source keeps its own instance, and the activity and adapter switch to it.
			if ((playlist == null) || (playlist.getSize() == 0))
			{
				podcast.audioService.setPlaylist(podcast.playlist);
				podcast.audioService.setPlayerType(Podcast13626.mPlayerType);
				podcast.audioService.setCacheEnabled(true);
			}
			else if (podcast.playlist.hasSameSource(playlist))
			{ 
				// Adopt the service's playlist so both share the same state
				podcast.playlist = playlist;
				podcast.audioService.setPlayerType(Podcast13626.mPlayerType);
				podcast.audioService.setCacheEnabled(true);
				
				final PlaylistAdapter adapter = (PlaylistAdapter) podcast.getListAdapter();
				if (adapter != null)
				{
					// The adapter must follow, or the list would show the old instance's state
					// while the service updates the new one.
					adapter.setPlaylist(playlist);
				}
			}
			
			podcast.invalidateOptionsMenu();
			// Saved list and playback state are restored only on the initial load.
			if (podcast.initialLoad)
			{
				podcast.bindListAdapter(podcast.getListView());
			}
		}
		
		podcast.invalidateOptionsMenu();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name)
	{
		podcast.serviceBound = false;
	}
}
