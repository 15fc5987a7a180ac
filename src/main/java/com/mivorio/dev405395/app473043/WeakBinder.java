/*
 * Binder holding its referent only weakly, so getTarget returns null once the referent is
 * garbage-collected.
 */
package com.mivorio.dev405395.app473043;

import android.os.Binder;

import java.lang.ref.WeakReference;

public final class WeakBinder extends Binder {

	private String name;
	private WeakReference target;

	public WeakBinder(final Object referent) {
		super();
		name = "LocalBinder";
		target = new WeakReference(referent);
	}

	public final Object getTarget() {
		return target.get();
	}
}
