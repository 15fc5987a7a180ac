/*
 * Handles FileDownloader broadcasts for Podcast13626_Episode. PROGRESS updates the status text and
 * the download bar, while CANCELLED and ERROR set a status and hide the bar. Each handled branch
 * ends by refreshing menu visibility.
 */
package com.mivorio.dev405395.app473043;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows FileDownloader progress, cancellation and errors for the displayed track. Broadcasts for
 * other URLs are ignored.
 */
public class EpisodeFileDownloaderReceiver extends BroadcastReceiver {
    final Podcast13626_Episode activity;
    
    public EpisodeFileDownloaderReceiver(final Podcast13626_Episode activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        String uri = null;
        String error = null;
        long progress = 0L;
        long total = 0L;
        int iProgress = 0;
        int iTotal = 0;
        if ("com.mivorio.dev405395.app473043.FileDownloader.broadcast.PROGRESS".equals(action)) {
            uri = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
            if (uri != null && uri.length() > 0 && uri.equals(this.activity.getCurrentTrackUrl())) {
                // Missing extras default to 0, so a PROGRESS without TOTAL_BYTES takes the
                // unknown-size branch.
                progress = intent.getLongExtra("com.mivorio.dev405395.app473043.extra.PROGRESS_BYTES", 0L);
                total = intent.getLongExtra("com.mivorio.dev405395.app473043.extra.TOTAL_BYTES", 0L);
                // With a known total, the status shows bytes of total and the bar tracks progress.
                // It stays visible until progress reaches total, then becomes GONE.
                // Without a total, only the bytes received so far are shown.
                if (total > 0L) {
                    // Example: 512000 of 1024000 bytes gives a bar with max 1024000, progress
                    // 512000 and VISIBLE state. At 1024000 of 1024000 the bar becomes GONE.
                    this.activity.setStatusText(FormatUtils.formatBytesOfTotal(context, progress, total, context.getString(2131099897)));
                    // ProgressBar takes ints, so the long byte counts go through
                    // FormatUtils.toInt.
                    iProgress = FormatUtils.toInt(progress);
                    iTotal = FormatUtils.toInt(total);
                    // Looked up once by view id and kept in the activity field, the same field the
                    // cache receiver uses.
                    if (this.activity.downloadProgressBar == null) {
                        this.activity.downloadProgressBar = (ProgressBar)this.activity.findViewById(2131493033);
                    }
                    if (this.activity.downloadProgressBar != null) {
                        this.activity.downloadProgressBar.setMax(iTotal);
                        this.activity.downloadProgressBar.setProgress(iProgress);
                        // The comparison uses the converted int values, so it matches what the bar
                        // itself displays.
                        this.activity.downloadProgressBar.setVisibility(iProgress < iTotal ? View.VISIBLE : View.GONE);
                    }
                }
                else {
                    // Only the received byte count is shown here; the bar keeps whatever state it
                    // had.
                    this.activity.setStatusText(FormatUtils.formatBytes(context, progress, context.getString(2131099896)));
                }
                this.activity.updateMenuVisibility();
            }
        }
        else if ("com.mivorio.dev405395.app473043.FileDownloader.broadcast.CANCELLED".equals(action)) {
            uri = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
            if (uri != null && uri.length() > 0 && uri.equals(this.activity.getCurrentTrackUrl())) {
                // A cancel shows the CANCELLED label and always hides the bar.
                this.activity.showStatus(DownloadState.CANCELLED);
                if (this.activity.downloadProgressBar == null) {
                    this.activity.downloadProgressBar = (ProgressBar)this.activity.findViewById(2131493033);
                }
                if (this.activity.downloadProgressBar != null) {
                    this.activity.downloadProgressBar.setVisibility(View.GONE);
                }
                this.activity.updateMenuVisibility();
            }
        }
        else if ("com.mivorio.dev405395.app473043.FileDownloader.broadcast.ERROR".equals(action)) {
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
                if (this.activity.downloadProgressBar == null) {
                    this.activity.downloadProgressBar = (ProgressBar)this.activity.findViewById(2131493033);
                }
                if (this.activity.downloadProgressBar != null) {
                    // The bar hides on error just as it does on cancel.
                    this.activity.downloadProgressBar.setVisibility(View.GONE);
                }
                // Refreshing after an error lets the menu reflect the failed download.
                this.activity.updateMenuVisibility();
            }
        }
    }
}
