/*
 * Sets a loaded drawable on an ImageView, but only if the view still exists and is still tagged
 * with this listener's position. The view is held through a SoftReference, so the listener does
 * not keep it alive, and the callback returns quietly once it has been cleared.
 */
package com.mivorio.dev405395.app473043;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ArrayDrawableLoadedListener implements DrawableLoadedListener
{
    private static final String LOG_TAG = "ArrayDrawableLoadedListener";

    private final SoftReference viewRef;
    private final int position;

    public ArrayDrawableLoadedListener(ImageView view, int position)
    {
        viewRef = new SoftReference(view);
        this.position = position;
    }

    public final void onDrawableLoaded(Drawable drawable)
    {
        ImageView view = (ImageView) viewRef.get();
        if (view == null)
        {
            return;
        }
        Object tag = view.getTag();
        if (tag == null)
        {
            return;
        }

        // A view reused for another position carries a different Integer tag. For example, a view
        // requested for 5 and then retagged 12 drops the late drawable for 5, so no wrong image
        // appears.
        if ((tag instanceof Integer) && (((Integer) tag).intValue() == position))
        {
            // The tag is cleared before the drawable is set, so a second delivery for the same
            // position finds no tag and is ignored.
            view.setTag(null);
            view.setImageDrawable(drawable);
        }
    }
}
