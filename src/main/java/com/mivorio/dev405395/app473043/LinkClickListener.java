package com.mivorio.dev405395.app473043;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
	final About45839 about;
	final String text;

	LinkClickListener(final About45839 about, final String text) {
		this.about = about;
		this.text = text;
	}

	@Override
	public final void onClick(final View v) {
		about.openLink(text);
	}
}
