/*
 * Links Audio69674 to the bound AudioService. On connect it takes the service from the WeakBinder,
 * marks it bound and reconciles playlists. If the service already has a non-empty playlist from
 * the same source, the activity and its adapter adopt it; if the service has none or an empty one,
 * the activity's playlist is pushed to the service; a non-empty playlist from another source is
 * left as is. Playback starts only when autoStart is set, and views are refreshed in every case.
 * On disconnect only the bound flag is cleared.
 */
package com.mivorio.dev405395.app473043;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection
{
    final Audio69674 audio;

    private static final String TAG = "AudioServiceConnection";

    AudioServiceConnection(Audio69674 audio)
    {
        this.audio = audio;
    }

    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // The binder must be a WeakBinder whose target is an AudioService; any other binder makes
        // this cast throw.
        audio.audioService = (AudioService)((WeakBinder)service).getTarget();
        audio.serviceBound = true;

        audio.onServiceBound();

        PlayState playState = audio.audioService.getPlaybackState();
        if (playState == PlayState.Paused)
            audio.updatePausedState();

        // Playlist reconciliation and auto-start run only when the activity already holds a
        // playlist.
        if (audio.playlist != null && audio.audioService != null)
        {
            Playlist servicePlaylist = audio.audioService.getPlaylist();
            if (servicePlaylist != null && servicePlaylist.getSize() != 0)
            {
                // A non-empty service playlist from a different source is neither adopted nor
                // replaced.
                if (audio.playlist.hasSameSource(servicePlaylist))
                {
                    audio.playlist = servicePlaylist;
                    audio.audioService.seekTo(0);
                    audio.audioService.setPlayerType(Audio69674.getPlayerType());
                    PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
                    if (adapter != null)
                    {

                        adapter.setPlaylist(servicePlaylist);
                    }
                }
            }
            else
            {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.seekTo(0);
                audio.audioService.setPlayerType(Audio69674.getPlayerType());

            }

            // With autoStart unset nothing is started; otherwise playback begins and the controls
            // are updated to match.
            if (!audio.autoStart)
            {
            }
            else
            {
                audio.startAudio();

                audio.updateControls();
            }
        }

        // Views are refreshed whether or not any playlist work was done.
        audio.refreshViews();
    }

    public final void onServiceDisconnected(ComponentName name)
    {
        // Only the flag changes; the audioService field keeps its last value.
        audio.serviceBound = false;
    }
}
