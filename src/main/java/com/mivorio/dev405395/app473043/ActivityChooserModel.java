/*
 * Keeps the activities that resolve the current intent sorted by a per-component choice count. The
 * counts live in a Properties map that is loaded from, and saved to, an XML file in app-private
 * storage. setIntent refills the list, setHistoryFileName reloads the counts, and chooseActivity
 * or setDefaultActivity raise a count. Each of these re-sorts and calls notifyChanged, so
 * registered observers such as ActivityChooserView redraw. Counts are keyed by the flattened
 * component name and stored as decimal strings.
 */
package com.mivorio.dev405395.app473043;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * The apps that take an intent, most chosen first. How often each was chosen is kept in the
 * history file, so the order lasts across runs. Its observers hear of every new order.
 */
final class ActivityChooserModel extends DataSetObservable
{
	private final Context context;
	private final List<ResolveInfo> activities = new ArrayList<ResolveInfo>();
	private final Properties history = new Properties();
	private String historyFileName;
	/**
	 * Null until setIntent is called, and until then chooseActivity returns null.
	 */
	private Intent intent;

	ActivityChooserModel(Context context)
	{
		this.context = context;
	}

	void setHistoryFileName(String historyFileName)
	{
		this.historyFileName = historyFileName;
		// Clearing first keeps counts from an earlier file out of the new one. A missing or
		// unreadable file leaves the map empty, so every app weighs 0.
		history.clear();
		try {
			FileInputStream in = context.openFileInput(historyFileName);
			try {
				history.loadFromXML(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// No history yet.
		}
		sort();
	}

	void setIntent(Intent intent)
	{
		this.intent = intent;
		activities.clear();
		// Flags 0 asks for every matching activity, not only those with the default category. The
		// order is replaced by sort right after.
		activities.addAll(context.getPackageManager().queryIntentActivities(intent, 0));
		sort();
	}

	int getActivityCount()
	{
		return activities.size();
	}

	ResolveInfo getActivity(int index)
	{
		return activities.get(index);
	}

	int getActivityIndex(ResolveInfo info)
	{
		return activities.indexOf(info);
	}

	ResolveInfo getDefaultActivity()
	{
		return activities.isEmpty() ? null : activities.get(0);
	}

	/**
	 * Counts the choice and gives the intent aimed at the chosen app, or null when there is none.
	 */
	Intent chooseActivity(int index)
	{
		if (intent == null || index < 0 || index >= activities.size()) {
			return null;
		}
		ComponentName component = componentOf(activities.get(index));
		addWeight(component, 1);
		// Copies the stored intent so it keeps no component and can be chosen from again.
		Intent chosen = new Intent(intent);
		chosen.setComponent(component);
		return chosen;
	}

	/**
	 * Makes the app at index the most chosen one.
	 */
	void setDefaultActivity(int index)
	{
		ComponentName component = componentOf(activities.get(index));
		// Adds just enough to pass the top entry: if the top has 5 and this app has 2, it gains 5
		// - 2 + 1 = 4 and ends at 6. Picking the top entry itself adds 1.
		addWeight(component, weight(componentOf(activities.get(0))) - weight(component) + 1);
	}

	private static ComponentName componentOf(ResolveInfo info)
	{
		return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
	}

	private int weight(ComponentName component)
	{
		// Components never chosen count as 0.
		return Integer.parseInt(history.getProperty(component.flattenToString(), "0"));
	}

	private void addWeight(ComponentName component, int weight)
	{
		history.setProperty(component.flattenToString(), Integer.toString(weight(component) + weight));
		sort();
		// Without a file name the new count lives in memory for this run only.
		if (historyFileName == null) {
			return;
		}
		try {
			// MODE_PRIVATE replaces the whole file, so the full map is written each time.
			FileOutputStream out = context.openFileOutput(historyFileName, Context.MODE_PRIVATE);
			try {
				history.storeToXML(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// The order still holds for this run.
		}
	}

	private void sort()
	{
		Collections.sort(activities, new Comparator<ResolveInfo>() {
			public int compare(ResolveInfo a, ResolveInfo b) {
				// Sorts by descending count. Collections.sort is stable, so apps with equal counts
				// keep their previous relative order.
				return weight(componentOf(b)) - weight(componentOf(a));
			}
		});
		// Fires even when nothing moved, so every setter and every choice reaches the observers.
		notifyChanged();
	}
}
