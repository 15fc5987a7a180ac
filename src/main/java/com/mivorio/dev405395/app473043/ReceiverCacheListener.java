package com.mivorio.dev405395.app473043;

final class ReceiverCacheListener implements CacheStateListener {
	final AudioCacheLoaderReceiver receiver;

	ReceiverCacheListener(final AudioCacheLoaderReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void onCacheStateChanged(final String id,
			final DownloadState state) {
		// Same order as the service listener: broadcast the new state first, then forward it if a
		// listener exists.
		receiver.service.broadcastStatusChange(id, state);

		if (receiver.service.listener != null) {
			receiver.service.listener.onCacheStateChanged(id, state);
		}
	}
}
