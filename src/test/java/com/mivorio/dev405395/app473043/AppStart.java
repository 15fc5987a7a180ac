/*
 * Resolves the launcher activity from the package manager and builds it through its full
 * Robolectric lifecycle. It then drains the main looper and prints the action bar title and each
 * dashboard tile's label. It asserts nothing, so a failure shows only as an exception.
 */
package com.mivorio.dev405395.app473043;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;


import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the manifest's MAIN/LAUNCHER activity, then prints
 * what its screen shows. Run with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher class is loaded by name, so this holds whichever activity the manifest
		// marks.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Idling runs work posted to the main thread during setup before any view is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started " + launcher.getSimpleName());
		System.out.println("Title: " + ((SherlockActivity) activity).getSupportActionBar().getTitle());
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		// getChildCount counts only the tiles laid out, not every adapter entry.
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView title = (TextView) grid.getChildAt(i).findViewById(R.id.dashboard_title);
			System.out.println("  [" + i + "] " + title.getText());
		}
	}
}
