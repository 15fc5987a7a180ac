/*
 * Calls AudioService.play with the target captured at construction, so playback can be queued as a
 * Runnable.
 */
package com.mivorio.dev405395.app473043;

final class PlayRunnable implements Runnable {
	final AudioService service;
	final String target;

	PlayRunnable(final AudioService service, final String target) {
		this.service = service;
		this.target = target;
	}

	@Override
	public final void run() {
		service.play(target);
	}
}
