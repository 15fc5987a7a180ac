/*
 * Carries a freshly loaded drawable from the loader thread to the loader's Handler thread, where
 * it calls the request's listener unless that is null. It delivers the drawable it was given
 * rather than reading the cache.
 */
package com.mivorio.dev405395.app473043;

import android.graphics.drawable.Drawable;

final class DrawableDeliverRunnable implements Runnable
{
    final LoadRequest request;
    final Drawable drawable;
    final LoaderRunnable owner;

    DrawableDeliverRunnable(LoaderRunnable owner, LoadRequest request, Drawable drawable)
    {
        this.owner = owner;
        this.request = request;
        this.drawable = drawable;
    }

    public final void run()
    {
        if (request.listener != null)
        {
            request.listener.onDrawableLoaded(drawable);
        }
    }
}
