/*
 * Declares a single lookup that returns, for a given Context, an array of class names.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;

/**
 * Gives the class names, relative to the app's package, of the items a grid launches.
 */
public interface ClassNamesProvider
{
	String[] getClassNamesArray(Context context);
}
