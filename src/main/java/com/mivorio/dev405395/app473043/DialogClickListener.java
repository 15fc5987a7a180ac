/*
 * Clears Audio69674's infoDialogShowing flag on any click in the dialog, whichever button was
 * pressed.
 */
package com.mivorio.dev405395.app473043;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
	final Audio69674 audio;

	DialogClickListener(final Audio69674 audio) {
		this.audio = audio;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		audio.infoDialogShowing = false;
	}
}
