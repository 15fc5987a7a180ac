/*
 * Body of the loader's background thread. It drains the shared queue from the front. A cached
 * index is delivered through a CachedDeliverRunnable. Otherwise the drawable is read from the
 * typed array, cached, and delivered through a DrawableDeliverRunnable; both are posted to the
 * loader's Handler. A request that cannot be served is dropped without telling its listener: the
 * context is gone, the array is unavailable, the index is out of range, the drawable is null, or
 * the resource is not found. run returns once the queue is empty, so requests added later need
 * another run.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class LoaderRunnable implements Runnable
{
    final ArrayDrawableThreadLoader loader;

    private LoaderRunnable(ArrayDrawableThreadLoader loader)
    {
        this.loader = loader;
    }

    LoaderRunnable(ArrayDrawableThreadLoader loader, byte marker)
    {
        this(loader);
    }

    public final void run()
    {
        // Locking this runnable makes two threads running the same instance drain the queue in
        // turn rather than together.
        synchronized (this)
        {
            while (loader.queue.size() > 0)
            {
                // Taking index 0 serves requests in the order they were added; for example, a
                // queue holding 3 then 7 handles 3 first.
                LoadRequest request = (LoadRequest) loader.queue.remove(0);
                if (request != null)
                {
                    // Both checks are needed because get can return null even when contains is
                    // true. LruDrawableCache, for instance, returns null once its context is gone,
                    // so such a request takes the loading path instead.
                    if ((loader.cache.contains(request.index)) && (loader.cache.get(request.index) != null))
                    {
                        loader.handler.post(new CachedDeliverRunnable(this, request));
                    }
                    else
                    {
                        Context context;
                        if (loader.contextRef != null)
                            context =(Context) (loader.contextRef.get());
                        else
                            context = null;

                        TypedArray typedArray;
                        if (loader.arrayRef != null)
                            typedArray = (TypedArray)(loader.arrayRef.get());
                        else
                            typedArray = null;

                        // When the weak array reference was cleared or never set but the context
                        // is alive, reload obtains the array again before it is used.
                        if ((typedArray == null) && (context != null))
                        {
                            loader.reload(context.getResources());
                            if (loader.arrayRef != null)
                                typedArray = (TypedArray)(loader.arrayRef.get());
                        }

                        if (context == null)
                            continue;

                        if (typedArray == null)
                            continue;

                        if (request == null)
                            continue;

                        if (request.index < 0)
                            continue;

                        // Indexes must be from 0 to 16777214 and also below the array length; with
                        // a length of 10, index 10 is skipped.
                        if (request.index >= 16777215)
                            continue;

                        if (request.index >= typedArray.length())
                            continue;

                        try
                        {
                            Drawable drawable = typedArray.getDrawable(request.index);
                            if (drawable == null)
                                continue;

                            // The drawable is stored before delivery is posted, so later requests
                            // for the same index take the cached path.
                            loader.cache.put(request.index, drawable);
                            loader.handler.post(new DrawableDeliverRunnable(this, request, drawable));
                        }
                        catch (Resources.NotFoundException e)
                        {
                        }
                    }
                }
            }
        }
    }
}
