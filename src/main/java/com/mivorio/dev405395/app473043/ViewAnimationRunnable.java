/*
 * Starts an animation on a view when run. The view is held weakly, so a view collected before the
 * run is skipped. The run also does nothing if the animation is null or the view is GONE; an
 * INVISIBLE view is still animated.
 */
package com.mivorio.dev405395.app473043;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class ViewAnimationRunnable implements Runnable
{
    private final WeakReference viewRef;
    private final Animation animation;

    public ViewAnimationRunnable(View view, Animation animation)
    {
        viewRef = new WeakReference(view);
        this.animation = animation;
    }

    public final void run()
    {
        View view;
        Animation anim;
        view = (View)viewRef.get();
        anim = animation;
        if (view == null)
        {
            return;
        }
        if (anim == null)
        {
            return;
        }
        if (view.getVisibility() == View.GONE)
        {
            return;
        }
        view.startAnimation(anim);
    }
}
