/*
 * Repeats a supplied Runnable on the main looper every 500 ms. start schedules the first tick one
 * period ahead, each run reposts itself while the running flag holds, and stop clears the flag and
 * drops any pending post.
 */
package com.mivorio.dev405395.app473043;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the tick on the main thread every PERIOD_MILLISECS between start and stop. Used to blink
 * the position counter while playback is paused.
 */
public final class CounterTimer implements Runnable {
	static final long PERIOD_MILLISECS = 500;

	/**
	 * Bound to the main looper, so the tick runs on the UI thread whichever thread calls start.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick;
	private boolean running;

	public CounterTimer(Runnable tick) {
		this.tick = tick;
	}

	/**
	 * A second start while running does not add another tick chain.
	 */
	public void start() {
		if (!running) {
			running = true;
			handler.postDelayed(this, PERIOD_MILLISECS);
		}
	}

	public void stop() {
		// Clearing the flag as well as removing callbacks stops a run that still fires from
		// reposting itself.
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (running) {
			tick.run();
			handler.postDelayed(this, PERIOD_MILLISECS);
		}
	}
}
