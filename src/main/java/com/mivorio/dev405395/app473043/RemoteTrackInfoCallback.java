/*
 * Turns a stream probe result for one item into the podcast screen's track info fields and
 * replaces the progress dialog with the track info dialog. As a TrackListener it fits
 * RemoteTrackInfoTask, whose onPostExecute calls onTrackInfo on the main thread unless the task
 * was cancelled.
 */
package com.mivorio.dev405395.app473043;

/**
 * Fills the track info fields from a stream probe result and opens dialog 2.
 */
final class RemoteTrackInfoCallback implements TrackListener
{
	final Podcast13626 podcast;
	final AudioItem item;
	
	RemoteTrackInfoCallback(final Podcast13626 podcast, final AudioItem item)
	{
		this.podcast = podcast;
		this.item = item;
	}
	
	@Override
	public final void onTrackInfo(final TrackInfo trackInfo)
	{
		// The progress dialog is removed and the old fields cleared first, so nothing from an
		// earlier item shows through.
		podcast.removeDialog(Podcast13626.DIALOG_GETTING_TRACK_INFO);
		Podcast13626.clearTrackInfo(podcast);
		// A null result or the shared empty TrackInfo, compared by identity, shows only the item
		// title with no stream details.
		if ((trackInfo == null) || (trackInfo == TrackInfo.getEmpty()))
		{
			podcast.trackInfoTitle = item.getTitle();
			podcast.trackInfoShoutcast = ""; 
		}
		else
		{
			final String lineSeparator = System.getProperty("line.separator");
			
			// The stream title goes after a blank line, and only when it is non-empty.
			if (trackInfo.getStreamTitle().length() > 0)
			{
				podcast.trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + trackInfo.getStreamTitle();
			}
			else
			{
				podcast.trackInfoTitle = item.getTitle();
			}
				
			// Five lines: SHOUTcast yes or no, then format with version, bit rate, channels and
			// sample rate; e.g. a probe giving MPEG 1, Layer 3, 128, 2 and 44100 fills those
			// format strings in that order.
			podcast.trackInfoShoutcast = (trackInfo.getShoutcastFlag() != 0 ? podcast.getString(R.string.episode_info_shoutcast_yes) : podcast.getString(R.string.episode_info_shoutcast_no)) +  
					lineSeparator + podcast.getString(R.string.episode_info_shoutcast_format, new Object[] { trackInfo.getFormat(), trackInfo.getFormatVersion() }) +
					lineSeparator + podcast.getString(R.string.episode_info_shoutcast_bitrate, new Object[] { trackInfo.getBitrate() }) +
					lineSeparator + podcast.getString(R.string.episode_info_shoutcast_channels, new Object[] { trackInfo.getChannels() }) +
					lineSeparator + podcast.getString(R.string.episode_info_shoutcast_samples, new Object[] { trackInfo.getSampleRate() });
		}
		
		// This path never reads artist, album or year, so they are cleared.
		podcast.trackInfoArtist = "";
		podcast.trackInfoAlbum = "";
		podcast.trackInfoYear = "";			
		// The description always comes from the item, whatever the probe found.
		podcast.trackInfoDescription = item.getDescription();
		// Every field is assigned before the text is shown and the dialog opened.
		podcast.showingTrackInfo = true;
		Podcast13626.prepareTrackInfo(podcast);
		podcast.showDialog(Podcast13626.DIALOG_TRACK_INFO);
	}
}
