/*
 * One queued drawable request: the array index to load and the listener to notify, tied to its
 * loader. Both are set after construction.
 */
package com.mivorio.dev405395.app473043;

final class LoadRequest
{
    public int index;
    public DrawableLoadedListener listener;
    final ArrayDrawableThreadLoader loader;

    private LoadRequest(ArrayDrawableThreadLoader loader)
    {
        super();
        this.loader = loader;
    }

    LoadRequest(ArrayDrawableThreadLoader loader, byte marker)
    {
        this(loader);
    }
}
