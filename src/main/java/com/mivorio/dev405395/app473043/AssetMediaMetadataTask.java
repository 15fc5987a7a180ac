/*
 * Reads tag metadata from an asset's file descriptor on the AsyncTask background thread, builds a
 * SearchResult, and hands it to the listener on the UI thread. onCancelled drops the listener, so
 * a cancelled task reports nothing. retrieve uses only the first descriptor, and any read failure
 * turns into an empty result.
 */
package com.mivorio.dev405395.app473043;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Retrieves metadata from an audio or video asset.
 */
public final class AssetMediaMetadataTask extends AsyncTask<AssetFileDescriptor, Void, SearchResult> implements MetadataLoader
{
    private static final String TAG = "AssetMediaMetadataTask";

    private ResultListener listener;

    public AssetMediaMetadataTask(ResultListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected final void onCancelled()
    {
        // Clearing the listener means onPostExecute has no one to call if it still runs, and the
        // task stops referencing the listener.
        listener = null;
    }

    @Override
    protected final void onPostExecute(SearchResult result)
    {
        // Both guards are needed: isCancelled covers a cancel that raced completion, and the null
        // check covers a listener dropped in onCancelled.
        if (!isCancelled() && listener != null)
        {
            listener.onResult(result);
        }
    }

    @Override
    protected final SearchResult doInBackground(AssetFileDescriptor... params)
    {
        return retrieve(params);
    }

    /**
     * At least one argument must be passed, because params[0] is read before the try block; a null
     * first descriptor goes straight to the empty result.
     */
    private static SearchResult retrieve(AssetFileDescriptor... params)
    {
        if (params[0] != null)
        {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try
            {
                AssetFileDescriptor asset = params[0];
                // The offset and length limit the retriever to this asset's region inside the file
                // the descriptor refers to.
                mmr.setDataSource(asset.getFileDescriptor(),
                        asset.getStartOffset(),
                        asset.getLength());

                // Falls back to the album artist when no artist is set
                return new SearchResultBuilder().
                        setTitle(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)).
                        setArtist(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null
                                ? mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
                                : mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST)).
                        setAlbum(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)).
                        setYear(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)).
                        setDuration(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).
                        setGenre(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).
                        build();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (RuntimeException e)
            {
                // Any other runtime failure while reading tags or building the result also ends in
                // the empty result.
                e.printStackTrace();
            }
            finally
            {
                // release runs on success and on failure; an IOException from it is ignored.
                try { mmr.release(); } catch (IOException e) { }
            }
        }

        // Reached when the first descriptor is null or when an exception was caught above.
        return SearchResult.empty();
    }
}
