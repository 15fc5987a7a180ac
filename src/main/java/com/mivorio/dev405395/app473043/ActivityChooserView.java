/*
 * Inflates the chooser layout from ActionBarSherlock and binds a ChooserAdapter over an
 * ActivityChooserModel. The default button shows the model's first app and is refreshed whenever
 * the model notifies. That happens only while the view is attached, since the observer is
 * registered on attach and removed on detach. Clicks, long clicks, list picks and popup dismissal
 * all go to one ActivityChooserListener. showPopup builds the list popup only when none is
 * showing, and dismissPopup closes it.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.actionbarsherlock.view.ActionProvider;

/**
 * The share item's view: a button for the most used app and a button that opens a popup list of
 * all apps that take the intent. A long press on the first picks another most used app.
 */
final class ActivityChooserView extends LinearLayout
{
	final Context context;
	final ChooserAdapter adapter;
	final FrameLayout defaultActivityButton;
	final FrameLayout expandActivityOverflowButton;
	final int initialActivityCount;
	/**
	 * While true, showPopup lists the most used app too, so it can be picked again.
	 */
	boolean isSelectingDefaultActivity;
	PopupWindow.OnDismissListener onDismissListener;
	ActionProvider provider;
	/**
	 * The same listener serves both buttons, the popup list and the popup's dismissal.
	 */
	private final ActivityChooserListener listener = new ActivityChooserListener(this, (byte) 0);
	private PopupWindow popup;
	private final DataSetObserver modelObserver = new DataSetObserver() {
		@Override
		public void onChanged()
		{
			updateDefaultActivityButton();
		}
	};

	ActivityChooserView(Context context, ActivityChooserModel model, int initialActivityCount)
	{
		super(context);
		this.context = context;
		this.initialActivityCount = initialActivityCount;
		adapter = new ChooserAdapter(context, model);
		LayoutInflater.from(context).inflate(com.actionbarsherlock.R.layout.abs__activity_chooser_view, this, true);
		defaultActivityButton = (FrameLayout) findViewById(com.actionbarsherlock.R.id.abs__default_activity_button);
		defaultActivityButton.setOnClickListener(listener);
		defaultActivityButton.setOnLongClickListener(listener);
		expandActivityOverflowButton = (FrameLayout) findViewById(com.actionbarsherlock.R.id.abs__expand_activities_button);
		expandActivityOverflowButton.setOnClickListener(listener);
		((ImageView) expandActivityOverflowButton.findViewById(com.actionbarsherlock.R.id.abs__image))
			.setImageResource(com.actionbarsherlock.R.drawable.abs__ic_menu_share_holo_light);
		// Called here so the button matches the model before the view is attached and observing.
		updateDefaultActivityButton();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		adapter.getDataModel().registerObserver(modelObserver);
		// Catches changes the model made while this view was detached and unobserved.
		updateDefaultActivityButton();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Unregistering keeps the model from holding this view after it leaves the window.
		adapter.getDataModel().unregisterObserver(modelObserver);
		super.onDetachedFromWindow();
	}

	/**
	 * Shows the most used app's icon, or hides the button while no app takes the intent.
	 */
	void updateDefaultActivityButton()
	{
		ResolveInfo info = adapter.getDefaultActivity();
		// GONE also makes showPopup include the most used app in the list, since no button shows
		// it.
		defaultActivityButton.setVisibility(info == null ? GONE : VISIBLE);
		if (info != null) {
			((ImageView) defaultActivityButton.findViewById(com.actionbarsherlock.R.id.abs__image))
				.setImageDrawable(info.loadIcon(context.getPackageManager()));
		}
	}

	/**
	 * Lists at most maxCount apps, with a "see all" row below when there are more. The most used
	 * app is left out of the list while its own button shows it, unless it is being re-chosen.
	 */
	void showPopup(int maxCount)
	{
		// The adapter settings are applied even when a popup is already showing; only the popup
		// creation below is skipped then.
		adapter.setShowDefaultActivity(isSelectingDefaultActivity || defaultActivityButton.getVisibility() != VISIBLE);
		adapter.setMaxActivityCount(maxCount);
		if (popup != null && popup.isShowing()) {
			return;
		}
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
		// The popup is 240 dp wide, for example 360 pixels at density 1.5. The final true makes it
		// focusable.
		popup = new PopupWindow(list, (int) (240 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// PopupWindow needs a background drawable for a touch outside it to dismiss it.
		popup.setBackgroundDrawable(getResources().getDrawable(com.actionbarsherlock.R.drawable.abs__menu_dropdown_panel_holo_light));
		popup.setOnDismissListener(listener);
		popup.showAsDropDown(this);
		if (provider != null) {
			// Tells the action provider that its sub-UI is now open.
			provider.subUiVisibilityChanged(true);
		}
	}

	boolean dismissPopup()
	{
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		// Returns true whether or not a popup was open.
		return true;
	}
}
