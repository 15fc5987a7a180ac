/*
 * Handles a playback retry signal for AudioService. A usable primary URL becomes the current
 * item's URL and is handled at once with the short wait. Otherwise a usable fallback URL is
 * swapped in, the retry count grows and the longer wait is chosen. In both cases finishRetryCheck
 * runs, a retry of the current item is scheduled while the count is under the connection-dependent
 * limit, and finishRetry runs last.
 */
package com.mivorio.dev405395.app473043;

final class PlaybackRetryCallback implements RetryListener {
	final AudioService service;

	PlaybackRetryCallback(final AudioService service) {
		this.service = service;
	}

	@Override
	public final void onRetry(final String url, final String fallbackUrl) {
		final boolean isOnline = ConnectionUtil.isConnected(service);
		long retryWait = isOnline ? AudioService.RETRY_DELAY_CONNECTED : AudioService.RETRY_DELAY_DISCONNECTED;
		// The short wait is at least 10 seconds; for example, 3000 ms becomes 10000 ms, while
		// 15000 ms stays as it is.
		retryWait = retryWait >= 10000L ? retryWait : 10000L;

		// A URL counts as usable when it is non-null, non-empty and not "unspecified" in any
		// letter case.
		if (url != null && !"".equals(url) && !"unspecified".equalsIgnoreCase(url)) {
			// The item is rebuilt only when the URL differs, so an unchanged URL sends no state
			// notification.
			if (service.currentItem == null ||
					!url.equals(service.currentItem.getUrl())) {
				final AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
				builder.url = url;
				service.currentItem = builder.build();

				service.notifyStateChanged(service.getPlaybackState());
				service.updateNotification();
			}

			service.handleRetryUrl();
		} else {
			if (fallbackUrl != null && !"".equals(fallbackUrl) &&
					!"unspecified".equalsIgnoreCase(fallbackUrl) && (service.currentItem == null ||
					!fallbackUrl.equals(service.currentItem.getUrl()))) {
				final AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
				builder.url = fallbackUrl;
				service.currentItem = builder.build();

				service.notifyStateChanged(service.getPlaybackState());
				service.updateNotification();
			}

			// Only the fallback path increments retryCount; a usable primary URL leaves the count
			// unchanged.
			service.retryCount++;

			// Use the longer wait, capped at one minute
			retryWait = isOnline ? AudioService.RETRY_BACKOFF_CONNECTED : AudioService.RETRY_BACKOFF_DISCONNECTED;
			// For example, a 90000 ms backoff becomes 60000 ms, while 30000 ms stays as it is.
			retryWait = retryWait <= 60000L ? retryWait : 60000L;
		}

		service.finishRetryCheck();

		final int maxRetries = isOnline ? AudioService.MAX_RETRIES_CONNECTED : AudioService.MAX_RETRIES_DISCONNECTED;

		// Once the count reaches the limit no retry is scheduled, but finishRetry still runs.
		if (service.retryCount < maxRetries) {
			service.scheduleRetry(service.currentItem.getId(), retryWait);
		}

		service.finishRetry();
	}
}
