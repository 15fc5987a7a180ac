/*
 * Pauses on every click, without checking what the service is playing, unlike
 * PlayPauseClickListener.
 */
package com.mivorio.dev405395.app473043;

import android.view.View;

/**
 * The control shown while the track plays (button_next, and the toggle while playing): it pauses
 * the track.
 */
final class PauseClickListener implements View.OnClickListener
{
	final Podcast13626_Episode episode;

	PauseClickListener(final Podcast13626_Episode episode)
	{
		this.episode = episode;
	}

	@Override
	public final void onClick(final View view)
	{
		episode.pausePlayback();
	}
}
