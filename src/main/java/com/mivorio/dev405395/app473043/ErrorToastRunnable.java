/*
 * Removes Audio69674's getting-track-info dialog, then shows a long toast with the connection
 * error text.
 */
package com.mivorio.dev405395.app473043;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {
	final Audio69674 audio;

	ErrorToastRunnable(final Audio69674 audio) {
		this.audio = audio;
	}

	@Override
	public final void run() {
		audio.removeDialog(Audio69674.DIALOG_GETTING_TRACK_INFO);
		Toast.makeText(audio, R.string.error_connection, Toast.LENGTH_LONG).show();
	}
}
