/*
 * Callback asked to try a request again with new addresses.
 */
package com.mivorio.dev405395.app473043;

public interface RetryListener {
	/**
	 * url is the new address to try, fallbackUrl the one to use when url is missing.
	 */
	void onRetry(String url, String fallbackUrl);
}
