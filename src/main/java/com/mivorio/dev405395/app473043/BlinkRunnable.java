/*
 * Toggles Audio69674's blink view once per run, showing it when blinkVisible is set and hiding it
 * otherwise. It then flips the flag so the next run does the opposite; nothing happens while
 * blinkView is null.
 */
package com.mivorio.dev405395.app473043;

import android.view.View;

final class BlinkRunnable implements Runnable {
	final Audio69674 audio;

	BlinkRunnable(final Audio69674 audio) {
		this.audio = audio;
	}

	@Override
	public final void run() {
		if (audio.blinkView != null) {
			if (audio.blinkVisible) {
				audio.blinkView.setVisibility(View.VISIBLE);
			} else {
				audio.blinkView.setVisibility(View.INVISIBLE);
			}

			audio.blinkVisible = !audio.blinkVisible;
		}
	}
}
