/*
 * Dispatches AudioCacheService broadcasts to Podcast13626_Episode. LOADED and DOWNLOADING refresh
 * menu visibility. DOWNLOADED and ALREADY_IN_CACHE hide the download bar and then either start
 * playback or mark the entry downloaded. DELETED shows a timed status message and a toast,
 * CANCELLED and ERROR set a status, and STATUS_CHANGE shows the state named in the broadcast.
 */
package com.mivorio.dev405395.app473043;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Applies AudioCacheService broadcasts to the episode screen. Every branch ignores URLs other than
 * the displayed track's, except LOADED, which is matched by cache file name.
 */
public class EpisodeCacheServiceReceiver extends BroadcastReceiver {
    /**
     * The screen updated by every branch; ClearMessageTask also reaches it through this field.
     */
    final Podcast13626_Episode activity;
    
    public EpisodeCacheServiceReceiver(final Podcast13626_Episode activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        String file = null;
        String state = null;
        String error = null;
        String uri = null;
        int position = 0;
        if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.LOADED".equals(action)) {
            file = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FILENAME");
            // Only the cache file that onStop saves counts.
            if (file != null && file.equals("Podcast13626_cache.dat")) {
                this.activity.updateMenuVisibility();
            }
        } else if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.DOWNLOADING".equals(action)) {
            uri = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
            // A null or empty URL never matches, so a track without a URL gets no updates.
            if (uri != null && uri.length() > 0 && uri.equals(this.activity.getCurrentTrackUrl())) {
                this.activity.updateMenuVisibility();
            }
        }
        else if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.DOWNLOADED".equals(action) || "com.mivorio.dev405395.app473043.AudioCache.broadcast.ALREADY_IN_CACHE".equals(action)) {
            uri = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
            if (uri != null && uri.length() > 0 && uri.equals(this.activity.getCurrentTrackUrl())) {
                // The bar is looked up once by its view id and kept in the activity field for
                // later broadcasts. It stays null if the layout has no such view.
                if (this.activity.downloadProgressBar == null) {
                    this.activity.downloadProgressBar = (ProgressBar)this.activity.findViewById(2131493033);
                }
                if (this.activity.downloadProgressBar != null) {
                    // The download bar hides once the file is in the cache.
                    this.activity.downloadProgressBar.setVisibility(View.GONE);
                }
                this.activity.updateMenuVisibility();
                // With AUTOPLAY the downloaded track starts playing at once. Otherwise it is
                // marked DOWNLOADED. In both cases the service's position in ms is stored with the
                // new state.
                final boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev405395.app473043.extra.AUTOPLAY", false);
                if (autoPlay) {
                    // An explicit PLAY intent for AudioService, started only after the cache entry
                    // is updated.
                    final Intent svc = new Intent("com.mivorio.dev405395.app473043.audio.action.PLAY", null, this.activity.getApplicationContext(), AudioService.class);
                    this.activity.showStatus(DownloadState.PLAYING);
                    // The cache entry is updated only when both the cache service and a playlist
                    // exist. Otherwise only the status line changes and the service is started.
                    if (uri != null && this.activity.cacheService != null && this.activity.playlist != null) {
                        // -1 marks an unbound audio service. Only the state is then changed, and
                        // any saved position is kept.
                        position = -1;
                        if (this.activity.audioService != null) {
                            position = this.activity.audioService.getPosition();
                        }
                        if (position != -1) {
                            // Example: if the service reports 30000, the entry gets position 30000
                            // and PLAYING in one call.
                            this.activity.cacheService.setPositionAndState(uri, position, DownloadState.PLAYING);
                        }
                        else {
                            this.activity.cacheService.setState(uri, DownloadState.PLAYING);
                        }
                    }
                    // The displayed index and this screen's player type tell the service which
                    // track to play and for which player.
                    svc.putExtra("com.mivorio.dev405395.app473043.extra.TRACK_INDEX", this.activity.trackIndex);
                    svc.putExtra("com.mivorio.dev405395.app473043.extra.PLAYER_TYPE", Podcast13626_Episode.mPlayerType);
                    this.activity.startAudioService(svc);
                }
                else {
                    // Same steps as the autoplay branch, but the state is DOWNLOADED and no
                    // playback is started.
                    this.activity.showStatus(DownloadState.DOWNLOADED);
                    if (uri != null && this.activity.cacheService != null && this.activity.playlist != null) {
                        position = -1;
                        if (this.activity.audioService != null) {
                            position = this.activity.audioService.getPosition();
                        }
                        if (position != -1) {
                            this.activity.cacheService.setPositionAndState(uri, position, DownloadState.DOWNLOADED);
                        }
                        else {
                            this.activity.cacheService.setState(uri, DownloadState.DOWNLOADED);
                        }
                    }
                }
            }
        }
        else if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.DELETED".equals(action)) {
            uri = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
            if (uri != null && uri.length() > 0 && uri.equals(this.activity.getCurrentTrackUrl())) {
                // Sets a fixed deleted message from a string resource.
                this.activity.setStatusText(context.getString(2131099886));
                // Without a handler, the message is never cleared by this receiver.
                if (this.activity.handler != null) {
                    // The status line is cleared 4.5 s later by ClearMessageTask.
                    this.activity.handler.postDelayed(new ClearMessageTask(this), 4500L);
                }
                // The long toast appears whether or not the clearing task was posted.
                Toast.makeText(this.activity, context.getString(2131099893), Toast.LENGTH_LONG).show();
            }
        }
        else if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.CANCELLED".equals(action)) {
            uri = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
            if (uri != null && uri.length() > 0 && uri.equals(this.activity.getCurrentTrackUrl())) {
                // The cancel is shown as the CANCELLED label; the download bar is left as it is.
                this.activity.showStatus(DownloadState.CANCELLED);
                this.activity.updateMenuVisibility();
            }
        }
        else if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.ERROR".equals(action)) {
            uri = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
            if (uri != null && uri.length() > 0 && uri.equals(this.activity.getCurrentTrackUrl())) {
                error = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.ERROR_MESSAGE");
                if (error != null && error.length() > 0) {
                    // A non-empty error message is placed into a format string. Without one the
                    // generic ERROR label is shown.
                    this.activity.setStatusText(context.getString(2131099936, new Object[] { error }));
                }
                else {
                    this.activity.showStatus(DownloadState.ERROR);
                }
                // Menu visibility is refreshed after either form of the error text.
                this.activity.updateMenuVisibility();
            }
        }
        else if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.STATUS_CHANGE".equals(action)) {
            // STATUS_CHANGE names the track in the FILE extra, not FROM_URI, and is compared with
            // the current track URL.
            file = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FILE");
            if (file != null && file.length() > 0 && file.equals(this.activity.getCurrentTrackUrl())) {
                state = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.STATUS");
                // A missing status is ignored, which leaves both the status line and the menu
                // unchanged.
                if (state != null) {
                    // valueOf throws IllegalArgumentException for a name that is not a DownloadState
                    // constant.
                    final DownloadState cacheState = DownloadState.valueOf(state);
                    this.activity.showStatus(cacheState);
                    this.activity.updateMenuVisibility();
                }
            }
        }
    }
}
