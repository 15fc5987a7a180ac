/*
 * Gives screens an analytics start call that ignores its activity and does nothing.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;

/**
 * Stand-in for the outside analytics service: it collects and sends nothing.
 */
public final class AnalyticsHelper
{
	public static void start(Activity activity)
	{
	}
}
