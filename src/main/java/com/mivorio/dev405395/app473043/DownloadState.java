/*
 * Lists the cache and playback states. Each holds a string resource id, which getLabel resolves
 * through the caller's Context.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;

/**
 * State of one cache entry. The name is sent in the STATUS extra and read back with valueOf.
 */
public enum DownloadState
{
	/**
	 * Renaming a constant changes the name carried in broadcasts, so the sending and receiving
	 * sides must use the same names.
	 */
	NONE(R.string.state_none),
	READY(R.string.state_ready),
	QUEUED(R.string.state_queued),
	DOWNLOADING(R.string.state_downloading),
	DOWNLOADED(R.string.state_downloaded),
	CANCELLED(R.string.state_cancelled),
	ERROR(R.string.state_error),
	PLAYING(R.string.state_playing),
	STREAMING(R.string.state_streaming),
	PAUSED(R.string.state_paused),
	STOPPED(R.string.state_stopped);

	/**
	 * Resource id passed to Context.getString; it is fixed per constant.
	 */
	private final int labelId;

	DownloadState(final int labelId) {
		this.labelId = labelId;
	}

	/**
	 * The status-line text for this state.
	 */
	public final String getLabel(final Context context) {
		return context.getString(labelId);
	}
}
