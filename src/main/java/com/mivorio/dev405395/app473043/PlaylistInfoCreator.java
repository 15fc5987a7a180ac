/*
 * Rebuilds PlaylistInfo objects from a Parcel through PlaylistInfo's Parcel constructor, and
 * allocates PlaylistInfo arrays for Android's unparcelling.
 */
package com.mivorio.dev405395.app473043;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylistInfoCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(final Parcel source)
	{
		return new PlaylistInfo(source);
	}
	
	@Override
	public final Object[] newArray(final int size)
	{
		return new PlaylistInfo[size];
	}
}
