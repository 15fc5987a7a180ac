/*
 * Implements DrawableCache on a Picasso LruCache of bitmaps keyed by the decimal string of the
 * index. put stores a BitmapDrawable's own bitmap, or renders any other drawable into a new
 * ARGB_8888 bitmap of its intrinsic size. get wraps the cached bitmap in a new BitmapDrawable
 * using the resources of a weakly held context. contains checks only the bitmap, so get can still
 * return null after the context is collected.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

public final class LruDrawableCache implements DrawableCache
{
    private final LruCache cache;
    private WeakReference contextRef;

    public LruDrawableCache(Context context)
    {
        contextRef = null;

        cache = new LruCache(context);
        contextRef = new WeakReference(context);
    }

    public final Drawable get(int i)
    {
        // Index 42 is looked up under the key "42"; put and contains use the same key form.
        Bitmap bitmap = cache.get(Integer.toString(i));
        Resources resources = null;
        if (contextRef != null)
        {
            Context context = (Context) contextRef.get();
            if (context != null)
            {
                resources = context.getResources();
            }
        }

        if (bitmap != null && resources != null)
        {
            // Each call builds a new BitmapDrawable around the same cached bitmap, using the
            // context's resources for its density.
            return new BitmapDrawable(resources, bitmap);
        }

        return null;
    }

    public final void put(int i, Drawable drawable)
    {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable)
        {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        else
        {
            // Drawables with no intrinsic size report 0 or less; both sides are clamped to 1,
            // giving at least a 1x1 bitmap.
            int width = drawable.getIntrinsicWidth();
            if (width <= 0) {
                width = 1;
            }
            int height = drawable.getIntrinsicHeight();
            if (height <= 0) {
                height = 1;
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Setting the bounds to the whole bitmap makes the drawable fill it; this changes the
            // drawable's own bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        // A BitmapDrawable without a bitmap leaves this null, and nothing is stored.
        if (bitmap != null)
        {
            cache.set(Integer.toString(i), bitmap);
        }
    }

    public final boolean contains(int i)
    {
        Bitmap bitmap = cache.get(Integer.toString(i));
        return bitmap != null;
    }
}
