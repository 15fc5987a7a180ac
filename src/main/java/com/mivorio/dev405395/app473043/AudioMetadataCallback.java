/*
 * Ends a track information lookup started by Audio69674. It releases the lookup task, copies the
 * result and the item's title and url into the activity's info fields, refreshes the dialog
 * content and then shows the track info dialog.
 */
package com.mivorio.dev405395.app473043;

final class AudioMetadataCallback implements ResultListener {
	final Audio69674 audio;
	final AudioItem item;

	AudioMetadataCallback(final Audio69674 audio, final AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	/**
	 * Dialog 3 is removed first. A null result leaves artist, album and year empty, and only
	 * the title and URL fill dialog 2.
	 */
	@Override
	public final void onResult(final SearchResult result) {
		audio.removeDialog(Audio69674.DIALOG_GETTING_TRACK_INFO);

		audio.releaseInfoTask();
		audio.infoUrl = item.getUrl();

		if (result != null) {
			audio.infoArtist = result.getArtist();
			audio.infoAlbum = result.getAlbum();
			audio.infoYear = result.getYear();
		} else {
			audio.infoArtist = "";
			audio.infoAlbum = "";
			audio.infoYear = "";
		}

		audio.infoStreamDetails = "";
		audio.infoTitle = item.getTitle();
		audio.updateInfoDialog();
		// The flag is set before showDialog; AudioInfoCancelListener clears it again when the
		// dialog is canceled.
		audio.infoDialogShowing = true;
		audio.removeInfoCallbacks();
		audio.showDialog(Audio69674.DIALOG_TRACK_INFO);
	}
}
