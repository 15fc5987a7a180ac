/*
 * Handles cancelling the track-info progress dialog. It cancels Audio69674's info task with
 * interruption, removes its pending callbacks, releases the task and removes the dialog. When no
 * task exists nothing happens, and the dialog is left in place.
 */
package com.mivorio.dev405395.app473043;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {
	final Audio69674 audio;

	TaskCancelListener(final Audio69674 audio) {
		this.audio = audio;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		if (audio.infoTask != null) {
			audio.infoTask.cancel(true);
			audio.removeInfoCallbacks();
			audio.releaseInfoTask();
			audio.removeDialog(Audio69674.DIALOG_GETTING_TRACK_INFO);
		}
	}
}
