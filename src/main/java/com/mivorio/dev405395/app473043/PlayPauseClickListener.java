/*
 * Decides on each click from the service's live state, not from how the button looks.
 */
package com.mivorio.dev405395.app473043;

import android.view.View;

/**
 * The play control: pauses the shown track while the service plays it, otherwise plays it in the
 * chosen play mode.
 */
final class PlayPauseClickListener implements View.OnClickListener
{
	final Podcast13626_Episode episode;

	PlayPauseClickListener(final Podcast13626_Episode episode)
	{
		this.episode = episode;
	}

	@Override
	public final void onClick(final View view)
	{
		final AudioService audioService = episode.audioService;
		// All of these must hold: a bound service that is playing, a current url in this playlist
		// and a matching index. For example, while another playlist's track plays, a click starts
		// this track instead.
		if (audioService != null && audioService.isPlaying() && episode.playlist != null
				&& episode.playlist.containsUrl(audioService.getCurrentUrl())
				&& audioService.getCurrentTrackIndex() == episode.trackIndex)
		{
			episode.pausePlayback();
		}
		else
		{
			episode.playWithMode(episode.playMode);
		}
	}
}
