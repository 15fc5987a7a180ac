package com.mivorio.dev405395.app473043;

<<<<<<<< HEAD:src/main/java/com/mivorio/dev405395/app473043/AudioMetadataCallback.java
final class AudioMetadataCallback implements ResultListener {
	final Audio69674 audio;
	final AudioItem item;

	AudioMetadataCallback(final Audio69674 audio, final AudioItem item) {
		this.audio = audio;
========
/**
 * Shows track info from a search result; a null result leaves artist, album and year empty.
 */
final class TrackInfoCallback implements ResultListener
{
	final Podcast13626 podcast;
	final AudioItem item;
	
	TrackInfoCallback(final Podcast13626 podcast, final AudioItem item)
	{
		this.podcast = podcast;
>>>>>>>> podcast:src/main/java/com/mivorio/dev405395/app473043/TrackInfoCallback.java
		this.item = item;
	}

	@Override
<<<<<<<< HEAD:src/main/java/com/mivorio/dev405395/app473043/AudioMetadataCallback.java
	public final void onResult(final SearchResult result) {
		audio.removeDialog(3);

		audio.releaseInfoTask();
		audio.infoUrl = item.getUrl();

		if (result != null) {
			audio.infoArtist = result.getArtist();
			audio.infoAlbum = result.getAlbum();
			audio.infoArtwork = result.getArtwork();
		} else {
			audio.infoArtist = "";
			audio.infoAlbum = "";
			audio.infoArtwork = "";
========
	public final void onResult(final SearchResult result) 
	{
		podcast.removeDialog(3);
		Podcast13626.clearTrackInfo(podcast);
		podcast.trackInfoTitle = item.getTitle();
		
		if (result != null)
		{
			podcast.trackInfoArtist = result.getArtist();
			podcast.trackInfoAlbum = result.getAlbum();
			podcast.trackInfoYear = result.getYear();
>>>>>>>> podcast:src/main/java/com/mivorio/dev405395/app473043/TrackInfoCallback.java
		}
		else
		{
			podcast.trackInfoArtist = "";
			podcast.trackInfoAlbum = "";
			podcast.trackInfoYear = "";			
		}
		
		// Search results carry no stream details, so that field is cleared.
		podcast.trackInfoShoutcast = "";
		podcast.trackInfoDescription = item.getDescription();
		podcast.showingTrackInfo = true;
		Podcast13626.prepareTrackInfo(podcast);
		podcast.showDialog(2);
	}
}
