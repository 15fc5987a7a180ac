/*
 * A BannerHelperBase that never shows anything: both ids are 0, every availability and show query
 * returns false, and addBanner and loadBanner add nothing and return false. All overrides are
 * final, so subclasses cannot change these answers.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BannerHelperBaseBlank extends BannerHelperBase
{
    private static final String TAG = "BannerHelperBaseBlank";

    @Override
    protected final int getContainerId()
    {
        return 0;
    }

    @Override
    protected final int getLayoutId()
    {
        return 0;
    }

    @Override
    public final boolean addBanner(Activity activity, ViewGroup viewGroup, BannerPosition position)
    {

        return false;
    }

    @Override
    protected final boolean isAvailable()
    {
        return false;
    }

    @Override
    public final boolean canShow(Activity activity)
    {
        return false;
    }

    @Override
    protected final boolean loadBanner(Activity activity, View view)
    {
        return false;
    }
}
