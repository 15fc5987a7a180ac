/*
 * Keeps the episode screen's seek bar and position text in step with playback by rescheduling
 * itself once a second while the shown track plays.
 */
package com.mivorio.dev405395.app473043;

/**
 * Shows the service's position on the seek bar and the position label, and runs again one second
 * later while the service plays the shown track.
 */
final class PositionUpdater implements Runnable
{
	final Podcast13626_Episode episode;

	PositionUpdater(final Podcast13626_Episode episode)
	{
		this.episode = episode;
	}

	@Override
	public final void run()
	{
		final AudioService audioService = episode.audioService;
		// After onStop both the service and the seek bar are null, which ends the updates.
		if (audioService != null && episode.seekBar != null && episode.playlist != null
				&& episode.playlist.containsUrl(audioService.getCurrentUrl())
				&& audioService.getCurrentTrackIndex() == episode.trackIndex)
		{
			final int position = audioService.getPosition();
			// A position of zero or less shows as 0:00 at the start of the bar.
			if (position > 0)
			{
				episode.seekBar.setProgress(position);
				episode.setPositionText(FormatUtils.formatMillis(position));
			}
			else
			{
				episode.seekBar.setProgress(0);
				episode.setPositionText("0:00");
			}
			if (audioService.isPlaying())
			{
				// Posts the episode's own positionUpdater field, so the chain ends at the first
				// run that finds the service paused or on another track.
				episode.seekBar.postDelayed(episode.positionUpdater, 1000);
			}
		}
	}
}
