/*
 * Parcelable value for one cache entry: writeToParcel and the Parcel constructor handle the state
 * by enum name, then path, position and the keep flag as an int, in the same order, so both sides
 * must change together.
 */
package com.mivorio.dev405395.app473043;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the audio cache map: the state, kept file and playback position of one url.
 */
public final class CacheItem implements Parcelable {
	public static final Parcelable.Creator<CacheItem> CREATOR = new Parcelable.Creator<CacheItem>() {
		@Override
		public CacheItem createFromParcel(final Parcel source) {
			return new CacheItem(source);
		}

		@Override
		public CacheItem[] newArray(final int size) {
			return new CacheItem[size];
		}
	};

	/**
	 * One instance is shared by every lookup miss, so changing its package-visible fields would
	 * affect every miss.
	 */
	private static final CacheItem EMPTY = new CacheItem();

	DownloadState state = DownloadState.NONE;
	String path = "";
	/**
	 * In ms; -1 when none.
	 */
	int position = -1;
	/**
	 * The keep flag: the file was downloaded and is kept on the device.
	 */
	boolean cached;

	CacheItem() {
	}

	CacheItem(final Parcel source) {
		// valueOf throws IllegalArgumentException if the parcel holds a name that no DownloadState
		// constant has.
		state = DownloadState.valueOf(source.readString());
		path = source.readString();
		position = source.readInt();
		cached = source.readInt() != 0;
	}

	/**
	 * The shared entry returned for a url the map does not hold.
	 */
	static CacheItem empty() {
		return EMPTY;
	}

	public final DownloadState getState() {
		return state;
	}

	public final boolean isKeepOnDevice() {
		return cached;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(state.name());
		dest.writeString(path);
		dest.writeInt(position);
		dest.writeInt(cached ? 1 : 0);
	}
}
