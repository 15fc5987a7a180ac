/*
 * Applies a search result to AudioService. A result other than null or SearchResult.empty()
 * replaces the current item's URL, then state listeners and the notification are updated.
 * finishSearch runs either way.
 */
package com.mivorio.dev405395.app473043;

final class SearchResultCallback implements ResultListener {
	final AudioService service;

	SearchResultCallback(final AudioService service) {
		this.service = service;
	}

	@Override
	public final void onResult(final SearchResult result) {
		// The empty result is matched by identity, so only that exact instance counts as no
		// result.
		if (result != null && result != SearchResult.empty()) {
			final AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
			builder.url = result.getUrl();
			service.currentItem = builder.build();

			service.notifyStateChanged(service.getPlaybackState());
			service.updateNotification();
		}

		service.finishSearch();
	}
}
