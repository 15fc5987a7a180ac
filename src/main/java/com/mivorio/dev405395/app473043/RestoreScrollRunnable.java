/*
 * Restores a ScrollView's vertical offset when run. It reads podcast.trackInfoScrollY at run time,
 * so a value saved after construction still applies.
 */
package com.mivorio.dev405395.app473043;

import android.widget.ScrollView;

/**
 * Scrolls to the saved trackInfoScrollY, always at horizontal offset 0.
 */
final class RestoreScrollRunnable implements Runnable
{
	final Podcast13626 podcast;
	final ScrollView scrollView;
	
	RestoreScrollRunnable(final Podcast13626 podcast, final ScrollView scrollView)
	{
		this.podcast = podcast;
		this.scrollView = scrollView;
	}
	
	@Override
	public final void run()
	{
		scrollView.scrollTo(0, podcast.trackInfoScrollY);
	}
}
