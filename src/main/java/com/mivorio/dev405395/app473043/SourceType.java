/*
 * Only URI allows downloading and only STREAM counts as a stream, so the other four kinds answer
 * false to both checks.
 */
package com.mivorio.dev405395.app473043;

/**
 * Where an item's audio comes from. The names are the values of the playlists' track type arrays.
 */
public enum SourceType
{
	/** A file at a URL; it may be downloaded and kept. */
	URI,
	/** A live stream; it is never downloaded. */
	STREAM,
	/** A file in the app's assets, relative to the playlist folder. */
	ASSET,
	/** A file on the device. */
	FILE,
	/** A podcast feed that the playlist manager expands into items. */
	FEED,
	/** An item that is opened outside the app. */
	EXTERNAL;

	public final boolean isDownloadSupported() {
		return this == URI;
	}

	public final boolean isStream() {
		return this == STREAM;
	}
}
