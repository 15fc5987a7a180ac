/*
 * Callback that receives one SearchResult from whatever runs a search.
 */
package com.mivorio.dev405395.app473043;

public interface ResultListener {
	void onResult(SearchResult result);
}
