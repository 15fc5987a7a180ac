/*
 * Calls AudioService.pause with the target captured at construction, so a pause can be queued as a
 * Runnable.
 */
package com.mivorio.dev405395.app473043;

final class PauseRunnable implements Runnable {
	final AudioService service;
	final String target;

	PauseRunnable(final AudioService service, final String target) {
		this.service = service;
		this.target = target;
	}

	@Override
	public final void run() {
		service.pause(target);
	}
}
