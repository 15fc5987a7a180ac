/*
 * Connects Audio69674 to its cache service. On connect it unwraps the binder to the service
 * object, marks the service bound, asks it to load the cache data file and signals a change. On
 * disconnect it clears the bound flag, lets the activity react, then signals again.
 */
package com.mivorio.dev405395.app473043;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioCacheConnection implements ServiceConnection {
	private static final String TAG = "AudioCacheConnection";

	final Audio69674 audio;

	AudioCacheConnection(final Audio69674 audio) {
		this.audio = audio;
	}

	@Override
	public final void onServiceConnected(final ComponentName className, final IBinder service) {
		// The binder must be a WeakBinder; any other binder type makes this cast throw
		// ClassCastException.
		audio.cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();
		audio.cacheServiceBound = true;
		audio.cacheService.requestLoad("Audio69674_cache.dat");
		Audio69674.onCacheServiceChanged();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName className) {
		audio.cacheServiceBound = false;
		audio.handleCacheServiceDisconnected();
		Audio69674.onCacheServiceChanged();
	}
}
