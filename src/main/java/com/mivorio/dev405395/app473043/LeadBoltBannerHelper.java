/*
 * Answers every BannerHelperBase hook with a refusal, so no banner is ever offered, loaded or
 * added.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * No-op banner helper implementation. This does nothing.
 */
public final class LeadBoltBannerHelper extends BannerHelperBase {

	/**
	 * Uses the same tag string as NoOpBannerHelper.
	 */
	private static final String TAG = "BannerHelperBaseBlank";

	/**
	 * Every method reports failure or zero size and never touches the activity or views, so
	 * callers get a helper that always declines.
	 */
	@Override
	public boolean canShow(final Activity activity) {
		return false;
	}

	@Override
	public boolean addBanner(final Activity activity, final ViewGroup viewGroup, final BannerPosition position) {
		return false;
	}

	@Override
	protected boolean isAvailable() {
		return false;
	}

	@Override
	protected int getContainerId() {
		// Android never gives 0 to a resource, so these ids point at no layout or view.
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected boolean loadBanner(Activity activity, View view) {
		return false;
	}
}
