/*
 * removeDialog discards the dialog as well as hiding it, so the next showDialog builds it anew;
 * the toast then tells the user why nothing opened.
 */
package com.mivorio.dev405395.app473043;

import android.widget.Toast;

/**
 * Removes dialog 3 and shows a long toast with the episode info error.
 */
final class NullItemRunnable implements Runnable
{
	final Podcast13626 podcast;
	
	NullItemRunnable(final Podcast13626 podcast)
	{
		this.podcast = podcast;
	}
	
    @Override
    public final void run()
    {
		podcast.removeDialog(Podcast13626.DIALOG_GETTING_TRACK_INFO);
		Toast.makeText(podcast, R.string.episode_info_error, Toast.LENGTH_LONG).show();
    }
}
