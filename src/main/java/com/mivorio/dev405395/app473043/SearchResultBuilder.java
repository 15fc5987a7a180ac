/*
 * Mutable, chainable collector whose package-visible fields the SearchResult constructor reads
 * directly. setTitle, setDuration and setGenre return the builder without storing anything.
 */
package com.mivorio.dev405395.app473043;

public final class SearchResultBuilder {
	/**
	 * Unset fields stay null until SearchResult replaces them with "".
	 */
	String url;
	String artist;
	String album;
	String year;

	public final SearchResultBuilder setUrl(final String url) {
		this.url = url;
		return this;
	}

	/**
	 * The result keeps no title, duration or genre: no track info shows them.
	 */
	public final SearchResultBuilder setTitle(final String title) {
		return this;
	}

	public final SearchResultBuilder setArtist(final String artist) {
		this.artist = artist;
		return this;
	}

	public final SearchResultBuilder setAlbum(final String album) {
		this.album = album;
		return this;
	}

	public final SearchResultBuilder setYear(final String year) {
		this.year = year;
		return this;
	}

	public final SearchResultBuilder setDuration(final String duration) {
		return this;
	}

	public final SearchResultBuilder setGenre(final String genre) {
		return this;
	}

	/**
	 * Each call makes a new result from the current values, so the builder can be reused.
	 */
	public final SearchResult build() {
		return new SearchResult(this);
	}
}
