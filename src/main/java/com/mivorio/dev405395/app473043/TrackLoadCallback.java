/*
 * Handles resolved track info for AudioService, calling finishResolve first. A null or empty info,
 * or one without a stream URL, pauses the last requested target. A stream URL replaces the current
 * item's URL when it differs, then playback of the current item is scheduled after a delay that
 * depends on connectivity.
 */
package com.mivorio.dev405395.app473043;

final class TrackLoadCallback implements TrackListener {
	final AudioService service;

	TrackLoadCallback(final AudioService service) {
		this.service = service;
	}

	@Override
	public final void onTrackInfo(final TrackInfo info) {
		service.finishResolve();

		// The empty info is matched by identity with TrackInfo.getEmpty().
		if (info == null || info == TrackInfo.getEmpty()) {
			// Without a last request nothing is paused and nothing is scheduled.
			if (service.lastRequest != null) {
				service.pause(service.lastRequest.getTarget());
			}
		} else {
			final String audioUrl = info.getStreamUrl();

			if (audioUrl == null || "".equals(audioUrl)) {
				if (service.lastRequest != null) {
					service.pause(service.lastRequest.getTarget());
				}
			} else {
				// Only replace the current item when the resolved URL differs
				if (service.currentItem == null || !audioUrl.equals(service.currentItem.getUrl())) {
					final AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
					builder.url = audioUrl;
					service.currentItem = builder.build();

					service.notifyStateChanged(service.getPlaybackState());
					service.updateNotification();
				}

				// The play delay is the connected or the disconnected constant, chosen by the
				// connection state at this moment.
				final long playDelay = ConnectionUtil.isConnected(service) ?
						AudioService.RESOLVE_DELAY_CONNECTED : AudioService.RESOLVE_DELAY_DISCONNECTED;
				service.schedulePlay(service.currentItem.getId(), playDelay);
			}
		}
	}
}
