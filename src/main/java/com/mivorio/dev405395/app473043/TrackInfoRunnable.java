package com.mivorio.dev405395.app473043;

// Fallback runnable, just display available info
final class TrackInfoRunnable implements Runnable {
	final Audio69674 audio;
	final AudioItem item;

	TrackInfoRunnable(final Audio69674 audio, final AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	/**
	 * Shows dialog 2 with only the item's title and URL. Artist, album, year and stream details are
	 * cleared.
	 */
	@Override
	public final void run() {
		audio.removeDialog(Audio69674.DIALOG_GETTING_TRACK_INFO);

		audio.releaseInfoTask();
		audio.removeInfoCallbacks();

		audio.infoUrl = item.getUrl();
		audio.infoArtist = "";
		audio.infoAlbum = "";
		audio.infoYear = "";
		audio.infoStreamDetails = "";
		audio.infoTitle = item.getTitle();
		audio.updateInfoDialog();
		audio.infoDialogShowing = true;
		audio.showDialog(Audio69674.DIALOG_TRACK_INFO);
	}
}
