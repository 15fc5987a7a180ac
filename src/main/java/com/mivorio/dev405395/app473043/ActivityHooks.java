/*
 * Gives every screen one static entry point per lifecycle step. Only resume, pause and destroy
 * act: they pass the activity to BannerChooser.notifyFirst, notifySecond and notifyThird
 * respectively. setupBanner and showBanner create a new BannerChooser on each call to fill the
 * given layout, and start runs a launch synchronously.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Lifecycle hooks every screen calls: they hand the banner container to BannerChooser, tell the
 * banner helpers about resume, pause and destroy, and run launches.
 */
public final class ActivityHooks
{
	public static void onCreate(Activity activity)
	{
	}

	public static void onStart(Activity activity)
	{
	}

	public static void onResume(Activity activity)
	{
		BannerChooser.notifyFirst(activity);
	}

	public static void onPause(Activity activity)
	{
		BannerChooser.notifySecond(activity);
	}

	public static void onStop(Activity activity)
	{
	}

	public static void onDestroy(Activity activity)
	{
		BannerChooser.notifyThird(activity);
	}

	public static void onBackPressed(Activity activity)
	{
	}

	public static void showBanner(Activity activity, LinearLayout layout)
	{
		// A null layout shows nothing.
		if (layout != null) {
			new BannerChooser().showBanner(activity, layout);
		}
	}

	/**
	 * NONE keeps the banner from showing at all.
	 */
	public static void setupBanner(Activity activity, LinearLayout layout, BannerPosition position)
	{
		if (position != BannerPosition.NONE) {
			showBanner(activity, layout);
		}
	}

	public static void prepare()
	{
	}

	/**
	 * Runs the launch at once, on the calling thread.
	 */
	public static void start(Activity activity, Runnable launch)
	{
		launch.run();
	}
}
