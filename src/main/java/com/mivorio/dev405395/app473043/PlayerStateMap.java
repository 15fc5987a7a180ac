package com.mivorio.dev405395.app473043;

final class PlayStateMap {
	/**
	 * Indexed by PlayState ordinal. Unlisted states stay 0, and a constant missing at run time
	 * is skipped instead of failing class loading.
	 */
	static final int[] $SwitchMap$com$mivorio$dev405395$app473043$PlayState = new int[PlayState.values().length];

	static {
		try {
			$SwitchMap$com$mivorio$dev405395$app473043$PlayState[PlayState.Preparing.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev405395$app473043$PlayState[PlayState.Stopped.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev405395$app473043$PlayState[PlayState.Playing.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev405395$app473043$PlayState[PlayState.Paused.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
