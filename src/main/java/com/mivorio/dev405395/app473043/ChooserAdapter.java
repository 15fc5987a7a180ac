/*
 * Presents the ActivityChooserModel as list rows, hiding the model's first entry unless
 * showDefaultActivity is set and capping the app rows at maxActivityCount. Both setters call
 * notifyDataSetChanged so the list rebuilds with the new count. Every row uses one layout, filled
 * from the model's ResolveInfo or with the see-all text.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of the chooser's popup: apps (view type 0), then a "see all" row (view type 1) when the
 * list is cut short.
 */
final class ChooserAdapter extends BaseAdapter
{
	private final Context context;
	private final ActivityChooserModel model;
	/**
	 * Starts at 0, so until it is set getCount is 0 plus a footer whenever any activity is listed.
	 */
	private int maxActivityCount;
	private boolean showDefaultActivity;

	ChooserAdapter(Context context, ActivityChooserModel model)
	{
		this.context = context;
		this.model = model;
	}

	ActivityChooserModel getDataModel()
	{
		return model;
	}

	ResolveInfo getDefaultActivity()
	{
		return model.getDefaultActivity();
	}

	boolean getShowDefaultActivity()
	{
		return showDefaultActivity;
	}

	void setShowDefaultActivity(boolean showDefaultActivity)
	{
		this.showDefaultActivity = showDefaultActivity;
		notifyDataSetChanged();
	}

	void setMaxActivityCount(int maxActivityCount)
	{
		this.maxActivityCount = maxActivityCount;
		notifyDataSetChanged();
	}

	private int getListedCount()
	{
		int count = model.getActivityCount();
		// The count > 0 guard keeps an empty model at 0 rather than -1.
		if (!showDefaultActivity && count > 0) {
			count--;
		}
		return count;
	}

	private boolean hasFooter()
	{
		return getListedCount() > maxActivityCount;
	}

	@Override
	public int getCount()
	{
		// Example: 6 activities, default hidden, cap 4: listed is 5, so 4 app rows plus one footer
		// give 5.
		return Math.min(getListedCount(), maxActivityCount) + (hasFooter() ? 1 : 0);
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		return (hasFooter() && position == getCount() - 1) ? 1 : 0;
	}

	@Override
	public Object getItem(int position)
	{
		if (getItemViewType(position) == 1) {
			return null;
		}
		// With the default hidden, row 0 maps to model index 1, skipping the first entry.
		return model.getActivity(showDefaultActivity ? position : position + 1);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null) {
			// Both view types inflate the same layout, so a recycled view of either type can be
			// filled here.
			view = LayoutInflater.from(context).inflate(com.actionbarsherlock.R.layout.abs__activity_chooser_view_list_item, parent, false);
		}
		ImageView icon = (ImageView) view.findViewById(com.actionbarsherlock.R.id.abs__icon);
		TextView title = (TextView) view.findViewById(com.actionbarsherlock.R.id.abs__title);
		ResolveInfo info = (ResolveInfo) getItem(position);
		// A null item marks the footer row.
		if (info == null) {
			icon.setImageDrawable(null);
			title.setText(com.actionbarsherlock.R.string.abs__activity_chooser_view_see_all);
		} else {
			icon.setImageDrawable(info.loadIcon(context.getPackageManager()));
			title.setText(info.loadLabel(context.getPackageManager()));
		}
		return view;
	}
}
