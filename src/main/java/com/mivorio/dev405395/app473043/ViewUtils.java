/*
 * Thin wrapper that finds a view by id under a given root.
 */
package com.mivorio.dev405395.app473043;

import android.view.View;

public final class ViewUtils
{
	public static View findView(View root, int id)
	{
		return root.findViewById(id);
	}
}
