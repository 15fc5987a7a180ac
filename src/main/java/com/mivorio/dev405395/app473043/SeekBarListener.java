package com.mivorio.dev405395.app473043;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final Audio69674 audio;

	SeekBarListener(final Audio69674 audio) {
		this.audio = audio;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean fromUser) {
		// Progress set in code, such as by the progress updater, is ignored, so it never causes a
		// seek.
		if (fromUser) {
			if (audio.player != null) {
				// Seek only when the player is ready
				if (audio.isPlayerReady()) {
					audio.player.seekTo(progress);
				}

				// Update the position text even when no seek was done
				audio.setPositionText(FormatUtils.formatMillis(progress));
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		// Not used
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		// Not used
	}
}
