/*
 * Clears Podcast13626's showingTrackInfo flag whenever the dialog it is attached to reports a
 * click, whichever button was pressed.
 */
package com.mivorio.dev405395.app473043;

import android.content.DialogInterface;

/**
 * Any button press on the dialog clears the showingTrackInfo flag.
 */
final class DialogOkListener implements DialogInterface.OnClickListener 
{
	final Podcast13626 podcast;
	
	DialogOkListener(final Podcast13626 podcast)
	{
		this.podcast = podcast;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) 
	{
		podcast.showingTrackInfo = false;
	}
}
