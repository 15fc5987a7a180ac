/*
 * Reports whether a load worked, as one boolean.
 */
package com.mivorio.dev405395.app473043;

public interface LoadListener {
	void onLoadResult(boolean success);
}
