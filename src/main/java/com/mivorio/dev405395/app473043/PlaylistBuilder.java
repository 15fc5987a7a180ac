/*
 * Collects a playlist's settings through chained setters and its items from four parallel
 * string-array resources, then makes the Playlist in build. addItems turns each row into an
 * AudioItem through createItem, and a missing array or unknown track type sets a failure flag, so
 * build returns null rather than a partial playlist. The playlist manager's expand step also uses
 * createItem and element, so both paths read a row the same way. Settings that are not given keep
 * the defaults below.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Playlist step by step: its folder, episode activity, modes and the items of the
 * parallel resource arrays (file, title, description, track type).
 */
public final class PlaylistBuilder {
	/**
	 * Only checked for null in build; addItems reads resources through its own context argument.
	 */
	private final Context context;
	private String folder = "";
	private String activityClass = "";
	private PlayOrder playOrder = PlayOrder.SEQUENTIAL;
	private RepeatMode repeatMode = RepeatMode.OFF;
	private final List<AudioItem> items = new ArrayList<AudioItem>();
	/**
	 * Once set it stays set, so one failed addItems call makes every later build return null.
	 */
	private boolean failed;

	public PlaylistBuilder(Context context) {
		this.context = context;
	}

	public PlaylistBuilder setFolder(String folder) {
		this.folder = folder;
		return this;
	}

	public PlaylistBuilder setActivityClass(String activityClass) {
		this.activityClass = activityClass;
		return this;
	}

	/**
	 * Playlists are only loaded at the screen's request, so the mode is not kept.
	 */
	public PlaylistBuilder setLoadMode(LoadMode loadMode) {
		return this;
	}

	public PlaylistBuilder setPlayOrder(PlayOrder playOrder) {
		this.playOrder = playOrder;
		return this;
	}

	public PlaylistBuilder setRepeatMode(RepeatMode repeatMode) {
		this.repeatMode = repeatMode;
		return this;
	}

	/**
	 * One item per row of the arrays; a missing array or an unknown track type makes build fail.
	 */
	public PlaylistBuilder addItems(Context context, int filesId, int titlesId, int descriptionsId, int trackTypesId) {
		try {
			Resources resources = context.getResources();
			String[] files = resources.getStringArray(filesId);
			String[] titles = resources.getStringArray(titlesId);
			String[] descriptions = resources.getStringArray(descriptionsId);
			String[] trackTypes = resources.getStringArray(trackTypesId);
			// The files array sets the row count; shorter title, description or type arrays give
			// "" for the missing rows, e.g. three files and two titles leave the third title
			// empty.
			for (int i = 0; i < files.length; i++) {
				items.add(createItem(files[i], element(titles, i), element(descriptions, i), element(trackTypes, i)));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			// Items added before the failing row stay in the list, but build ignores them by
			// returning null.
			failed = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			failed = true;
		}
		return this;
	}

	/**
	 * Null when a step failed.
	 */
	public Playlist build() {
		if (failed || context == null) {
			return null;
		}
		Playlist playlist = new Playlist(folder, activityClass, items);
		playlist.setPlayOrder(playOrder);
		playlist.setRepeatMode(repeatMode);
		return playlist;
	}

	/**
	 * The item of one array row; the track type is a SourceType name in any case.
	 */
	static AudioItem createItem(String url, String title, String description, String trackType) {
		AudioItemBuilder builder = new AudioItemBuilder();
		builder.url = url;
		builder.title = title;
		builder.description = description;
		// An empty or unknown type throws IllegalArgumentException, which addItems catches; e.g. "
		// feed " is trimmed and upper-cased to FEED.
		builder.sourceType = SourceType.valueOf(trackType.trim().toUpperCase());
		return builder.build();
	}

	static String element(String[] values, int index) {
		// Null arrays, rows past the end and null entries all read as "", so callers never get
		// null.
		return (values != null && index < values.length && values[index] != null) ? values[index] : "";
	}
}
