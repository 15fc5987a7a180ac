/*
 * Scrolls the given ScrollView vertically to Audio69674's scrollPosition, keeping x at 0; the
 * position is read when the runnable runs, not when it is built.
 */
package com.mivorio.dev405395.app473043;

import android.widget.ScrollView;

final class ScrollRunnable implements Runnable {
	final Audio69674 audio;
	final ScrollView sv;

	ScrollRunnable(final Audio69674 audio, final ScrollView sv) {
		this.audio = audio;
		this.sv = sv;
	}

	@Override
	public final void run() {
		sv.scrollTo(0, audio.scrollPosition);
	}
}
