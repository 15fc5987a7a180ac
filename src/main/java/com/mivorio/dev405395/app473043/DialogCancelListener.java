/*
 * Clears Podcast13626's showingTrackInfo flag when the dialog this listener is attached to is
 * cancelled.
 */
package com.mivorio.dev405395.app473043;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener 
{
	final Podcast13626 podcast;
	
	DialogCancelListener(final Podcast13626 podcast)
	{
		this.podcast = podcast;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) 
	{
		podcast.showingTrackInfo = false;
	}
}
