/*
 * Updates Audio69674's seek bar and position text from the player's position. While the player is
 * playing it reposts the activity's progressUpdater one second later, so the loop stops once
 * playback stops. With no player nothing happens.
 */
package com.mivorio.dev405395.app473043;

final class ProgressUpdateRunnable implements Runnable {
	final Audio69674 audio;

	ProgressUpdateRunnable(final Audio69674 audio) {
		this.audio = audio;
	}

	@Override
	public final void run() {
		if (audio.player != null) {
			if (audio.seekBar != null) {
				final int position = audio.player.getPosition();
				// A position of -1 shows "0:00" as text, but the bar still receives -1 as its
				// progress.
				if (position != -1) {
					audio.seekBar.setProgress(position);
					audio.setPositionText(FormatUtils.formatMillis(position));
				} else {
					audio.seekBar.setProgress(position);
					audio.setPositionText("0:00");
				}

				if (audio.player.isPlaying()) {
					audio.seekBar.postDelayed(audio.progressUpdater, 1000L);
				}
			} else {
				Audio69674.handleMissingSeekBar();
			}
		}
	}
}
