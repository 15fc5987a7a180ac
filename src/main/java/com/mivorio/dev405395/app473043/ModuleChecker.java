/*
 * Matches by exact name: only "gallery" answers true, and null or any other name answers false.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;

/**
 * Tells whether the app holds a module that a screen's home button can navigate up to.
 */
public class ModuleChecker
{
	/**
	 * "gallery" is the dashboard, which this app always has.
	 */
	public boolean hasModule(Context context, String module)
	{
		return "gallery".equals(module);
	}
}
