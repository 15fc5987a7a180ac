package com.mivorio.dev405395.app473043;

/**
 * Defines which App store (ie, Google Play Store) is targeted for this particular build
 */
public enum AppStore {
	GOOGLE_PLAY(0),
	AMAZON_APP_STORE(1),
	SAMSUNG_APP_STORE(2);

	private final int code;

	private AppStore(int code) {
		this.code = code;
	}

	/**
	 * Determines which AppStore is active
	 * @return the store whose code is 0, or {@link #GOOGLE_PLAY} if none matches
	 */
	public static AppStore detect() {
		// Checks go in declaration order, so the first constant with code 0 wins; GOOGLE_PLAY is
		// also the fallback.
		if (AppStore.GOOGLE_PLAY.code == 0) {
			return AppStore.GOOGLE_PLAY;
		} else if (AppStore.AMAZON_APP_STORE.code == 0) {
			return AppStore.AMAZON_APP_STORE;
		} else if (AppStore.SAMSUNG_APP_STORE.code == 0) {
			return AppStore.SAMSUNG_APP_STORE;
		} else {
			return AppStore.GOOGLE_PLAY;
		}
	}
}
