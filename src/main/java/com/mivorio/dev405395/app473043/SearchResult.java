/*
 * Immutable record of url, artist, album and year copied from a builder. Null is turned into an
 * empty string, so the getters never return null.
 */
package com.mivorio.dev405395.app473043;

/**
 * Metadata found for a track. Built by SearchResultBuilder; null values are "".
 */
public final class SearchResult {
	/**
	 * Built from an empty builder, so all four fields are "". Another result built the same way
	 * holds equal text but is a different object.
	 */
	private static final SearchResult EMPTY = new SearchResultBuilder().build();

	final String url;
	final String artist;
	final String album;
	final String year;

	SearchResult(final SearchResultBuilder builder) {
		url = text(builder.url);
		artist = text(builder.artist);
		album = text(builder.album);
		year = text(builder.year);
	}

	private static String text(final String value) {
		return (value != null) ? value : "";
	}

	/**
	 * The shared "nothing found" value, compared by identity.
	 */
	public static SearchResult empty() {
		return EMPTY;
	}

	public final String getUrl() {
		return url;
	}

	public final String getArtist() {
		return artist;
	}

	public final String getAlbum() {
		return album;
	}

	public final String getYear() {
		return year;
	}
}
