/*
 * Dispatches AudioService broadcasts to Podcast13626_Episode. STATE_CHANGED drives the play and
 * pause controls, the counter, the seek bar and the status line. POSITION_CHANGED moves the seek
 * bar and saves the position. TRACK_CHANGED loads a new index, and ERROR shows an error status.
 * NOW_PLAYING_TEXT_CHANGED and unknown actions do nothing.
 */
package com.mivorio.dev405395.app473043;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Applies AudioService broadcasts to the episode screen. Only the episode screen's player type is
 * considered.
 */
public class EpisodeAudioServiceReceiver extends BroadcastReceiver {
    /**
     * The screen whose fields and methods every branch reads and writes.
     */
    final Podcast13626_Episode activity;
    
    public EpisodeAudioServiceReceiver(final Podcast13626_Episode activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        String state = null;
        AudioItem current = null;
        String url = null;
        int position = 0;
        int trackIndex = -1;
        int playerType = 0;
        // STATE_CHANGED carries the state name, the player type and the current AudioItem.
        if ("com.mivorio.dev405395.app473043.broadcast.STATE_CHANGED".equals(action)) {
            state = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.STATE");
            // Defaults to 0 when the extra is missing, which then matches only if mPlayerType is
            // 0.
            playerType = intent.getIntExtra("com.mivorio.dev405395.app473043.extra.PLAYER_TYPE", 0);
            current = intent.getParcelableExtra("com.mivorio.dev405395.app473043.extra.CURRENT_ITEM");
            // Playback UI updates only when the playlist's current index is the displayed track
            // and the reported item matches it. Any other state broadcast leaves this screen
            // showing stopped controls.
            if (playerType == Podcast13626_Episode.mPlayerType && this.activity.playlist != null && current != null && this.activity.playlist.getCurrentIndex() == this.activity.trackIndex && current.isSameAs(this.activity.playlist.getCurrentItem())) {
                // valueOf throws IllegalArgumentException for a name that is not a PlayState
                // constant.
                final PlayState playState = PlayState.valueOf(state);
                // Passes true only for Playing; every other state shows the controls for a
                // non-playing track.
                this.activity.setPlayPauseButtons(playState == PlayState.Playing);
                if (playState == PlayState.Playing) {
                    this.activity.updateSeekBarFromService();
                    // The counter is started for Playing, Stopped and Preparing and stopped only
                    // for Paused.
                    this.activity.startCounter();
                    this.activity.showStatus(this.activity.getStatusOr(this.activity.getCurrentTrackUrl(), DownloadState.PLAYING));
                }
                else if (playState == PlayState.Paused) {
                    this.activity.stopCounter();
                    this.activity.showStatus(DownloadState.PAUSED);
                }
                else if (playState == PlayState.Stopped) {
                    // Stopped first returns the seek bar to its reset position, then sets the
                    // status from getStatusOr with STOPPED.
                    this.activity.resetSeekBar();
                    this.activity.startCounter();
                    this.activity.showStatus(this.activity.getStatusOr(this.activity.getCurrentTrackUrl(), DownloadState.STOPPED));
                }
                else if (playState == PlayState.Preparing) {
                    this.activity.startCounter();
                    if (this.activity.playlist != null) {
                        // The item is looked up by the displayed index, which the outer condition
                        // made equal to the playlist's current index.
                        final AudioItem item = this.activity.playlist.getItem(this.activity.trackIndex);
                        if (item != null && item.isRemote()) {
                            // A remote item kept in the cache keeps its current status text.
                            // Only other remote items show the buffering text.
                            if (this.activity.cacheService != null && this.activity.cacheService.isKept(item.getUrl())) {}
                            else {
                                this.activity.setStatusText(this.activity.getString(2131099873));
                            }
                        }
                    }
                }
                // The play-track menu item is refreshed only when playback starts.
                if (PlayState.valueOf(state) == PlayState.Playing) {
                    this.activity.updateMenuItems();
                }
            }
            else {
                // For example, when the service plays another track of the same playlist, this
                // screen shows a reset bar and the play control, and the counter keeps running.
                this.activity.resetSeekBar();
                this.activity.setPlayPauseButtons(false);
                this.activity.startCounter();
            }
        }
        else if ("com.mivorio.dev405395.app473043.broadcast.POSITION_CHANGED".equals(action)) {
            // POSITION_CHANGED identifies the track by its FILE extra, checked with isCurrentTrack
            // rather than a plain string comparison.
            url = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FILE");
            if (this.activity.isCurrentTrack(url)) {
                // Position in ms. It is also stored per URL in the cache, so a later loadTrack
                // restores it.
                position = intent.getIntExtra("com.mivorio.dev405395.app473043.extra.SEEK_POSITION", 0);
                if (this.activity.getSeekBar() != null) {
                    this.activity.seekBar.setProgress(position);
                    // The label is formatted from the same millisecond value as the bar, so the
                    // two always agree.
                    this.activity.setPositionText(FormatUtils.formatMillis(position));
                }
                if (this.activity.cacheService != null) {
                    // Saving happens even when no seek bar is found, so the position is not lost.
                    this.activity.cacheService.setPosition(url, position);
                }
            }
        }
        else if (!"com.mivorio.dev405395.app473043.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
            if ("com.mivorio.dev405395.app473043.broadcast.TRACK_CHANGED".equals(action)) {
                // A missing extra gives -1, which still reaches loadTrack whenever a track is
                // currently shown.
                trackIndex = intent.getIntExtra("com.mivorio.dev405395.app473043.extra.TRACK_INDEX", -1);
                // The track is reloaded only when the service moved to a different index than the
                // one shown.
                if (trackIndex != this.activity.trackIndex) {
                    this.activity.loadTrack(trackIndex);
                }
            }
            else if ("com.mivorio.dev405395.app473043.broadcast.ERROR".equals(action)) {
                // Errors are shown only while the audio service is bound.
                if (this.activity.audioService != null) {
                    // Shows the generic ERROR label; the broadcast's extras are not read.
                    this.activity.showStatus(DownloadState.ERROR);
                }
            }
        }
    }
}
