/*
 * Builds a plain-text share intent that carries R.string.share_message, and opens any url in the
 * app the system picks.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentHelper
{
	public static Intent createShareIntent(Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_message));
		return intent;
	}

	/**
	 * Opens the video in whatever app handles the address: the YouTube app or a browser.
	 */
	public static void openUrl(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an Activity, such as a service,
			// needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			// With no app for the address, the exception is swallowed and nothing opens.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
