/*
 * Builds the about dialog. It inflates the layout, fills the version line from the package
 * manager's versionName, and wraps the view in an AlertDialog titled with the app name.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

public final class DialogFactory
{
	/**
	 * The about dialog: the app's name, its version and its developer, closed with OK.
	 */
	public static Dialog createAboutDialog(Activity activity)
	{
		View view = activity.getLayoutInflater().inflate(R.layout.about_dialog, null);
		// If the package lookup fails, the version stays empty and the format string is filled
		// with an empty value.
		String version = "";
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) view.findViewById(R.id.app_version)).setText(activity.getString(R.string.about_version_format, version));
		// The OK button has no listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(activity)
			.setTitle(R.string.app_name)
			.setView(view)
			.setPositiveButton(android.R.string.ok, null)
			.create();
	}
}
