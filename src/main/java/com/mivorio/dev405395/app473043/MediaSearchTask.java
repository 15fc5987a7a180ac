/*
 * Queries the external audio media store on a worker thread and hands the result to the listener
 * on the main thread, unless the task was cancelled.
 */
package com.mivorio.dev405395.app473043;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

/**
 * Looks a placeholder item (one with no url yet) up on the device by its title, and its artist
 * when it has one; the first match's file becomes the result url. The empty result when nothing
 * matches or the media store cannot be read.
 */
final class MediaSearchTask extends AsyncTask<AudioItem, Void, SearchResult> {
	private final ContentResolver resolver;
	private ResultListener listener;

	MediaSearchTask(final ContentResolver resolver, final ResultListener listener) {
		this.resolver = resolver;
		this.listener = listener;
	}

	@Override
	protected final SearchResult doInBackground(final AudioItem... items) {
		final AudioItem item = items[0];
		// An empty artist drops the artist condition, so only the title has to match.
		final boolean byArtist = item.getArtist().length() > 0;
		final String selection = MediaStore.Audio.Media.TITLE + " = ?" + (byArtist ? " AND " + MediaStore.Audio.Media.ARTIST + " = ?" : "");
		// The arguments are bound to the ? placeholders, so quotes in a title cannot break the
		// query. For example, "Intro" by "X" selects TITLE = ? AND ARTIST = ? with {"Intro", "X"}.
		final String[] arguments = byArtist ? new String[]{item.getTitle(), item.getArtist()} : new String[]{item.getTitle()};
		final String[] columns = {MediaStore.Audio.Media.DATA};
		try {
			final Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selection, arguments, null);
			if (cursor != null) {
				try {
					// With no rows, moveToFirst is false and the empty result follows; with
					// several rows, only the first counts.
					if (cursor.moveToFirst()) {
						return new SearchResultBuilder().setUrl(cursor.getString(0)).build();
					}
				} finally {
					// Closed on every path, including the return above.
					cursor.close();
				}
			}
		} catch (RuntimeException e) {
			// No permission to read the media store.
			e.printStackTrace();
		}
		return SearchResult.empty();
	}

	@Override
	protected final void onCancelled() {
		listener = null;
	}

	@Override
	protected final void onPostExecute(final SearchResult result) {
		if (!isCancelled() && listener != null) {
			listener.onResult(result);
		}
	}
}
