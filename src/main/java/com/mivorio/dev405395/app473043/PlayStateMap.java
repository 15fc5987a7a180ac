/*
 * Gives each PlayState a fixed case number, looked up by ordinal: Preparing 1, Stopped 2, Playing
 * 3, Paused 4. The numbers stay the same even if the enum's order changes.
 */
package com.mivorio.dev405395.app473043;

final class PlayStateMap {
	/**
	 * Indexed by PlayState ordinal. Unlisted states stay 0, and a constant missing at run time
	 * is skipped instead of failing class loading.
	 */
	static final int[] CASE_BY_STATE = new int[PlayState.values().length];

	static {
		try {
			CASE_BY_STATE[PlayState.Preparing.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			CASE_BY_STATE[PlayState.Stopped.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			CASE_BY_STATE[PlayState.Playing.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			CASE_BY_STATE[PlayState.Paused.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
