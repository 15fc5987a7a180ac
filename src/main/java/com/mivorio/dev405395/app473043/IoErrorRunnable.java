/*
 * Replaces the getting-track-info dialog with the track info dialog for one item.
 */
package com.mivorio.dev405395.app473043;

/**
 * Opens dialog 2 with only the item title and description; every other field is blank.
 */
final class IoErrorRunnable implements Runnable
{
    final Podcast13626 podcast;
    final AudioItem item;
	
	IoErrorRunnable(final Podcast13626 podcast, final AudioItem item)
	{
		this.podcast = podcast;
		this.item = item;
	}

	@Override
	public final void run() 
	{
		podcast.removeDialog(Podcast13626.DIALOG_GETTING_TRACK_INFO);
		Podcast13626.clearTrackInfo(podcast);
		Podcast13626.prepareTrackInfo(podcast);
		// Assigned after clearTrackInfo and prepareTrackInfo, so these values replace whatever
		// those calls leave in the fields.
		podcast.trackInfoTitle = item.getTitle();
		podcast.trackInfoArtist = "";
		podcast.trackInfoAlbum = "";
		podcast.trackInfoYear = "";
		podcast.trackInfoShoutcast = "";
		podcast.trackInfoDescription = item.getDescription();
		podcast.showingTrackInfo = true;
		podcast.showDialog(Podcast13626.DIALOG_TRACK_INFO);
	}
}
