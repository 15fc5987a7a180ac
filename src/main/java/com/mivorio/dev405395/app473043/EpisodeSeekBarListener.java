/*
 * Turns user drags on the episode seek bar into player seeks and saved positions. Each progress
 * change checks whether AudioService holds this screen's playlist and track before seeking. It
 * then updates the position label and stores the position in the cache under the current track
 * URL.
 */
package com.mivorio.dev405395.app473043;

import android.widget.SeekBar;

final class EpisodeSeekBarListener implements SeekBar.OnSeekBarChangeListener 
{
	final Podcast13626_Episode episode;

	EpisodeSeekBarListener(final Podcast13626_Episode episode) 
	{
		this.episode = episode;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) 
	{
		// Only user drags act; progress set from code is ignored, and nothing happens without an
		// audio service.
		if (fromUser)
		{
			if (episode.audioService != null)
			{
				// False when the screen has no playlist, so no seek reaches the service.
				final boolean playlistMatch = (episode.playlist != null) && episode.playlist.hasSameSource(episode.audioService.getPlaylist());
				// Compares the service's current index with the displayed one.
				final boolean trackMatch = episode.audioService.getCurrentTrackIndex() == episode.trackIndex;
				
				// Seeks only when the player holds this playlist and track. The label and the
				// saved position update either way.
				if (playlistMatch && trackMatch)
				{
					episode.audioService.seekTo(progress);
				}
				episode.setPositionText(FormatUtils.formatMillis(progress));
				if (episode.cacheService != null)
				{
					// The position is in the same milliseconds as the bar, keyed by the displayed
					// track's URL, so a later load can restore it.
					episode.cacheService.setPosition(episode.getCurrentTrackUrl(), progress);
				}				
			}
		}
	}

	/**
	 * Touch start and stop do nothing, so every progress step during a drag acts at once rather
	 * than only on release.
	 */
	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) 
	{
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) 
	{
	}
}
