/*
 * Starts Dashboard_000 from the package's launch intent, which also checks that it is the launcher
 * activity, and tests its grid, menu and share action. Item clicks are checked through the intents
 * the activity records, not by running the screens they start. The share test registers two fake
 * share targets with their own icons, builds the dashboard again so its chooser sees them, and
 * reaches the action bar's ActivityChooserView through find(). The chooser's default target is
 * whichever it ranks first, so expectations are swapped by which target came first.
 */
package com.mivorio.dev405395.app473043;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
	private Dashboard_000 dashboard;

	@Before
	public void startFromLauncher()
	{
		Context context = RuntimeEnvironment.getApplication();
		// Built from the package's own launch entry, so this fails if another activity is the
		// launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Dashboard_000.class.getName(), launch.getComponent().getClassName());
		dashboard = Robolectric.buildActivity(Dashboard_000.class, launch).setup().get();
		// Lets work posted during setup run before any test looks at the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private GridView grid()
	{
		return (GridView) dashboard.findViewById(R.id.gridView);
	}

	@Test
	public void showsElevenItemsWithTheirTitlesAndIcons() throws Exception
	{
		String[] titles = dashboard.getResources().getStringArray(R.array.activity_titles);
		// The adapter holds 11 items; the title is the action bar's, not the grid's.
		assertEquals(11, grid().getAdapter().getCount());
		assertEquals("Home", dashboard.getSupportActionBar().getTitle());
		// The icons come from the loader's own thread and are handed back on the main looper.
		for (int tries = 0; tries < 50 && ((android.widget.ImageView) grid().getChildAt(0).findViewById(R.id.dashboard_thumbnail)).getDrawable() == null; tries++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Only laid-out cells are checked, each against the title at its own grid position.
		for (int i = 0; i < grid().getChildCount(); i++) {
			View cell = grid().getChildAt(i);
			assertEquals(titles[i], ((TextView) cell.findViewById(R.id.dashboard_title)).getText().toString());
		}
		assertNotNull(((android.widget.ImageView) grid().getChildAt(0).findViewById(R.id.dashboard_thumbnail)).getDrawable());
	}

	@Test
	public void tappingAnActivityItemStartsItOnTopOfTheDashboard()
	{
		grid().performItemClick(grid().getChildAt(0), 0, 0);
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(dashboard.getPackageName() + ".Custompage253589", started.getComponent().getClassName());
		// CLEAR_TOP is set so the started activity sits directly on top of the dashboard.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void tappingTheYouTubeItemOpensTheVideoAddress()
	{
		// Position found by class name, as in AudioListTest, so grid order can change.
		int position = java.util.Arrays.asList(dashboard.getResources().getStringArray(R.array.activity_classes)).indexOf("Youtube139342");
		grid().performItemClick(grid().getChildAt(position), position, position);
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// ACTION_VIEW with data equal to the YouTubeURL string resource.
		assertEquals(dashboard.getString(R.string.YouTubeURL), started.getDataString());
	}

	@Test
	public void aboutItemOpensTheAboutDialog()
	{
		// No dialog exists yet, so the latest dialog after the click is the one the menu item
		// opened.
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(dashboard).clickMenuItem(R.id.about);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView version = (TextView) dialog.findViewById(R.id.app_version);
		// Literal text, which ties the test to the app's version string.
		assertEquals("Version 1.0", version.getText().toString());
	}

	@Test
	public void shareItemOffersTheTargetsOfTheShareIntentAndSharesThere()
	{
		ComponentName target = new ComponentName("org.example.mail", "org.example.mail.Compose");
		ComponentName other = new ComponentName("org.example.chat", "org.example.chat.Send");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filter.addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		// Each target with an icon of its own.
		Drawable targetIcon = new ColorDrawable(Color.RED);
		Drawable otherIcon = new ColorDrawable(Color.BLUE);
		ShadowPackageManager packages = shadowOf(dashboard.getPackageManager());
		// icon = 1 gives each activity a resource id that addDrawableResolution maps to a separate
		// drawable per package, so the button's icon can be matched by identity with assertSame.
		packages.addActivityIfNotPresent(target).icon = 1;
		packages.addDrawableResolution(target.getPackageName(), 1, targetIcon);
		packages.addIntentFilterForActivity(target, filter);
		packages.addActivityIfNotPresent(other).icon = 1;
		packages.addDrawableResolution(other.getPackageName(), 1, otherIcon);
		packages.addIntentFilterForActivity(other, filter);
		// Built again after the targets are registered, so its share chooser is created with both
		// present.
		dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();

		shadowOf(Looper.getMainLooper()).idle();
		ActivityChooserView chooser = find(dashboard.getWindow().getDecorView(), ActivityChooserView.class);
		assertEquals(View.VISIBLE, chooser.defaultActivityButton.getVisibility());
		chooser.defaultActivityButton.performClick();

		Intent shared = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals(dashboard.getString(R.string.share_message), shared.getStringExtra(Intent.EXTRA_TEXT));
		// The button shows the default target's icon.
		boolean targetFirst = target.equals(shared.getComponent());
		assertEquals(targetFirst ? target : other, shared.getComponent());
		ImageView defaultIcon = (ImageView) chooser.defaultActivityButton.findViewById(com.actionbarsherlock.R.id.abs__image);
		assertSame(targetFirst ? targetIcon : otherIcon, defaultIcon.getDrawable());

		// A long press lists the targets; the one picked becomes the default, and the button shows it.
		chooser.defaultActivityButton.performLongClick();
		ListView list = (ListView) shadowOf(dashboard.getApplication()).getLatestPopupWindow().getContentView();
		// Position 1 in the popup is the target that isn't the default; picking it makes it the
		// default, which the swapped icon and the next click confirm.
		list.performItemClick(null, 1, 1);
		assertSame(targetFirst ? otherIcon : targetIcon, defaultIcon.getDrawable());
		chooser.defaultActivityButton.performClick();
		assertEquals(targetFirst ? other : target, shadowOf(dashboard).getNextStartedActivity().getComponent());
	}

	/** The first view of the given class in the tree, as the action bar shows it. */
	static <T extends View> T find(View view, Class<T> type)
	{
		// Pre-order, depth-first: returns the view itself on a match, else the first match among
		// its descendants in child order, or null.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
