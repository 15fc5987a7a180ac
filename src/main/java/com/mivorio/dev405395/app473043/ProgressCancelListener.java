/*
 * Reacts to the user backing out of the getting-track-info progress dialog on the podcast screen.
 */
package com.mivorio.dev405395.app473043;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener 
{
	final Podcast13626 podcast;
	
	ProgressCancelListener(final Podcast13626 podcast)
	{
		this.podcast = podcast;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) 
	{
		// With no loader, cancelling does nothing; otherwise the loader is cancelled and track
		// info reset.
		if (podcast.trackInfoLoader != null) 
		{
			podcast.trackInfoLoader.cancel(true);
			Podcast13626.prepareTrackInfo(podcast);
			Podcast13626.clearTrackInfo(podcast);
			// removeDialog drops the managed dialog, so the next showDialog builds it anew.
			podcast.removeDialog(Podcast13626.DIALOG_GETTING_TRACK_INFO);
		}
	}
}
