/*
 * Receives a TrackInfo; StreamResolveTask calls it on the main thread.
 */
package com.mivorio.dev405395.app473043;

public interface TrackListener {
	void onTrackInfo(TrackInfo info);
}
