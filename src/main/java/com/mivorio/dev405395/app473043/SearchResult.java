package com.mivorio.dev405395.app473043;

/**
 * Metadata found for a track. Built by SearchResultBuilder; null values are "".
 */
public final class SearchResult {
	private static final SearchResult EMPTY = new SearchResultBuilder().build();

	final String url;
	final String title;
	final String artist;
	final String album;
	final String year;
	final String duration;
	final String genre;
	final String artwork;

	SearchResult(final SearchResultBuilder builder) {
		url = text(builder.url);
		title = text(builder.title);
		artist = text(builder.artist);
		album = text(builder.album);
		year = text(builder.year);
		duration = text(builder.duration);
		genre = text(builder.genre);
		artwork = text(builder.artwork);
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

	public final String getTitle() {
		return title;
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

	public final String getDuration() {
		return duration;
	}

	public final String getGenre() {
		return genre;
	}

	public final String getArtwork() {
		return artwork;
	}
}
