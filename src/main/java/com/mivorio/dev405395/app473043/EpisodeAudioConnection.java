/*
 * A ServiceConnection for AudioService. On connect it stores the service unwrapped from the
 * WeakBinder in Podcast13626_Episode, sets audioBound, then refreshes the track, seek bar and
 * menus. On disconnect it clears both fields.
 */
package com.mivorio.dev405395.app473043;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds Podcast13626_Episode to AudioService. On connect the shown track, the seek bar, the
 * controls and the menu are brought into line with the service.
 */
final class EpisodeAudioConnection implements ServiceConnection
{
	final Podcast13626_Episode episode;

	EpisodeAudioConnection(final Podcast13626_Episode episode)
	{
		this.episode = episode;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service)
	{
		// The binder must be a WeakBinder, or this cast throws ClassCastException.
		episode.audioService = (AudioService) ((WeakBinder) service).getTarget();
		episode.audioBound = true;

		// The track is reloaded only when a playlist is set and an index is chosen; -1 means no
		// track.
		if (episode.playlist != null && episode.trackIndex != -1)
		{
			episode.loadTrack(episode.trackIndex);
		}
		// Also attaches the seek bar listener and shows the matching play or pause control.
		episode.updateSeekBarFromService();
		episode.updateMenuItems();
		// Asks the system to rebuild the options menu so the items updated just above are shown.
		episode.invalidateOptionsMenu();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name)
	{
		// Both fields are cleared because other code, such as the seek bar listener and the audio
		// receiver's error branch, checks audioService for null.
		episode.audioBound = false;
		episode.audioService = null;
	}
}
