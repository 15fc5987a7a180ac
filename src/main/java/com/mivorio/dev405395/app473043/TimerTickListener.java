/*
 * Each run reads the label's visibility and sets the opposite, so two runs restore it. A GONE
 * label becomes VISIBLE.
 */
package com.mivorio.dev405395.app473043;

import android.view.View;

/**
 * Run on each CounterTimer tick: flips the position label between visible and invisible, so the
 * counter blinks. Does nothing while the label has not been looked up.
 */
final class TimerTickListener implements Runnable
{
	final Podcast13626_Episode episode;

	TimerTickListener(final Podcast13626_Episode episode)
	{
		this.episode = episode;
	}

	@Override
	public final void run()
	{
		if (episode.positionText != null)
		{
			episode.positionText.setVisibility(episode.positionText.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		}
	}
}
