/*
 * Forwards every click on the view to the owner's openLink, passing the URL fixed at construction.
 */
package com.mivorio.dev405395.app473043;

import android.view.View;

/**
 * Responds to clicks on link views
 */
final class LinkClickListener2 implements View.OnClickListener {

	final String url;
	final About45839 owner;

	LinkClickListener2(final About45839 owner, final String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void onClick(final View v) {
		owner.openLink(url);
	}
}
