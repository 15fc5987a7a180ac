/*
 * Fills Podcast13626's track info fields once a search result for an item arrives, then shows the
 * track info dialog. The progress dialog is removed and old info cleared first. Title and
 * description come from the item; artist, album and year come from the result, or are empty
 * strings when it is null. The shoutcast field is always blank.
 */
package com.mivorio.dev405395.app473043;

final class TrackInfoCallback implements ResultListener
{
	final Podcast13626 podcast;
	final AudioItem item;
	
	TrackInfoCallback(final Podcast13626 podcast, final AudioItem item)
	{
		this.podcast = podcast;
		this.item = item;
	}

	@Override
	public final void onResult(final SearchResult result) 
	{
		podcast.removeDialog(Podcast13626.DIALOG_GETTING_TRACK_INFO);
		Podcast13626.clearTrackInfo(podcast);
		podcast.trackInfoTitle = item.getTitle();
		
		// Only null falls back to blanks here; any other result, empty or not, supplies the
		// artist, album and year.
		if (result != null)
		{
			podcast.trackInfoArtist = result.getArtist();
			podcast.trackInfoAlbum = result.getAlbum();
			podcast.trackInfoYear = result.getYear();
		}
		else
		{
			podcast.trackInfoArtist = "";
			podcast.trackInfoAlbum = "";
			podcast.trackInfoYear = "";			
		}
		
		podcast.trackInfoShoutcast = "";
		podcast.trackInfoDescription = item.getDescription();
		// The flag is set before the dialog is prepared and shown, and DialogCancelListener clears
		// it again on cancel.
		podcast.showingTrackInfo = true;
		Podcast13626.prepareTrackInfo(podcast);
		podcast.showDialog(Podcast13626.DIALOG_TRACK_INFO);
	}
}
