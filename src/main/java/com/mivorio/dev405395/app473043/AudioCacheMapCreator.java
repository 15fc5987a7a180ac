/*
 * Parcelable creator that rebuilds an AudioCacheMap from a Parcel through its Parcel constructor
 * and allocates empty typed arrays of the requested size.
 */
package com.mivorio.dev405395.app473043;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioCacheMapCreator implements Parcelable.Creator<AudioCacheMap> {
	@Override
	public final AudioCacheMap createFromParcel(final Parcel source) {
		return new AudioCacheMap(source);
	}

	@Override
	public final AudioCacheMap[] newArray(final int size) {
		return new AudioCacheMap[size];
	}
}
