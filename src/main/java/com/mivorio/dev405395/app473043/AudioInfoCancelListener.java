package com.mivorio.dev405395.app473043;

import android.content.DialogInterface;

<<<<<<<< HEAD:src/main/java/com/mivorio/dev405395/app473043/AudioInfoCancelListener.java
final class AudioInfoCancelListener implements DialogInterface.OnCancelListener {
	final Audio69674 audio;

	AudioInfoCancelListener(final Audio69674 audio) {
		this.audio = audio;
========
/**
 * Cancelling the dialog clears the showingTrackInfo flag.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener 
{
	final Podcast13626 podcast;
	
	DialogCancelListener(final Podcast13626 podcast)
	{
		this.podcast = podcast;
>>>>>>>> podcast:src/main/java/com/mivorio/dev405395/app473043/DialogCancelListener.java
	}

	@Override
	public final void onCancel(final DialogInterface dialog) 
	{
		podcast.showingTrackInfo = false;
	}
}
