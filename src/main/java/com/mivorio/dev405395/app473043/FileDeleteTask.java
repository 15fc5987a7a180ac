/*
 * An AsyncTask that deletes each given path on a background thread. It passes one combined success
 * flag to a LoadListener on the main thread.
 */
package com.mivorio.dev405395.app473043;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes files in the background and reports whether every one is gone.
 */
final class FileDeleteTask extends AsyncTask<String, Void, Boolean> {
	private final LoadListener listener;

	FileDeleteTask(final LoadListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Boolean doInBackground(final String... paths) {
		// With no paths, the result stays true.
		boolean deleted = true;
		for (String path : paths) {
			final File file = new File(path);
			// A missing file counts as deleted. Only a failed delete of an existing file clears
			// the flag, and the loop still goes on through the remaining paths.
			if (file.exists() && !file.delete()) {
				deleted = false;
			}
		}
		return deleted;
	}

	@Override
	protected final void onPostExecute(final Boolean deleted) {
		// A cancelled task or a null listener gets no callback.
		if (!isCancelled() && listener != null) {
			listener.onLoadResult(deleted.booleanValue());
		}
	}
}
