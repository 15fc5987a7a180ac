/*
 * Holds its own ordered copy of the tracks plus a current index, repeat mode, play order and
 * playback state. The setters drop nulls and invalid indexes, so readers never see them. Lookups
 * by index return null or "" out of range, and lookups by item or url return -1 when nothing
 * matches.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks of one screen, shared in process by the activity, its adapter and AudioService,
 * which writes the current index and playback state into it.
 */
public class Playlist {
	/**
	 * The asset or template folder the playlist was built from; it names its source.
	 */
	final String folder;
	/**
	 * Class name of the activity that shows one track; the player notification opens it.
	 */
	final String activityClass;
	final List<AudioItem> items;
	/**
	 * -1 means there is no current track.
	 */
	int currentIndex = -1;
	RepeatMode repeatMode = RepeatMode.OFF;
	PlayOrder playOrder = PlayOrder.SEQUENTIAL;
	PlayState playbackState = PlayState.Stopped;

	public Playlist(final String folder, final String activityClass, final List<AudioItem> items) {
		this.folder = (folder != null) ? folder : "";
		this.activityClass = (activityClass != null) ? activityClass : "";
		// Copied, so later changes to the caller's list do not reach the playlist; a null folder,
		// class or list becomes empty.
		this.items = (items != null) ? new ArrayList<AudioItem>(items) : new ArrayList<AudioItem>();
	}

	/**
	 * True when a track type of the resource arrays is a feed, which the playlist manager expands.
	 */
	public static boolean isExpandable(final Context context, final int trackTypesId, final int filenamesId) {
		try {
			final Resources resources = context.getResources();
			final String[] types = resources.getStringArray(trackTypesId);
			final String[] files = resources.getStringArray(filenamesId);
			// Pairs types with files up to the length of the shorter array; a type matches FEED
			// ignoring case and surrounding spaces, e.g. " feed ".
			for (int i = 0; i < types.length && i < files.length; i++) {
				if (SourceType.FEED.name().equalsIgnoreCase(types[i].trim())) {
					return true;
				}
			}
		} catch (Resources.NotFoundException e) {
			// A missing array id answers false.
			e.printStackTrace();
		}
		return false;
	}

	public final int getSize() {
		return items.size();
	}

	public final boolean isValidIndex(final int index) {
		return index >= 0 && index < items.size();
	}

	/**
	 * Null for an invalid index.
	 */
	public final AudioItem getItem(final int index) {
		return isValidIndex(index) ? items.get(index) : null;
	}

	/**
	 * "" for an invalid index.
	 */
	public final String getUrl(final int index) {
		return isValidIndex(index) ? items.get(index).getUrl() : "";
	}

	public final List<AudioItem> getItems() {
		// A copy, so changes made to it leave the playlist alone.
		return new ArrayList<AudioItem>(items);
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final void setCurrentIndex(final int index) {
		currentIndex = isValidIndex(index) ? index : -1;
	}

	public final boolean isCurrentIndex(final int index) {
		// The -1 check keeps isCurrentIndex(-1) false when there is no current track.
		return currentIndex != -1 && currentIndex == index;
	}

	/**
	 * Null when there is no current track.
	 */
	public final AudioItem getCurrentItem() {
		return getItem(currentIndex);
	}

	public final int indexOf(final AudioItem item) {
		for (int i = 0; i < items.size(); i++) {
			// The first match by isSameAs wins.
			if (items.get(i).isSameAs(item)) {
				return i;
			}
		}
		return -1;
	}

	public final int indexOfUrl(final String url) {
		// A null url finds nothing.
		for (int i = 0; url != null && i < items.size(); i++) {
			if (url.equals(items.get(i).getUrl())) {
				return i;
			}
		}
		return -1;
	}

	public final boolean containsUrl(final String url) {
		return indexOfUrl(url) != -1;
	}

	/**
	 * True for another instance built from the same folder, such as a reloaded playlist.
	 */
	public final boolean hasSameSource(final Playlist other) {
		return other != null && folder.equals(other.folder);
	}

	public final String getFolder() {
		return folder;
	}

	/**
	 * The last part of the folder, e.g. "Podcast13626" for "Podcast13626/podcast_playlist_...".
	 */
	public final String getTitle() {
		// Takes the text before the first slash, or the whole folder when there is no slash:
		// "a/b/c" gives "a".
		final int slash = folder.indexOf('/');
		return (slash >= 0) ? folder.substring(0, slash) : folder;
	}

	public final String getActivityClass() {
		return activityClass;
	}

	public final RepeatMode getRepeatMode() {
		return repeatMode;
	}

	public final void setRepeatMode(final RepeatMode repeatMode) {
		// Null is ignored and the previous mode kept; the order and state setters do the same.
		if (repeatMode != null) {
			this.repeatMode = repeatMode;
		}
	}

	public final PlayOrder getPlayOrder() {
		return playOrder;
	}

	public final void setPlayOrder(final PlayOrder playOrder) {
		if (playOrder != null) {
			this.playOrder = playOrder;
		}
	}

	public final PlayState getPlaybackState() {
		return playbackState;
	}

	public final void setPlaybackState(final PlayState playbackState) {
		if (playbackState != null) {
			this.playbackState = playbackState;
		}
	}

	/**
	 * Steps the current index back, wrapping to the last track.
	 */
	public final void moveToPrevious() {
		if (items.size() > 0) {
			// With 3 tracks, index 0, or -1 when no track is current, goes to 2, and 2 goes to 1.
			// An empty list keeps its index.
			currentIndex = (currentIndex <= 0) ? items.size() - 1 : currentIndex - 1;
		}
	}

	/**
	 * Steps the current index on, wrapping to the first track.
	 */
	public final void moveToNext() {
		if (items.size() > 0) {
			// With 3 tracks, 2 goes to 0 and -1 goes to 0, so the first step from no current track
			// starts at the top.
			currentIndex = (currentIndex + 1 >= items.size()) ? 0 : currentIndex + 1;
		}
	}
}
