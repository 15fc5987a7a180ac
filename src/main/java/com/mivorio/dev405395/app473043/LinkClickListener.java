/*
 * Keeps a fixed URL and passes it to About45839.openLink each time the view it is set on is
 * clicked.
 */
package com.mivorio.dev405395.app473043;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
	final About45839 about;
	final String url;

	LinkClickListener(final About45839 about, final String url) {
		this.about = about;
		this.url = url;
	}

	@Override
	public final void onClick(final View v) {
		about.openLink(url);
	}
}
