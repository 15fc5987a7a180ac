/*
 * Maps int indexes to drawables; LoaderRunnable checks and fills it, and LruDrawableCache
 * implements it.
 */
package com.mivorio.dev405395.app473043;

import android.graphics.drawable.Drawable;

public interface DrawableCache
{
    Drawable get(int index);
    void put(int index, Drawable drawable);
    boolean contains(int index);
}
