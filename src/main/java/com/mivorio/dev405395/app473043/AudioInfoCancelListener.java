/*
 * Clears Audio69674's infoDialogShowing flag when the track info dialog is canceled, so the flag
 * set when the dialog was shown does not stay true.
 */
package com.mivorio.dev405395.app473043;

import android.content.DialogInterface;

final class AudioInfoCancelListener implements DialogInterface.OnCancelListener {
	final Audio69674 audio;

	AudioInfoCancelListener(final Audio69674 audio) {
		this.audio = audio;
	}

	/**
	 * Keeps infoDialogShowing in step when the info dialog is canceled.
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		audio.infoDialogShowing = false;
	}
}
