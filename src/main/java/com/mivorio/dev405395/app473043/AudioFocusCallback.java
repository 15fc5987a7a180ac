/*
 * Receives audio focus gains and losses, and whether ducking is allowed on a loss.
 */
package com.mivorio.dev405395.app473043;

public interface AudioFocusCallback {
	void onFocusGained();

	void onFocusLost(boolean canDuck);
}
