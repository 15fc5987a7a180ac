/*
 * Reads the shared Playlist and CacheMap only when a row is drawn. setPlaylist, setCacheMap, or
 * notifyDataSetChanged after the playlist changes, is what makes the list show new values.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

/**
 * The rows of a playlist: a marker for the current track, the title, the date and the cache state
 * with the saved position. The cache map may be null while the cache service is unbound.
 */
public class PlaylistAdapter extends BaseAdapter {
	private final Context context;
	private Playlist playlist;
	private CacheMap cacheMap;

	public PlaylistAdapter(Context context, Playlist playlist, CacheMap cacheMap) {
		this.context = context;
		this.playlist = playlist;
		this.cacheMap = cacheMap;
	}

	public void setPlaylist(Playlist playlist) {
		this.playlist = playlist;
		notifyDataSetChanged();
	}

	public void setCacheMap(CacheMap cacheMap) {
		this.cacheMap = cacheMap;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no playlist yet, the list is empty.
		return (playlist != null) ? playlist.getSize() : 0;
	}

	/**
	 * The AudioItem at that playlist index, or null.
	 */
	@Override
	public Object getItem(int position) {
		return (playlist != null) ? playlist.getItem(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.playlist_row, parent, false);
		}
		// Null for a position outside the playlist; the row is then drawn blank.
		AudioItem item = (AudioItem) getItem(position);

		ImageView marker = (ImageView) row.findViewById(R.id.play_marker);
		TextView title = (TextView) row.findViewById(R.id.track_text);
		TextView date = (TextView) row.findViewById(R.id.track_date);
		TextView state = (TextView) row.findViewById(R.id.track_state);

		String titleText = "";
		String dateText = "";
		String stateText = "";
		int markerId = 0;
		if (item != null) {
			// A track with no title shows its url.
			titleText = (item.getTitle().length() > 0) ? item.getTitle() : item.getUrl();

			Date published = DateParser.parse(item.getDate());
			if (published != null) {
				dateText = DateUtils.formatDateTime(context, published.getTime(),
						DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			} else {
				// Text that DateParser cannot read is shown as it stands.
				dateText = item.getDate();
			}

			if (cacheMap != null) {
				stateText = cacheMap.getState(item.getUrl()).getLabel(context);
				int savedPosition = cacheMap.getPosition(item.getUrl());
				if (savedPosition > 0) {
					// The saved position follows the state label after a space, or stands alone
					// when the label is empty; a position of 0 is not shown.
					stateText += (stateText.length() > 0 ? " " : "") + FormatUtils.formatMillis(savedPosition);
				}
			}

			// playlist is not null here, because item came from it.
			if (playlist.isCurrentIndex(position)) {
				PlayState playState = playlist.getPlaybackState();
				// A current track that is stopped gets the plain current marker.
				if (playState == PlayState.Playing || playState == PlayState.Preparing) {
					markerId = R.drawable.playlist_marker_playing;
				} else if (playState == PlayState.Paused) {
					markerId = R.drawable.playlist_marker_paused;
				} else {
					markerId = R.drawable.playlist_marker_current;
				}
			}
		}

		title.setText(titleText);
		date.setText(dateText);
		// A recycled row may still hold another track's values, so every view is set on every
		// call; empty fields are GONE so the row closes up.
		date.setVisibility(dateText.length() > 0 ? View.VISIBLE : View.GONE);
		state.setText(stateText);
		state.setVisibility(stateText.length() > 0 ? View.VISIBLE : View.GONE);
		// 0, used for a row that is not current, clears the marker image.
		marker.setImageResource(markerId);
		return row;
	}
}
