package com.mivorio.dev405395.app473043;

final class PlayerStateMap {
	/**
	 * Indexed by PlayerState ordinal. Unlisted states stay 0, and a constant missing at run time
	 * is skipped instead of failing class loading.
	 */
	static final int[] $SwitchMap$com$mivorio$dev405395$app473043$PlayerState = new int[PlayerState.values().length];

	static {
		try {
			$SwitchMap$com$mivorio$dev405395$app473043$PlayerState[PlayerState.Preparing.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev405395$app473043$PlayerState[PlayerState.Stopped.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev405395$app473043$PlayerState[PlayerState.Playing.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev405395$app473043$PlayerState[PlayerState.Paused.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
