/*
 * Runs on the loader's Handler thread for requests LoaderRunnable found already cached. It looks
 * the drawable up in the cache again and passes it to the request's listener. If the listener is
 * null or the cache no longer holds the index when this runs, nothing is delivered.
 */
package com.mivorio.dev405395.app473043;

import android.graphics.drawable.Drawable;

final class CachedDeliverRunnable implements Runnable
{
    final LoadRequest request;
    final LoaderRunnable owner;

    CachedDeliverRunnable(LoaderRunnable owner, LoadRequest request)
    {
        this.owner = owner;
        this.request = request;
    }

    public final void run()
    {
        if (request.listener != null)
        {
            Drawable drawable = owner.loader.cache.get(request.index);
            if (drawable != null)
            {
                request.listener.onDrawableLoaded(drawable);
            }
        }
    }
}
