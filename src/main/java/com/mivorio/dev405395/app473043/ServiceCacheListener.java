package com.mivorio.dev405395.app473043;

final class ServiceCacheListener implements CacheStateListener {
	final AudioCacheService service;

	ServiceCacheListener(final AudioCacheService service) {
		this.service = service;
	}

	@Override
	public final void onCacheStateChanged(final String id,
			final DownloadState state) {
		// The state change is broadcast before the optional outer listener hears of it.
		service.broadcastStatusChange(id, state);

		if (service.listener != null) {
			service.listener.onCacheStateChanged(id, state);
		}
	}
}
