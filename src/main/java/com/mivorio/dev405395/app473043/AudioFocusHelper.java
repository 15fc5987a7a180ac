/*
 * Wraps AudioManager focus requests for the music stream and forwards focus changes to an
 * AudioFocusCallback. The helper registers itself as the focus listener, so the system's changes
 * arrive in onAudioFocusChange. requestFocus and abandonFocus return true only when the system
 * answers AUDIOFOCUS_REQUEST_GRANTED.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	AudioManager audioManager;
	AudioFocusCallback listener;

	public AudioFocusHelper(final Context context, final AudioFocusCallback listener) {
		this.audioManager =
		(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		this.listener = listener;
	}

	public final boolean abandonFocus() {
		return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this));
	}

	public final boolean requestFocus(final int durationHint) {
		return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, durationHint));
	}

	@Override
	public final void onAudioFocusChange(final int focusChange) {
		// With a null listener every focus change is ignored.
		if (listener != null) {
			// A transient loss that allows ducking reports canDuck true, while full and plain
			// transient losses report false; any other code, such as a transient gain, is ignored.
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					listener.onFocusGained();
					break;

				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					listener.onFocusLost(true);
					break;

				case AudioManager.AUDIOFOCUS_LOSS:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					listener.onFocusLost(false);
					break;

				default:
					break;
			}
		}
	}
}
