/*
 * Bridges a share menu item and an ActivityChooserModel. The history file name and the share
 * intent go straight to the model, and every call to onCreateActionView builds a new
 * ActivityChooserView over that one model, so all such views share the intent and the history.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;

/**
 * The share item's action: a chooser of the apps that take the share intent, with the most used
 * one as a one-tap button. The choices are counted in a history file.
 */
public class ShareActionProvider extends ActionProvider
{
	private static final int DEFAULT_INITIAL_ACTIVITY_COUNT = 4;

	private final Context context;
	private final ActivityChooserModel model;

	public ShareActionProvider(Context context)
	{
		super(context);
		this.context = context;
		model = new ActivityChooserModel(context);
	}

	public void setShareHistoryFileName(String historyFileName)
	{
		model.setHistoryFileName(historyFileName);
	}

	public void setShareIntent(Intent shareIntent)
	{
		model.setIntent(shareIntent);
	}

	@Override
	public View onCreateActionView()
	{
		ActivityChooserView view = new ActivityChooserView(context, model, DEFAULT_INITIAL_ACTIVITY_COUNT);
		view.provider = this;
		return view;
	}
}
