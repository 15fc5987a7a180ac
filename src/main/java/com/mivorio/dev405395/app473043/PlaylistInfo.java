/*
 * Holds a feed's title and image address and carries them across a Parcel; both are empty strings
 * when the object is built directly.
 */
package com.mivorio.dev405395.app473043;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a feed says about itself: its title and cover image address.
 */
public final class PlaylistInfo implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new PlaylistInfoCreator();

	String title = "";
	String imageUrl = "";

	PlaylistInfo()
	{
	}

	/**
	 * Reads in the order writeToParcel writes: title, then imageUrl.
	 */
	PlaylistInfo(final Parcel source)
	{
		title = source.readString();
		imageUrl = source.readString();
	}

	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags)
	{
		dest.writeString(title);
		dest.writeString(imageUrl);
	}
}
