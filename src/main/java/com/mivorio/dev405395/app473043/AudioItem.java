/*
 * Describes one playlist track with strings that are never null: the builder constructor turns
 * nulls into "" and a missing source type into URI. Its type tests read the url's prefix and the
 * source type. AudioService uses them to choose how to open the track. Items travel in intents and
 * parcels field by field.
 */
package com.mivorio.dev405395.app473043;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a playlist. Items are immutable; AudioItemBuilder copies one to change a field.
 * The id stays when the service rewrites the url (resolve, retry), so identity compares ids.
 */
public final class AudioItem implements Parcelable {
	public static final Parcelable.Creator<AudioItem> CREATOR = new AudioItemCreator();

	/**
	 * Built from an empty builder, so both its url and its id are "".
	 */
	private static final AudioItem EMPTY = new AudioItemBuilder().build();

	final String id;
	final String url;
	final String title;
	final SourceType sourceType;
	final String artist;
	final String album;
	final String artwork;
	/**
	 * In seconds.
	 */
	final int duration;
	final String description;
	final String date;

	/**
	 * An empty id takes the url, so items built without an id still have one.
	 */
	AudioItem(final AudioItemBuilder builder) {
		url = text(builder.url);
		id = (builder.id != null && builder.id.length() > 0) ? builder.id : url;
		title = text(builder.title);
		sourceType = (builder.sourceType != null) ? builder.sourceType : SourceType.URI;
		artist = text(builder.artist);
		album = text(builder.album);
		artwork = text(builder.artwork);
		duration = builder.duration;
		description = text(builder.description);
		date = text(builder.date);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one order without
	 * the other shifts every later field.
	 */
	AudioItem(final Parcel source) {
		id = source.readString();
		url = source.readString();
		title = source.readString();
		// valueOf throws IllegalArgumentException if the parcelled name is not a SourceType
		// constant.
		sourceType = SourceType.valueOf(source.readString());
		artist = source.readString();
		album = source.readString();
		artwork = source.readString();
		duration = source.readInt();
		description = source.readString();
		date = source.readString();
	}

	private static String text(final String value) {
		return (value != null) ? value : "";
	}

	/**
	 * The shared item with empty strings; it is the same as no other item.
	 */
	public static AudioItem getEmpty() {
		return EMPTY;
	}

	public final String getId() {
		return id;
	}

	public final String getUrl() {
		return url;
	}

	public final String getTitle() {
		return title;
	}

	public final SourceType getSourceType() {
		return sourceType;
	}

	public final String getArtist() {
		return artist;
	}

	/**
	 * Shown under the title; it is the artist.
	 */
	public final String getSubtitle() {
		return artist;
	}

	public final String getAlbum() {
		return album;
	}

	public final String getArtwork() {
		return artwork;
	}

	public final int getDuration() {
		return duration;
	}

	public final String getDescription() {
		return description;
	}

	public final String getDate() {
		return date;
	}

	public final boolean isRemote() {
		return url.startsWith("http://") || url.startsWith("https://");
	}

	public final boolean isLocalFile() {
		// A url starting with "/" or "file:" counts as local whatever its source type says.
		return url.startsWith("/") || url.startsWith("file:") || sourceType == SourceType.FILE;
	}

	/**
	 * A path relative to the playlist folder in the app's assets.
	 */
	public final boolean isAsset() {
		return sourceType == SourceType.ASSET || (url.length() > 0 && !isRemote() && !isLocalFile() && url.indexOf(':') < 0);
	}

	/**
	 * No playable url yet.
	 */
	public final boolean isPlaceholder() {
		return url.length() == 0;
	}

	public final boolean isExternal() {
		return sourceType == SourceType.EXTERNAL;
	}

	public final boolean isDownloadable() {
		return isRemote() && sourceType.isDownloadSupported();
	}

	public final boolean isSameAs(final AudioItem other) {
		// An empty id never matches, so the empty item is not the same as any item, not even
		// itself.
		return other != null && id.length() > 0 && id.equals(other.id);
	}

	public static boolean areSame(final AudioItem first, final AudioItem second) {
		// A null first item is never the same as anything; a null second one is handled in
		// isSameAs.
		return first != null && first.isSameAs(second);
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(id);
		dest.writeString(url);
		dest.writeString(title);
		// Written by name so the Parcel constructor can read it back with valueOf.
		dest.writeString(sourceType.name());
		dest.writeString(artist);
		dest.writeString(album);
		dest.writeString(artwork);
		dest.writeInt(duration);
		dest.writeString(description);
		dest.writeString(date);
	}
}
