/*
 * Looks the grid up by R.id.gridView, so the dashboard's content view must be set before the first
 * layout.
 */
package com.mivorio.dev405395.app473043;

import android.view.ViewTreeObserver;
import android.widget.GridView;

/**
 * Gives the dashboard's grid its adapter once the grid has been laid out, then stops listening.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private final Dashboard_000 dashboard;

	LayoutListener(Dashboard_000 dashboard)
	{
		this.dashboard = dashboard;
	}

	@Override
	public void onGlobalLayout()
	{
		GridView gridView = (GridView) dashboard.findViewById(R.id.gridView);
		// Removed before setAdapter, so the layout that the new adapter triggers does not call
		// this again.
		gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		gridView.setAdapter(dashboard.gridAdapter);
	}
}
