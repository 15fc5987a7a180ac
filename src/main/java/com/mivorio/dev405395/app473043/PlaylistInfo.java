package com.mivorio.dev405395.app473043;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a feed says about itself: its title, description, link and cover image address.
 */
public final class PlaylistInfo implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new PlaylistInfoCreator();

	String title = "";
	String description = "";
	String link = "";
	String imageUrl = "";

	PlaylistInfo()
	{
	}

	PlaylistInfo(final Parcel source)
	{
		title = source.readString();
		description = source.readString();
		link = source.readString();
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
		dest.writeString(description);
		dest.writeString(link);
		dest.writeString(imageUrl);
	}
}
