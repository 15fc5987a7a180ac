/*
 * Parcelable creator that rebuilds an AudioItem from a Parcel through its Parcel constructor and
 * allocates empty typed arrays of the requested size.
 */
package com.mivorio.dev405395.app473043;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioItemCreator implements Parcelable.Creator<AudioItem> {
	@Override
	public final AudioItem createFromParcel(final Parcel source) {
		return new AudioItem(source);
	}

	@Override
	public final AudioItem[] newArray(final int size) {
		return new AudioItem[size];
	}
}
