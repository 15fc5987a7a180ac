/*
 * Runs MediaMetadataRetriever off the main thread on the path in params[0] and hands the artist,
 * album and year to the listener on the main thread, unless the task was cancelled.
 */
package com.mivorio.dev405395.app473043;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the tags of a file on the device or at an http(s) address. Never gives null:
 * SearchResult.empty() when nothing can be read.
 */
public final class FileTrackInfoTask extends AsyncTask<String, Void, SearchResult> implements MetadataLoader
{
    /**
     * Set to null on cancel, so a cancelled task never calls back.
     */
    private ResultListener listener;

    public FileTrackInfoTask(ResultListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected final void onCancelled()
    {
        listener = null;
    }

    @Override
    protected final void onPostExecute(SearchResult result)
    {
        if (!isCancelled() && listener != null)
        {
            listener.onResult(result);
        }
    }

    @Override
    protected final SearchResult doInBackground(String... params)
    {
        String path = params[0];
        if (path == null || path.length() == 0)
        {
            // With an empty or missing path, no retriever is created.
            return SearchResult.empty();
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try
        {
            // Remote addresses use the overload that takes a header map, here empty; anything else
            // is treated as a local file path.
            if (path.startsWith("http://") || path.startsWith("https://"))
            {
                mmr.setDataSource(path, new HashMap<String, String>());
            }
            else
            {
                mmr.setDataSource(path);
            }
            String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            // Uses the artist tag, or the album artist when the artist tag is missing; album and
            // year go to the builder even when null.
            return new SearchResultBuilder().
                    setArtist(artist != null ? artist : mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST)).
                    setAlbum(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)).
                    setYear(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)).
                    build();
        }
        catch (RuntimeException e)
        {
            // setDataSource throws IllegalArgumentException for a path it cannot open, such as a
            // missing file; the task then falls through to the empty result.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Runs on every path, success included, because the return value is built before
                // finally runs.
                mmr.release();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return SearchResult.empty();
    }
}
