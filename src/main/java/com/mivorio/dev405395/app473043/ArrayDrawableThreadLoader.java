/*
 * Holds the state shared by the background drawable loader. That state is a typed array obtained
 * from a fixed resource id and held weakly, a DrawableCache, a synchronized request queue, and a
 * Handler for results. LoaderRunnable runs on the thread, takes LoadRequests from the queue, reads
 * drawables from the array, fills the cache and posts delivery runnables through the handler.
 * recycle and reload release the array and obtain it again; LoaderRunnable calls reload when the
 * weak reference has been cleared.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ArrayDrawableThreadLoader
{
    final DrawableCache cache;
    final Handler handler;
    final LoaderRunnable loaderRunnable;
    final List queue;
    Thread thread;
    WeakReference arrayRef;
    private int resourceId;
    WeakReference contextRef;

    private static final String TAG = "ArrayDrawableThreadLoader";

    ArrayDrawableThreadLoader(DrawableCache drawableCache, Context context)
    {
        // Handler() binds to the Looper of the constructing thread, so the loader must be built on
        // a thread with a Looper; every delivery posted by LoaderRunnable runs there.
        handler = new Handler();
        loaderRunnable = new LoaderRunnable(this, (byte) 0);
        contextRef = null;
        arrayRef = null;
        resourceId = 0;
        // The thread is only created here, not started.
        thread = new Thread(loaderRunnable);

        cache = drawableCache;
        // The UI thread adds requests while the loader thread removes them.
        queue = Collections.synchronizedList(new ArrayList());
        resourceId = 2131558403;
        contextRef = new WeakReference(context);
        Resources resources = context.getResources();
        if (resources != null)
        {
            // The array is held only weakly and may be collected; if getResources returns null,
            // arrayRef stays null until reload is called.
            arrayRef = new WeakReference(resources.obtainTypedArray(2131558403));
        }
    }

    /**
     * Releases the array if it is still reachable; arrayRef itself is left pointing at the same
     * reference.
     */
    public final void recycle()
    {
        if (arrayRef != null)
        {
            TypedArray array = (TypedArray) arrayRef.get();
            if (array != null)
            {
                array.recycle();
            }
        }
    }

    /**
     * The current array is recycled before a new one is obtained from the stored resource id; with
     * null resources only the recycle step happens.
     */
    public final void reload(Resources resources)
    {
        recycle();
        if (resources != null)
        {
            TypedArray array = resources.obtainTypedArray(resourceId);
            arrayRef = new WeakReference(array);
        }
    }
}
