/*
 * Show and hide come in pairs: one at page start, one at its end.
 */
package com.mivorio.dev405395.app473043;

/**
 * A web page whose refresh item PageWebViewClient turns into a spinner while a page loads.
 */
interface LoadingIndicatorHost {
	void showLoadingIndicator();

	void hideLoadingIndicator();
}
