/*
 * Holds static action bar helpers that screens call from onCreate and their menu callbacks.
 * setupActionBar sets the title and home-as-up flags. inflateMenu and handleMenuItem give every
 * screen the same menu, sending home to the dashboard and about to dialog 0. setupNavigation
 * builds tabs from the parallel string arrays activity_classes and activity_titles, using
 * getSelectedTab's index to mark the current screen. applyStyle and updateStyle do nothing, and
 * getActionBarStyle always returns 0.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Action bar set-up shared by all screens: home display, title, the common menu and the tabs that
 * lead to the dashboard's other items.
 */
public final class ActionBarHelper
{
	/**
	 * The dialog id each screen's onCreateDialog maps to the about dialog.
	 */
	private static final int DIALOG_ABOUT = 0;

	/**
	 * The look comes from the theme, so every screen gets the one default style.
	 */
	public static int getActionBarStyle(Activity activity)
	{
		return 0;
	}

	public static void setupActionBar(ActionBar ab, boolean showTitle, boolean showHomeAsUp)
	{
		ab.setDisplayShowTitleEnabled(showTitle);
		ab.setDisplayHomeAsUpEnabled(showHomeAsUp);
		// The home button is enabled only together with the up arrow, so home is clickable only
		// when showHomeAsUp is true.
		ab.setHomeButtonEnabled(showHomeAsUp);
	}

	public static void applyStyle(Activity activity, ActionBar ab, int style)
	{
	}

	public static void updateStyle(ActionBar ab, int style)
	{
	}

	/**
	 * Adds the menu every screen has: the about item.
	 */
	public static void inflateMenu(MenuInflater inflater, Menu menu, boolean extra)
	{
		// The extra flag is ignored, so every caller gets the same default_options_menu.
		inflater.inflate(R.menu.default_options_menu, menu);
	}

	/**
	 * Home goes back to the dashboard and about opens the about dialog; anything else is left to
	 * the screen.
	 */
	public static boolean handleMenuItem(Activity activity, MenuItem item)
	{
		switch (item.getItemId()) {
		case android.R.id.home:
			ItemLauncher.launch(activity, Dashboard_000.createIntent(activity));
			return true;
		case R.id.about:
			// showDialog ends in the calling activity's own onCreateDialog, which must answer id
			// 0.
			activity.showDialog(DIALOG_ABOUT);
			return true;
		default:
			return false;
		}
	}

	public static void setTitle(ActionBar ab, String title)
	{
		ab.setTitle(title);
	}

	/**
	 * The dashboard title of the item at index, or "" when there is none.
	 */
	public static String getTitle(Context context, int index)
	{
		String[] titles = context.getResources().getStringArray(R.array.activity_titles);
		// An index out of range, including -1 from getSelectedTab, gives an empty string rather
		// than an exception.
		return (index >= 0 && index < titles.length) ? titles[index] : "";
	}

	/**
	 * The position of the activity's own class among the dashboard's items, or -1.
	 */
	public static int getSelectedTab(Activity activity)
	{
		String[] classes = activity.getResources().getStringArray(R.array.activity_classes);
		// Matches by simple class name only. An entry written with its package prefix gives -1,
		// and then setupNavigation adds no tabs.
		return java.util.Arrays.asList(classes).indexOf(activity.getClass().getSimpleName());
	}

	/**
	 * One tab per dashboard item, the selected one first marked; choosing another tab launches its
	 * item.
	 */
	public static void setupNavigation(final Activity activity, ActionBar ab, final int selected)
	{
		// A screen that is not in the dashboard list keeps its normal navigation mode.
		if (selected == -1) {
			return;
		}
		final String[] classes = activity.getResources().getStringArray(R.array.activity_classes);
		final String[] titles = activity.getResources().getStringArray(R.array.activity_titles);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.TabListener listener = new ActionBar.TabListener() {
			public void onTabSelected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
				int position = tab.getPosition();
				// The position check keeps a selection of this screen's own tab, whether during
				// setup or from selectTab, from launching the screen again.
				if (position != selected) {
					ItemLauncher.launch(activity, classes[position], titles[position]);
				}
			}

			public void onTabUnselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
			}

			public void onTabReselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
			}
		};
		for (int i = 0; i < classes.length; i++) {
			// A missing title falls back to the class name: with 5 classes and 4 titles, tab 4 is
			// labelled classes[4]. Only the tab at selected is added as selected.
			ab.addTab(ab.newTab().setText(i < titles.length ? titles[i] : classes[i]).setTabListener(listener), i == selected);
		}
	}

	/**
	 * Marks tab index as selected again. The tab listener launches nothing for this screen's own tab.
	 */
	public static void selectTab(ActionBar ab, int index)
	{
		// Does nothing for a null bar, a bar not in tab mode, or an index outside 0 to tabCount-1,
		// so it can be called on screens that setupNavigation skipped.
		if (ab != null && ab.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS && index >= 0 && index < ab.getTabCount()) {
			ab.setSelectedNavigationItem(index);
		}
	}
}
