/*
 * Mutable holder for AudioItem fields, filled either with empty defaults or with a copy of an
 * existing item's fields. Callers change fields directly, then build passes the builder itself to
 * the AudioItem constructor.
 */
package com.mivorio.dev405395.app473043;

public final class AudioItemBuilder {
	String id;
	String url;
	String title;
	SourceType sourceType;
	String artist;
	String album;
	String artwork;
	int duration;
	String description;
	String date;

	public AudioItemBuilder() {
		id = "";
		url = "";
		title = "";
		// Defaults are empty strings, zero duration and the URI source type.
		sourceType = SourceType.URI;
		artist = "";
		album = "";
		artwork = "";
		duration = 0;
		description = "";
		date = "";
	}

	/**
	 * The item's fields are read directly, so a null item throws NullPointerException here.
	 */
	public AudioItemBuilder(final AudioItem item) {
		this.id = item.id;
		this.url = item.url;
		this.title = item.title;
		this.sourceType = item.sourceType;
		this.artist = item.artist;
		this.album = item.album;
		this.artwork = item.artwork;
		this.duration = item.duration;
		this.description = item.description;
		this.date = item.date;
	}

	public final AudioItem build() {
		return new AudioItem(this);
	}
}
