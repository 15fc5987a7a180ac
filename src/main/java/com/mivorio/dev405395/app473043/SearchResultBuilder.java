package com.mivorio.dev405395.app473043;

public final class SearchResultBuilder {
	String url;
	String title;
	String artist;
	String album;
	String year;
	String duration;
	String genre;
	String artwork;

	public final SearchResultBuilder setUrl(final String url) {
		this.url = url;
		return this;
	}

	public final SearchResultBuilder setTitle(final String title) {
		this.title = title;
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
		this.duration = duration;
		return this;
	}

	public final SearchResultBuilder setGenre(final String genre) {
		this.genre = genre;
		return this;
	}

	public final SearchResultBuilder setArtwork(final String artwork) {
		this.artwork = artwork;
		return this;
	}

	public final SearchResult build() {
		return new SearchResult(this);
	}
}
