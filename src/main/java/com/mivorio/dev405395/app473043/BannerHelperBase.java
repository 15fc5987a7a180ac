/*
 * Abstract base for one banner source: subclasses supply the layout and container ids, the
 * availability checks and the loading, while host and fallback are package-visible so the chooser
 * in this package can assign them directly.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network's banner: whether it can show, where it goes and how it is loaded. BannerChooser
 * sets host and fallback before it asks a helper to load.
 */
public abstract class BannerHelperBase
{
	BannerHost host;
	boolean fallback;

	protected abstract int getContainerId();

	protected abstract int getLayoutId();

	public abstract boolean addBanner(Activity activity, ViewGroup viewGroup, BannerPosition position);

	protected abstract boolean isAvailable();

	public abstract boolean canShow(Activity activity);

	protected abstract boolean loadBanner(Activity activity, View view);

	/**
	 * The three notify hooks do nothing here; a subclass overrides only those it needs.
	 */
	void notifyFirst(Activity activity)
	{
	}

	void notifySecond(Activity activity)
	{
	}

	void notifyThird(Activity activity)
	{
	}
}
