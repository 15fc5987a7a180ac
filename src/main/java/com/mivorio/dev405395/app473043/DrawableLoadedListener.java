/*
 * Callback for a loaded drawable; both deliver runnables call it on the loader's Handler thread.
 */
package com.mivorio.dev405395.app473043;

import android.graphics.drawable.Drawable;

public interface DrawableLoadedListener
{
    void onDrawableLoaded(Drawable drawable);
}
