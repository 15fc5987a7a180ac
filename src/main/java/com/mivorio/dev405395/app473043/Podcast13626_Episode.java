/*
 * Runs a single-episode player screen. It binds to AudioService for playback and to
 * AudioCacheService for download states and saved positions, and it listens to broadcasts from
 * those services and from the file downloader through three receivers. onStart fetches the shared
 * playlist, shows the track through loadTrack, binds both services and registers the receivers.
 * onStop saves the cache, unbinds, unregisters and drops the cached views. loadTrack fills labels,
 * status, seek bar and menus from the playlist item and the service state. playWithMode turns a
 * play request into a PLAY intent or a cache download, and trackIndex is the shared cursor the
 * helpers read through getCurrentTrackUrl.
 */
package com.mivorio.dev405395.app473043;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Date;

public class Podcast13626_Episode extends SherlockActivity {
    private static final String ACTIVITY_TYPE = "Podcast Episode";

    private static final String TAG = "EpisodeActivity";
    private static final String PREFS_NAME = "com.mivorio.dev405395.app473043.EpisodeActivity";
    public static final String PLAYLIST = "com.mivorio.dev405395.app473043.EpisodeActivity.PLAYLIST";
    /**
     * Position label text after the seek bar is zeroed. updateSeekBarFromService also uses it as
     * the duration label when the service reports a duration of 0 or less.
     */
    private static final String INITIAL_COUNTER_STRING = "0:00";
    /**
     * Sent with every START and PLAY intent. EpisodeAudioServiceReceiver compares state
     * broadcasts against it.
     */
    static final int mPlayerType = 2;
    /**
     * Dialog id that onCreateDialog maps to the about dialog; any other id goes to the superclass.
     */
    private static final int DIALOG_ABOUT = 0;
    /**
     * Context menu ids from 11 to 19. addMenuItem adds them in group 0 at order 0, and
     * onContextItemSelected switches on them. The options menu uses resource ids instead, handled
     * in onOptionsItemSelected.
     */
    private static final int ID_CONTEXT_MENU_DOWNLOAD_AND_PLAY = 11;
    private static final int ID_CONTEXT_MENU_DOWNLOAD = 12;
    private static final int ID_CONTEXT_MENU_CANCEL_DOWNLOAD = 13;
    private static final int ID_CONTEXT_MENU_STREAM = 14;
    private static final int ID_CONTEXT_MENU_PLAY = 15;
    private static final int ID_CONTEXT_MENU_PAUSE = 16;
    private static final int ID_CONTEXT_MENU_STOP = 17;
    private static final int ID_CONTEXT_MENU_REWIND = 18;
    private static final int ID_CONTEXT_MENU_DELETE = 19;
    /**
     * Gates the download and download-and-play context entries and the options items for download,
     * cancel and delete. While it is false, onPrepareOptionsMenu hides all three options items.
     */
    private static boolean downloadMenusEnabled = false;

    /**
     * Static, so one instance serves every screen. onCreate asks it whether the gallery module is
     * present when it sets up the action bar.
     */
    private static ModuleChecker moduleChecker = new ModuleChecker();

    /**
     * Options menu items captured in onCreateOptionsMenu. They stay null until the menu is first
     * built, so updateMenuItems, updateMenuVisibility and onPrepareOptionsMenu check each one for
     * null.
     */
    private MenuItem playTrackItem;
    private MenuItem downloadItem;
    private MenuItem cancelDownloadItem;
    private MenuItem deleteItem;

    /**
     * Index of this screen in the R.array.activity_classes list, found once in onCreate. -1 means
     * no match, and the action bar then gets the default episode title.
     */
    int sourceIndex = -1;
    /**
     * Playlist index of the episode on screen, or -1 until loadTrack accepts an index that has an
     * item. onSaveInstanceState stores it under the key Track.
     */
    int trackIndex = -1;
    private TextView statusText;
    /**
     * Found lazily by setPositionText. startCounter does nothing until that lookup has happened,
     * because it needs this label.
     */
    TextView positionText;
	private TextView durationText;

    ProgressBar downloadProgressBar;
    private ImageView artworkView;

    private ImageButton playButton;
    private ImageButton pauseButton;
    private View toggleView;
	SeekBar seekBar;
    Playlist playlist;
    /**
     * Mode for the PLAY context entry, reloaded from PodcastPreferences on each onStart. In
     * playWithMode, STREAM plays a remote item that is not kept directly; any other mode sends
     * that item to a cache download.
     */
    PlayMode playMode = PlayMode.STREAM;
 	/**
 	 * onStop clears audioBound. audioBinding is set before each bindService call, so onStart does
 	 * not start a second bind while one is still pending.
 	 */
 	boolean audioBound = false;
    private boolean audioBinding = false;
    boolean cacheBound;
    boolean cacheServiceBound = false;
    private boolean cacheBinding = false;
    /**
     * Created during construction of the activity, so it posts to the thread that built the
     * activity.
     */
    final Handler handler = new Handler();

    /**
     * Bound playback service. It is null before the connection supplies it and again after onStop,
     * so each use is checked for null.
     */
    AudioService audioService;

    private EpisodeAudioServiceReceiver audioReceiver;
    private EpisodeFileDownloaderReceiver downloaderReceiver;
    private EpisodeCacheServiceReceiver cacheReceiver;
    AudioCacheService cacheService;
    /**
     * Both connections receive this activity. onStop passes these same objects to unbindService,
     * which must get the instance that was used in bindService.
     */
    private ServiceConnection audioConnection = new EpisodeAudioConnection(this);
    private ServiceConnection cacheConnection = new EpisodeCacheConnection(this);

    /**
     * Ticks go to a TimerTickListener that holds this activity. startCounter and stopCounter are
     * the only callers of start and stop.
     */
    private CounterTimer counterTimer = new CounterTimer(new TimerTickListener(this));
    /**
     * Posted on the seek bar with a one second delay by updateSeekBarFromService while the service
     * is playing.
     */
    Runnable positionUpdater = new PositionUpdater(this);

    /**
     * While this is false, onCreateOptionsMenu removes the share item instead of building a share
     * intent.
     */
    private boolean shareMenuShown = false;

    /**
     * Looks the view up lazily, and looks it up again after onStop has cleared the field. Callers
     * check the result for null and then use the seekBar field directly.
     */
    final SeekBar getSeekBar() {
        if (seekBar == null)
            seekBar = (SeekBar) findViewById(R.id.seeker);
        return seekBar;
    }

	/**
	 * Prefers the cache's state for uri. A NONE result, or having no bound cache service, gives
	 * defaultState. For example, with no cache service, getStatusOr(url, PLAYING) returns PLAYING,
	 * and a cache answer of DOWNLOADED returns DOWNLOADED.
	 */
	final DownloadState getStatusOr(String uri, DownloadState defaultState) {
		DownloadState state = DownloadState.NONE;
		if (cacheService != null) {
			state = cacheService.getState(uri);
		}
		if (state == DownloadState.NONE) {
			state = defaultState;
		}
		return state;
	}

    /**
     * Shows playlist item index. A null playlist or an index with no item leaves everything
     * unchanged, trackIndex included. Otherwise trackIndex is set first, because
     * getCurrentTrackUrl and the menu updaters read it. The header, status and saved position are
     * then filled from the cache, and finally the buttons, counter and status follow the audio
     * service's state.
     */
    void loadTrack(int index) {
        if (playlist != null) {

            AudioItem item = playlist.getItem(index);
            if (item != null) {
                trackIndex = index;
                // extra is not reassigned in this method, so the album label, separator and value
                // take the GONE branch below.
                String title = "";
                String subtitle = "";
                String extra = "";

                title =  item.getTitle();

                subtitle = item.getSubtitle();
				String dateString = "";
                // A date that parses becomes text relative to now, with minute granularity and
                // abbreviated units and months. A date the parser rejects is shown as the raw
                // string, and a missing or empty date hides the date label.
                if (item.getDate() != null && item.getDate().length() > 0) {
                    Date date = DateParser.parse(item.getDate());
                    Date today = new Date();
                    if(date != null) {
                        dateString = DateUtils.getRelativeTimeSpanString(date.getTime(), today.getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE | DateUtils.FORMAT_ABBREV_MONTH).toString();
                    } else {
                        dateString = item.getDate();
                    }
                }

                TextView labelView = (TextView) findViewById(R.id.label);
                TextView textView;

                if (labelView != null) {
                    labelView.setText(title);
                }

                // Update [ N of M ] string in header
                TextView playlistPositionView = (TextView) findViewById(R.id.label_playlist_position);
                if (trackIndex != -1 && playlist != null) {
                    // trackIndex is zero-based, so index 2 in a 10-item playlist fills the
                    // position string with 3 and 10.
                    String playlistPositionString = getString(R.string.label_playlist_position, trackIndex + 1, playlist.getSize());
                    if (playlistPositionView != null) {
                        playlistPositionView.setText(playlistPositionString);
                        playlistPositionView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (playlistPositionView != null) {
                        playlistPositionView.setVisibility(View.GONE);
                    }
                }

                // Update Date label
                textView = (TextView) findViewById(R.id.label_date);
                if (dateString != null && dateString.length() > 0) {
                    if (textView != null) {
                        textView.setText(dateString);
                        textView.setVisibility(View.VISIBLE);
                    }

               } else {
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                }

                textView = (TextView) findViewById(R.id.artist);
                if (textView != null) {
                    // A null subtitle falls back to the no_artist string. An empty subtitle is
                    // shown as empty.
                    if (subtitle != null) {
                        textView.setText(subtitle);
                    } else {
                        textView.setText(getString(R.string.no_artist));
                    }
                }

                TextView extraLabelView = (TextView) findViewById(R.id.label_album);
                View extraLabelSeparatorView = findViewById(R.id.label_album_sep);
                TextView albumView = (TextView) findViewById(R.id.album);
                if (extra.length() > 0) {
                    if (extraLabelView != null) {
                        extraLabelView.setVisibility(View.VISIBLE);
                    }
                    if (extraLabelSeparatorView != null) {
                        extraLabelSeparatorView.setVisibility(View.VISIBLE);
                    }
                    if (albumView != null) {
                        albumView.setText(extra);
                        albumView.setVisibility(View.VISIBLE);
                    }
               } else {
                    if (extraLabelView != null) {
                        extraLabelView.setVisibility(View.GONE);
                    }
                    if (extraLabelSeparatorView != null) {
                        extraLabelSeparatorView.setVisibility(View.GONE);
                    }
                    if (albumView != null) {
                        albumView.setVisibility(View.GONE);
                    }
                }


                // Both calls read the cache service and do nothing while it is unbound.
                // updateProgress moves the bar only for a positive saved position.
                updateStatus(item.getUrl());
                updateProgress(item.getUrl());

                // The item duration is treated as seconds and scaled to milliseconds for the seek
                // bar, so 95 sets a max of 95000. A duration of 0 or less keeps the previous max
                // and duration label.
                if (item.getDuration() > 0) {
                    setDurationText(FormatUtils.formatDuration(item.getDuration()));
                    if (getSeekBar() != null) {
                        seekBar.setMax(item.getDuration() * 1000);
                    }
                }
                updateMenuItems();
                updateMenuVisibility();
                // Same state handling as EpisodeAudioServiceReceiver's STATE_CHANGED branch, so a newly
                // loaded track reflects the service without waiting for a broadcast.
                if (audioService != null) {
                    setPlayPauseButtons(audioService.isPlaying());
                    PlayState playState = audioService.getPlaybackState();
                    // Playing resumes the seek bar from the service and starts the counter. Paused
                    // stops the counter and keeps the position.
                    if (playState == PlayState.Playing) {
                        updateSeekBarFromService();
                        startCounter();
                        showStatus(getStatusOr(getCurrentTrackUrl(), DownloadState.PLAYING));
                    } else if (playState == PlayState.Paused) {
                        stopCounter();
                        showStatus(DownloadState.PAUSED);
                    } else if (playState == PlayState.Stopped) {
                        // Stopped zeroes the bar and label but still starts the counter. Its
                        // status falls back to STOPPED only when the cache has no state.
                        resetSeekBar();
                        startCounter();
                        showStatus(getStatusOr(getCurrentTrackUrl(), DownloadState.STOPPED));
                    } else if (playState == PlayState.Preparing) {
                        startCounter();
                        if (playlist != null) {
                            item = playlist.getItem(trackIndex);
                            if (item != null) {
                                if (item.isRemote()) {
                                    if (cacheService != null) {
                                        // While preparing, a remote item that the cache reports as
                                        // kept keeps its current status text. Only a remote
                                        // item that is not kept, or one seen with no cache
                                        // service, shows buffering.
                                        if (cacheService.isKept(item.getUrl())) {
                                        } else {
                                            setStatusText(getString(R.string.state_buffering));
                                        }
                                    } else {
                                        setStatusText(getString(R.string.state_buffering));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when no cache service is bound, and also for QUEUED, DOWNLOADING, DOWNLOADED
     * and PLAYING. Any other state, NONE included, allows a download.
     */
    boolean canDownload(String from) {
        boolean result = false;
        if (cacheService != null) {
            DownloadState state = cacheService.getState(from);
            // Handle all applicable states
            if (state == DownloadState.QUEUED) {
                result = false;
            } else if (state == DownloadState.DOWNLOADING) {
                result = false;
            } else if (state == DownloadState.DOWNLOADED) {
                result = false;
            } else if (state == DownloadState.PLAYING) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * startService is always called, so the service is started as well as bound. A bind happens
     * only when audioBound is false. When the service is already bound, the seek bar is refreshed
     * from it right away.
     */
    void startAudioService(Intent intent) {
        startService(intent);
        if (!audioBound) {
            audioBinding = true;
            bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
        } else {
            updateSeekBarFromService();
        }
    }


    /**
     * Skips ids already present, so an entry requested by two branches appears only once. key is a
     * string resource id used as the title.
     */
    static private void addMenuItem(ContextMenu menu, int id, int key) {
        if (menu.findItem(id) == null) {
            menu.add(0, id, 0, key);			
		}
	}

    /**
     * Does nothing without a playlist or with an invalid trackIndex. Local files and placeholders
     * are played. Remote items that are not external are played if the cache keeps them, streamed
     * in STREAM mode, or otherwise queued for download when canDownload allows. External items
     * take no branch. Each PLAY intent carries the seek progress as SEEK_TO and stores it in the
     * cache for that url.
     */
    void playWithMode(PlayMode newMode) {
        if (this.playlist != null && this.playlist.isValidIndex(this.trackIndex)) {

            // The bound service gets this playlist, the player type and auto advance directly. The
            // PLAY intent below repeats the track index and player type.
            if (this.audioService != null) {
                this.audioService.setPlaylist(playlist);
                this.audioService.setPlayerType(mPlayerType);
                this.audioService.setAutoAdvance(true);
            }
            AudioItem item = playlist.getItem(trackIndex);
            if (item != null) {
                if (item.isLocalFile() || item.isPlaceholder()) {
                    Intent intent = new Intent("com.mivorio.dev405395.app473043.audio.action.PLAY", null, getApplicationContext(), AudioService.class);
                    intent.putExtra("com.mivorio.dev405395.app473043.extra.TRACK_INDEX", trackIndex);
                    intent.putExtra("com.mivorio.dev405395.app473043.extra.PLAYER_TYPE", mPlayerType);
                    // Seek progress uses the same millisecond scale as the seek bar max. With no
                    // seek bar it is 0, which starts from the beginning.
                    int position = getSeekProgress();
                    intent.putExtra("com.mivorio.dev405395.app473043.extra.SEEK_TO", position);
                    if (cacheService != null) {
                        cacheService.setPosition(item.getUrl(), position);
                    }
                    showStatus(DownloadState.PLAYING);
                    startAudioService(intent);

                } else if (!item.isExternal() && item.isRemote()) {
                    if (cacheService != null) {
                        if (cacheService.isKept(item.getUrl())) {
                            Intent intent = new Intent("com.mivorio.dev405395.app473043.audio.action.PLAY", null, getApplicationContext(), AudioService.class);
                            intent.putExtra("com.mivorio.dev405395.app473043.extra.TRACK_INDEX", trackIndex);
                            intent.putExtra("com.mivorio.dev405395.app473043.extra.PLAYER_TYPE", mPlayerType);
                            int position = getSeekProgress();
                            intent.putExtra("com.mivorio.dev405395.app473043.extra.SEEK_TO", position);
                            cacheService.setPosition(item.getUrl(), position);
                            // A service already streaming this same track shows STREAMING, because
                            // the kept file does not change the running stream. Any other case
                            // shows PLAYING.
                            if (audioService != null && isCurrentTrack(audioService.getCurrentItem().getUrl()) && audioService.isStreamPlayback()) {
                                showStatus(DownloadState.STREAMING);
                            } else {
                                showStatus(DownloadState.PLAYING);
                            }
                            startAudioService(intent);
                        } else if (newMode == PlayMode.STREAM) {
                            // Stream mode for a remote item that is not kept: the cache service is
                            // still needed here to store the start position.
                            Intent intent = new Intent("com.mivorio.dev405395.app473043.audio.action.PLAY", null, getApplicationContext(), AudioService.class);
                            intent.putExtra("com.mivorio.dev405395.app473043.extra.TRACK_INDEX", trackIndex);
                            intent.putExtra("com.mivorio.dev405395.app473043.extra.PLAYER_TYPE", mPlayerType);
                            int position = getSeekProgress();
                            intent.putExtra("com.mivorio.dev405395.app473043.extra.SEEK_TO", position);
                            cacheService.setPosition(item.getUrl(), position);
                            // This is the reverse of the kept branch. A service already streaming
                            // this track shows PLAYING, and a fresh stream shows STREAMING.
                            if (audioService != null && isCurrentTrack(audioService.getCurrentItem().getUrl()) && audioService.isStreamPlayback()) {
                                showStatus(DownloadState.PLAYING);
                            } else {
                                showStatus(DownloadState.STREAMING);
                            }
                            startAudioService(intent);

                        } else if (canDownload(item.getUrl())) {
                            // A null or empty url and an unavailable network both stop the
                            // download before the cache is touched. Only the second case shows a
                            // toast.
                            String uri = item.getUrl();
                            if (uri != null && uri.length() > 0) {
                                if (NetworkUtil.isNetworkAvailable()) {
                                    cacheService.setPosition(item.getUrl(), getSeekProgress());
                                    // download(uri, false, true) matches the download-and-play
                                    // context entry. A false result means it was not queued and a
                                    // failure toast appears.
                                    boolean queued = cacheService.download(uri, false, true);
                                    if (!queued) {
                                        Toast.makeText(this, R.string.err_download_failed, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(this, R.string.err_download_network_unavailable, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        // Every remote branch needs the cache service, so without it only this
                        // toast appears.
                        Toast.makeText(this, R.string.err_download_service_not_available, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    /**
     * While playing, the toggle pauses and only the pause button shows. Otherwise the toggle plays
     * or pauses and only the play button shows.
     */
    void setPlayPauseButtons(boolean playing) {
		if (playButton == null) 
			playButton = (ImageButton) findViewById(R.id.button_previous);
		if (pauseButton == null) 
			pauseButton = (ImageButton) findViewById(R.id.button_next);
        if (toggleView == null)
            toggleView = findViewById(R.id.toggle);
        // The toggle gets a fresh listener on each call, so its click follows the latest playing
        // flag.
        if (toggleView != null)
            toggleView.setOnClickListener(playing ? pauseListener : playPauseListener);
		
		if (playButton != null)
			playButton.setVisibility(playing ? View.GONE : View.VISIBLE);		
		if (pauseButton != null)
			pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);		
	}
	

	
    /**
     * Looser than isServiceOnShownTrack: true when the service's current url is anywhere in this
     * playlist, whichever track is shown.
     */
    private boolean isServiceOnPlaylist() {
        return this.audioService != null && this.playlist != null && this.playlist.containsUrl(this.audioService.getCurrentUrl());
    }

    /**
     * Both QUEUED and DOWNLOADING count as pending. Without a cache service it returns false.
     */
    private boolean isQueued(String url) {
        boolean queued = false;
        if (cacheService != null) {
            DownloadState state = cacheService.getState(url);
            queued = state == DownloadState.QUEUED || state == DownloadState.DOWNLOADING;
        }
        return queued;
    }

    /**
     * Stricter than isServiceOnPlaylist: the service's track index must also equal the shown
     * trackIndex.
     */
    private boolean isServiceOnShownTrack() {
        return audioService != null && playlist != null && playlist.containsUrl(audioService.getCurrentUrl()) && audioService.getCurrentTrackIndex() == trackIndex;
    }

    /**
     * Rejects null and empty urls before comparing, so a shown index with no item never counts as
     * current.
     */
    final boolean isCurrentTrack(String url) {
        return url != null && url.length() > 0 && url.equals(getCurrentTrackUrl());
    }

    /**
     * Acts only when the service is on the shown track. The cache entry is marked PAUSED first,
     * and then the PAUSE action goes through startService rather than a direct call on the bound
     * service.
     */
    final void pausePlayback() {
        if (this.audioService != null && this.playlist != null) {

            boolean playing = isServiceOnShownTrack();
            if (playing) {
                if (cacheService != null) {
                    cacheService.setState(getCurrentTrackUrl(), DownloadState.PAUSED);
                }

                Intent intent = new Intent("com.mivorio.dev405395.app473043.audio.action.PAUSE", null, getApplicationContext(), AudioService.class);
                startService(intent);
            }
        }
    }

    /**
     * setPlayPauseButtons puts pauseListener on the toggle while playing and playPauseListener
     * otherwise. onCreate sets them on the play and pause buttons.
     */
    private View.OnClickListener playPauseListener = new PlayPauseClickListener(this);
    private View.OnClickListener pauseListener = new PauseClickListener(this);

	/**
	 * The lazy lookup lets the label work after onStop has cleared statusText.
	 */
	final void setStatusText(String text) {
			if (statusText == null)
				statusText = (TextView) findViewById(R.id.status);
			if (statusText != null)
				statusText.setText(text);
	}

    /**
     * Returns 0 when the seek bar view is missing.
     */
    private int getSeekProgress() {
        int progress = 0;
        if(getSeekBar() != null) {
            progress = seekBar.getProgress();
        }
        return progress;
    }


    /**
     * Does nothing while the cache service is unbound. Otherwise showStatus displays the raw cache
     * state, NONE included.
     */
    final void updateStatus(String uri) {
        if (cacheService != null) {
            DownloadState state = cacheService.getState(uri);
            showStatus(state);
        }
    }

    /**
     * Returns "" without a playlist or without an item at trackIndex.
     */
    final String getCurrentTrackUrl() {
        String url = "";
        if (playlist != null) {
            AudioItem item = playlist.getItem(trackIndex);
            if (item != null) url = item.getUrl();
        }
        return url;
    }

    /**
     * Only positive positions are applied. A saved position of 0 leaves the seek bar and label as
     * they were, so a track that was never played keeps its earlier display.
     */
    final void updateProgress(String uri) {
        if (cacheService != null) {
            int position = cacheService.getPosition(uri);
            if (position > 0 && getSeekBar() != null) {
                seekBar.setProgress(position);
                setPositionText(FormatUtils.formatMillis(position));
            }
        }
    }

    /**
     * Play-track is visible when a service is bound, a track is shown, the service is on this
     * playlist and the playlist's current index differs from the shown one. The options menu is
     * invalidated only when the visibility actually flips.
     */
    final void updateMenuItems() {
        if (playTrackItem != null) {
            boolean visible = playTrackItem.isVisible();
            // For example, if the playlist's current index is 4 and index 2 is shown, newVisible
            // is true. With index 4 shown it is false.
            boolean newVisible = this.audioService != null && trackIndex != -1 && isServiceOnPlaylist() && (playlist == null || playlist.getCurrentIndex() != trackIndex);
            if (visible != newVisible) {
                playTrackItem.setVisible(newVisible);
                invalidateOptionsMenu();
            }
        }
    }

    private void setDurationText(String text) {
        if (durationText == null)
            durationText = (TextView) findViewById(R.id.duration);
        if (durationText != null)
            durationText.setText(text);
    }

    /**
     * Recomputes the download, cancel and delete visibility for the shown track. All three are
     * hidden when no cache service or playlist is present. Every change collects into one
     * invalidateOptionsMenu call at the end.
     */
    final void updateMenuVisibility() {
        boolean changed = false;
        if (cacheService != null && playlist != null) {
            String uri = getCurrentTrackUrl();
            AudioItem item = playlist.getItem(trackIndex);
            // isRemote means a remote item the cache does not keep yet. It is false for kept
            // items, so every item computed from it hides for them.
            boolean isRemote = item != null && item.isRemote() && !cacheService.isKept(uri);

            if (downloadItem != null) {
                boolean visible = downloadItem.isVisible();
                boolean newVisible = isRemote && canDownload(uri);
                if (visible != newVisible) {
                    downloadItem.setVisible(newVisible);
                    changed = true;
                }
            }
            if (cancelDownloadItem != null) {
                boolean visible = cancelDownloadItem.isVisible();
                // Here cancel follows DOWNLOADING only. onPrepareOptionsMenu also counts QUEUED
                // through isQueued.
                boolean newVisible = isRemote && cacheService.getState(uri) == DownloadState.DOWNLOADING;
                if (visible != newVisible) {
                    cancelDownloadItem.setVisible(newVisible);
                    changed = true;
                }
            }
            if (deleteItem != null) {
                boolean visible = deleteItem.isVisible();
                boolean newVisible = isRemote && cacheService.isKept(getCurrentTrackUrl());
                if (visible != newVisible) {
                    deleteItem.setVisible(newVisible);
                    changed = true;
                }
            }
        } else {
            if (downloadItem != null && downloadItem.isVisible()) {
                downloadItem.setVisible(false);
                changed = true;
            }
            if (cancelDownloadItem != null && cancelDownloadItem.isVisible()) {
                cancelDownloadItem.setVisible(false);
                changed = true;
            }
            if (deleteItem != null && deleteItem.isVisible()) {
                deleteItem.setVisible(false);
                changed = true;
            }
        }
        if(changed) {
            invalidateOptionsMenu();
        }
    }


	/**
	 * The lazy lookup lets the label be found again after restart, because its field is not
	 * cleared in onStop.
	 */
	final void setPositionText(String text) {
			if (positionText == null) 
				positionText = (TextView) findViewById(R.id.position);
			if (positionText != null)
				positionText.setText(text);		
	}


	/**
	 * Zeroes progress and the position label. It keeps the max that loadTrack or the service set.
	 */
	final void resetSeekBar() {
			if (seekBar == null) 
				seekBar = (SeekBar) findViewById(R.id.seeker);
			if (seekBar != null)
				seekBar.setProgress(0);
			setPositionText(INITIAL_COUNTER_STRING);		
	}
	
	/**
	 * Always finds the seek bar again. With a bound service, position and duration come from the
	 * service when it is ready on the shown track; otherwise the cache's saved position for the
	 * shown item is used. It then reinstalls the seek listener and sets the buttons to playing
	 * only if the service plays the shown track. Without a service nothing else changes.
	 */
	final void updateSeekBarFromService() {
			seekBar = (SeekBar) findViewById(R.id.seeker);
			if (seekBar != null) {
                if(audioService != null) {
                    // Same test as isServiceOnShownTrack. It is computed once so the ready branch
                    // and the final button call agree.
                    boolean onShownTrack = playlist != null && playlist.containsUrl(audioService.getCurrentUrl()) && audioService.getCurrentTrackIndex() == trackIndex;
                    if (audioService.isReady() && onShownTrack) {
                        seekBar.setMax(audioService.getDuration());
                        int position = audioService.getPosition();
                        if (position > 0) {
                            seekBar.setProgress(position);
                            setPositionText(FormatUtils.formatMillis(position));
                        } else {
                            seekBar.setProgress(0);
                            setPositionText(INITIAL_COUNTER_STRING);
                        }
                        int duration = audioService.getDuration();
                        if (duration > 0) {
                            setDurationText(FormatUtils.formatMillis(duration));
                        } else {
                            setDurationText(INITIAL_COUNTER_STRING);
                        }
                        // Removing first keeps at most one copy pending. positionUpdater is posted
                        // one second later only while the service is playing.
                        if (audioService.isPlaying()) {
                            seekBar.removeCallbacks(positionUpdater);
                            seekBar.postDelayed(positionUpdater, 1000);
                        }
                    } else {
                        AudioItem item = null;
                        if (playlist != null)
                            item = playlist.getItem(trackIndex);
                        if (cacheService != null && item != null) {
                            int position = cacheService.getPosition(item.getUrl());
                            if (position > 0) {
                                seekBar.setProgress(position);
                                setPositionText(FormatUtils.formatMillis(position));
                            } else {
                                seekBar.setProgress(0);
                                setPositionText(INITIAL_COUNTER_STRING);
                            }
                        } else {
                            // With no cache or no item, only the bar is zeroed and the position
                            // label keeps its old text.
                            seekBar.setProgress(0);
                        }

                    }
                    seekBar.setOnSeekBarChangeListener(new EpisodeSeekBarListener(this));
                    setPlayPauseButtons(audioService.isPlaying() && onShownTrack);
                }
			}		
	}
	
	/**
	 * Can be called while already stopped. It always leaves the position label visible if it has
	 * been found.
	 */
	final void stopCounter() {
			if (counterTimer != null) 
				counterTimer.stop();
			// The tick may have left the blinking counter hidden.
			if (positionText != null)
				positionText.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Both the timer and the label must exist. Before setPositionText first finds the label,
	 * positionText is null and the counter does not start.
	 */
	final void startCounter() {
			if (counterTimer != null && positionText != null) {
				counterTimer.start();
			    positionText.setVisibility(View.VISIBLE);
				
			}
	}
	

	
	/**
	 * Runs the shared back hook and then finishes the activity directly.
	 */
	@Override
	public void onBackPressed() {
	    ActivityHooks.onBackPressed(this);
	    finish();
	}

	/**
	 * The download entries call the bound cache service. When it is unbound, they send a DOWNLOAD
	 * intent to AudioCacheService with AUTOPLAY set to match the entry. Cancel needs the bound
	 * service. Any id not listed goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
        boolean handled = true;

        switch(item.getItemId()) {
            case ID_CONTEXT_MENU_DOWNLOAD_AND_PLAY:
                if (cacheService != null) {
                    cacheService.download(getCurrentTrackUrl(), false, true);
                } else {
                    Intent intent = new Intent("com.mivorio.dev405395.app473043.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                    intent.putExtra("com.mivorio.dev405395.app473043.extra.FROM_URI", getCurrentTrackUrl());
                    intent.putExtra("com.mivorio.dev405395.app473043.extra.AUTOPLAY", true);
                    startService(intent);
                }
                break;
            case ID_CONTEXT_MENU_DOWNLOAD:
                if (cacheService != null) {
                    cacheService.download(getCurrentTrackUrl(), false, false);
                } else {
                    Intent intent = new Intent("com.mivorio.dev405395.app473043.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                    intent.putExtra("com.mivorio.dev405395.app473043.extra.FROM_URI", getCurrentTrackUrl());
                    intent.putExtra("com.mivorio.dev405395.app473043.extra.AUTOPLAY", false);
                    startService(intent);
                }
                break;
            case ID_CONTEXT_MENU_CANCEL_DOWNLOAD:
                if (cacheService != null) {
                    cacheService.cancelDownload(getCurrentTrackUrl());
                }
                break;
            case ID_CONTEXT_MENU_STREAM:
                playWithMode(PlayMode.STREAM);
                break;
            case ID_CONTEXT_MENU_PLAY:
                playWithMode(playMode);
                break;
            case ID_CONTEXT_MENU_PAUSE:
                // pausePlayback checks isServiceOnShownTrack again itself, so this outer check
                // only skips the call.
                if (isServiceOnShownTrack()) {
                    pausePlayback();
                }
                break;
            case ID_CONTEXT_MENU_STOP:
                if (isServiceOnPlaylist()) {
                    Intent intent = new Intent("com.mivorio.dev405395.app473043.audio.action.STOP", null, getApplicationContext(), AudioService.class);
                    this.startService(intent);
                }
                break;
            case ID_CONTEXT_MENU_REWIND:
                if (isServiceOnPlaylist()) {
                    // Rewind seeks the service to 0 and clears the saved position of the
                    // playlist's current item. The visible bar is zeroed only when the service is
                    // on the shown track.
                    audioService.seekTo(0);
                    if (cacheService != null && playlist != null) {
                        AudioItem currentItem = playlist.getCurrentItem();
                        if (currentItem != null) {
                            cacheService.setPosition(currentItem.getUrl(), 0);
                        }
                    }
                    if (getSeekBar() != null && isServiceOnShownTrack()) {
                        seekBar.setProgress(0);
                        setPositionText(INITIAL_COUNTER_STRING);
                    }
                }
                break;
            case ID_CONTEXT_MENU_DELETE:
                if (cacheService != null) {
                    cacheService.deleteItem(getCurrentTrackUrl());
                } else {
                    Intent intent = new Intent("com.mivorio.dev405395.app473043.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                    intent.putExtra("com.mivorio.dev405395.app473043.extra.FROM_URI", getCurrentTrackUrl());
                    startService(intent);
                }
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
        }

        return handled;
	}

	/**
	 * Sets up the views, title, artwork and context menus, and restores trackIndex from saved
	 * state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.audio_player_episode);

        TextView statusTextView = (TextView) findViewById(R.id.status);
        if(statusTextView != null) {
            try {
                // If parsing throws, the status text keeps its layout color.
                int color = ColorParser.parseColor("#bebebe");
                statusTextView.setTextColor(color);
            } catch (IllegalArgumentException e) {
            }
        }
		
		// The play and pause buttons are found under button_previous and button_next, the same ids
		// setPlayPauseButtons uses. Both get context menus and their click listeners.
		if (playButton == null) 
			playButton = (ImageButton) findViewById(R.id.button_previous);
		if (playButton != null) {
			playButton.setOnClickListener(playPauseListener);
			registerForContextMenu(playButton);
		}		
		if (pauseButton == null) 
			pauseButton = (ImageButton) findViewById(R.id.button_next);
		if (pauseButton != null) {
			pauseButton.setOnClickListener(pauseListener);
			registerForContextMenu(pauseButton);
		}
		
		if (toggleView == null) {
			toggleView = findViewById(R.id.toggle);
		}
        if(toggleView != null) {
            registerForContextMenu(toggleView);
        }

        // Find this activity's position in the launcher's component list
        if(sourceIndex == -1) {
            int settingsId = -1;
            // There is only one candidate array. The outer loop stops at the first array that
            // contains a match.
            int[] candidates = new int[] {
                            R.array.activity_classes
            };

            for (int arrayId : candidates) {
                String[] components = getResources().getStringArray(arrayId);
                String prefix = getPackageName() + ".";
                for (int i = 0; i < components.length; i++) {
                    // The package name plus a dot is prefixed to each entry before it is compared
                    // with a fixed class name. The first matching index wins.
                    if ("com.mivorio.dev405395.app473043.Podcast13626".equals(prefix+components[i])) {
                        settingsId = i;
                        break;
                    }
                }
                if (settingsId >= 0) {
                    break;
                }
            }
            sourceIndex = settingsId;
        }

        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ActionBarHelper.setupActionBar(ab, true, moduleChecker.hasModule(this, "gallery"));

            if (sourceIndex >= 0) {
                ActionBarHelper.setTitle(ab, ActionBarHelper.getTitle(this, sourceIndex));
            } else {
                ActionBarHelper.setTitle(ab, getString(R.string.title_activity_episode));
            }
        }

        artworkView = (ImageView)findViewById(R.id.artwork);
        if(artworkView != null) {
            ImageUtils.setBitmapFromResource(artworkView, getResources(), R.drawable.ic_gallery_thumbnail);
        }

        View separatorView = findViewById(R.id.separator);
        if (separatorView != null) {
            // The value is ARGB: alpha 0x7f, roughly half opaque, over the grey 0x333333.
            separatorView.setBackgroundColor(0x7f333333);
        }

        // The restored index is applied by onStart, which fetches the playlist and calls loadTrack
        // whenever trackIndex is not -1.
        if(savedInstanceState != null) {
            trackIndex = savedInstanceState.getInt("Track");
            if(playlist != null && trackIndex != -1) {
                loadTrack(trackIndex);
            }
        }
        if (playlist != null && trackIndex == -1) {
            Intent intent = getIntent();
            if (intent != null) {
                // TRACK_INDEX defaults to -1, which loadTrack ignores because no item exists
                // there.
                int index = intent.getIntExtra("TRACK_INDEX", -1);
                playlist = Podcast13626_PlaylistManager.getPlaylist();

                loadTrack(index);
            }
        }

        ActivityHooks.onCreate(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
	
	/**
	 * Nothing beyond the header is added until both the cache service and playlist exist. Tracks
	 * that are not remote, or are pending in the cache, get play, pause and stop. Other remote
	 * tracks get download (only with downloadMenusEnabled), cancel, stream, pause and stop where the
	 * state allows. Rewind appears once progress is past 0, and delete for pending tracks.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		if (menu == null) {
			return;
		}
		
		menu.setHeaderTitle(R.string.title_context_menu);
		if (cacheService != null && playlist != null) {
			AudioItem item = playlist.getItem(this.trackIndex);
			// Items that are missing, local or kept in the cache get the play-style entries.
			// Remote items that are not kept get the download-style entries.
			if (item == null || !item.isRemote() || cacheService.isKept(getCurrentTrackUrl())) {
				// Play item only items
				if (this.audioService != null) {
					if (!isServiceOnShownTrack() || !this.audioService.isPlaying()) {
						addMenuItem(menu, ID_CONTEXT_MENU_PLAY, R.string.title_play_menu);
					}
					if (isServiceOnShownTrack() && this.audioService.isPlaying()) {
						addMenuItem(menu, ID_CONTEXT_MENU_PAUSE, R.string.title_pause_menu);
					}
					if (isServiceOnShownTrack() && (this.audioService.isPlaying() || this.audioService.isPaused())) {
						addMenuItem(menu, ID_CONTEXT_MENU_STOP, R.string.title_stop_menu);
					}
				} else {
					// audioService is null here, so isServiceOnShownTrack is false and play is
					// always offered.
					if (!isServiceOnShownTrack() || !this.audioService.isPlaying()) {
						addMenuItem(menu, ID_CONTEXT_MENU_PLAY, R.string.title_play_menu);
					}
				}
			} else {
                // The download entries also need canDownload, so a track that is queued,
                // downloading, downloaded or playing gets neither entry.
                if (downloadMenusEnabled) {
                    if (canDownload(getCurrentTrackUrl())) {
                        addMenuItem(menu, ID_CONTEXT_MENU_DOWNLOAD_AND_PLAY, R.string.title_download_and_play_menu);
                        addMenuItem(menu, ID_CONTEXT_MENU_DOWNLOAD, R.string.title_download_menu);
                    }
                }
				if (isQueued(getCurrentTrackUrl())) {
					addMenuItem(menu, ID_CONTEXT_MENU_CANCEL_DOWNLOAD, R.string.title_cancel_download_menu);
				}

				String uri = getCurrentTrackUrl();
				boolean streamable = false;
				if (cacheService != null) {
					DownloadState state = cacheService.getState(uri);
					// Stream is offered unless the cache reports STREAMING, DOWNLOADING,
					// DOWNLOADED, PLAYING or PAUSED.
					streamable = (state != DownloadState.STREAMING && state != DownloadState.DOWNLOADING && state != DownloadState.DOWNLOADED && 
										state != DownloadState.PLAYING && state != DownloadState.PAUSED);
				}
				if (streamable) {
					addMenuItem(menu, ID_CONTEXT_MENU_STREAM, R.string.title_stream_menu);
				}
				if (isServiceOnShownTrack() && this.audioService.isPlaying()) {
					addMenuItem(menu, ID_CONTEXT_MENU_PAUSE, R.string.title_pause_menu);
				}
				if (isServiceOnShownTrack() && (this.audioService.isPlaying() || this.audioService.isPaused())) {
					addMenuItem(menu, ID_CONTEXT_MENU_STOP, R.string.title_stop_menu);
				}
			}
			// Reads the seekBar field without a lookup. While it is null after onStop, no rewind
			// entry is added.
			if (this.seekBar != null) {		
				if (this.seekBar.getProgress() > 0) {
				addMenuItem(menu, ID_CONTEXT_MENU_REWIND, R.string.title_rewind_menu);
				}
			}
			// Delete depends only on the cache keeping the shown url, whichever branch ran above.
			if (cacheService.isKept(getCurrentTrackUrl())) {
				addMenuItem(menu, ID_CONTEXT_MENU_DELETE, R.string.title_delete_menu);
			}
		}
	}
	
	/**
	 * Only DIALOG_ABOUT is built here; other ids get the superclass result.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
	    case DIALOG_ABOUT:
	    	dialog = DialogFactory.createAboutDialog(this);
	        break;
	    default:
	        dialog = super.onCreateDialog(id);
	        break;
	    }
		
	    return dialog;
	}
	
    /**
     * Inflates the menu and keeps the four toggleable items so the updaters can show or hide them
     * later. It then either builds the share intent or removes the share item, and finally adds
     * the helper's shared entries.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.activity_episode, menu);

        playTrackItem = menu.findItem(R.id.menu_play_track);
        downloadItem = menu.findItem(R.id.menu_download_track);
        cancelDownloadItem = menu.findItem(R.id.menu_cancel_download_track);
        deleteItem = menu.findItem(R.id.menu_delete_track);

        // The message is the item title, then a parenthesised part with whichever of artist, album
        // and date exist, then the url. With only an album, it becomes title (album) followed by a
        // space and the url.
        if(shareMenuShown) {
            // Handle sharing
            MenuItem shareItem = menu.findItem(R.id.menu_share);
            if (shareItem != null) {
                ShareActionProvider sap = (ShareActionProvider) shareItem.getActionProvider();
                if (sap != null) {
                    // The share provider records its history in this file.
                    sap.setShareHistoryFileName("share_history.xml");
                    String title = "";
                    String shareMessage = "";
                    title = getTitle().toString();
                    if (playlist != null) {
                        AudioItem item = playlist.getItem(trackIndex);
                        if (item != null) {
                            String info = item.getTitle();

                            String artist = item.getArtist();
                            String album = item.getAlbum();
                            String date = item.getDate();
                            boolean hasArtist = artist != null && artist.length() > 0;
                            boolean hasAlbum = album != null && album.length() > 0;
                            boolean hasDate = date != null && date.length() > 0;
                            // The parenthesised part is added only when at least one of artist,
                            // album or date is non-empty. A title with none of them is shared
                            // bare.
                            if (hasArtist || hasAlbum || hasDate) {
                                info += " (";
                                if (hasArtist) {
                                    info += artist;
                                    if (hasAlbum) {
                                        info += ", " + album;
                                    }
                                    if (hasDate) {
                                        Date dateObj = DateParser.parse(date);
                                        if(dateObj != null) {
                                            info += ", " + DateUtils.formatDateTime(this, dateObj.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                                        }
                                    }
                                } else if (hasAlbum) {
                                    info += album;
                                    if (hasDate) {
                                        Date dateObj = DateParser.parse(date);
                                        if(dateObj != null) {
                                            info += ", " + DateUtils.formatDateTime(this, dateObj.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                                        }
                                    }
                                }
                                if (hasDate) {
                                    Date dateObj = DateParser.parse(date);
                                    if (dateObj != null) {
                                        info += DateUtils.formatDateTime(this, dateObj.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                                    }

                                }
                                info += ")";
                            }

                            shareMessage = info + " ";
                            shareMessage += item.getUrl();
                        }
                    } else {
                        // Without a playlist, the activity title is shared. A playlist with no
                        // item at trackIndex leaves the message empty.
                        shareMessage = title;
                    }
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_share_item_big, shareMessage));
                    sap.setShareIntent(sendIntent);
                }
            }
        } else {
            menu.removeItem(R.id.menu_share);
        }
        ActionBarHelper.inflateMenu(inflater, menu, true);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Runs the hooks and the superclass first, then removes the artwork drawables and drops the
     * view reference.
     */
    @Override

	
	protected void onDestroy() {
        ActivityHooks.onDestroy(this);
        super.onDestroy();

        if(artworkView != null) {
            artworkView.setImageDrawable(null);
            artworkView.setBackgroundDrawable(null);
            artworkView = null;
        }
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            
            // Replacing the intent means later getIntent calls, like the one in onStart, read the
            // new TRACK_INDEX.
            setIntent(intent);

            Playlist playlist = Podcast13626_PlaylistManager.getPlaylist();

            // A null from the manager keeps the playlist already held.
            if (playlist != null) {
                this.playlist = playlist;
            }

            int index = intent.getIntExtra("TRACK_INDEX", -1);
            if(index != -1) {
                loadTrack(index);
            }
        }
    }
	
		/**
		 * Settings opens the preferences screen. Stop sends STOP only when the service is on this
		 * playlist. Play-track moves the display to the playlist's current index and does not
		 * start playback. Download and delete fall back to service intents when the cache is
		 * unbound, as in the context menu, and rewind matches the context rewind.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			Intent intent = null;

            boolean handled = true;

            switch(item.getItemId()) {
				case R.id.menu_settings:
					intent = new Intent(this, PodcastPreferences.class);
					startActivity(intent);
					break;
				case R.id.menu_stop_playback:
					if (isServiceOnPlaylist()) {
						intent = new Intent("com.mivorio.dev405395.app473043.audio.action.STOP", null, getApplicationContext(), AudioService.class);
						this.startService(intent);
					}
					break;
                // The playlist's current index is -1 when it has no track set, and then a toast
                // explains this instead of loading.
                case R.id.menu_play_track:
                    if (this.playlist != null) {
                        int index = this.playlist.getCurrentIndex();
                        if (index != -1) {
                            loadTrack(index);
                        } else {
                            Toast.makeText(this, R.string.err_track_not_set, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.err_track_playlist_not_available, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.menu_download_track:
                    if (cacheService != null) {
                        cacheService.download(getCurrentTrackUrl(), false, false);
                    } else {
                        intent = new Intent("com.mivorio.dev405395.app473043.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                        intent.putExtra("com.mivorio.dev405395.app473043.extra.FROM_URI", getCurrentTrackUrl());
                        intent.putExtra("com.mivorio.dev405395.app473043.extra.AUTOPLAY", false);
                        startService(intent);
                    }
                    break;
                case R.id.menu_cancel_download_track:
                    if (cacheService != null) {
                        cacheService.cancelDownload(getCurrentTrackUrl());
                    }
                    break;
                case R.id.menu_delete_track:
                    if (cacheService != null) {
                        cacheService.deleteItem(getCurrentTrackUrl());
                    } else {
                        intent = new Intent("com.mivorio.dev405395.app473043.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                        intent.putExtra("com.mivorio.dev405395.app473043.extra.FROM_URI", getCurrentTrackUrl());
                        startService(intent);
                    }
                    break;
                case R.id.menu_rewind_track:
                    if (isServiceOnPlaylist()) {
                        audioService.seekTo(0);
                        if (cacheService != null && playlist != null) {
                            AudioItem currentItem = playlist.getCurrentItem();
                            if (currentItem != null) {
                                cacheService.setPosition(currentItem.getUrl(), 0);
                            }
                        }
                        if (getSeekBar() != null && isServiceOnShownTrack()) {
                            seekBar.setProgress(0);
                            setPositionText(INITIAL_COUNTER_STRING);
                        }
                    }
                    break;
                default:
                    // ActionBarHelper gets the first chance at any other item. Only an item it
                    // does not handle reaches the superclass.
                    if (!ActionBarHelper.handleMenuItem(this, item)) {
                        handled = super.onOptionsItemSelected(item);
                    }
                    break;
            }

            return handled;
		}
		
		/**
		 * The hook runs before the superclass pause.
		 */
		@Override
		protected void onPause() {
		    ActivityHooks.onPause(this);
		    super.onPause();
		}
		
		@Override
		protected void onPrepareDialog(int id, Dialog dialog) {
		    super.onPrepareDialog(id, dialog);
		}
		
		/**
		 * Unlike updateMenuItems, this sets each visibility on every call without comparing to the
		 * current one, and it does not require trackIndex to be set.
		 */
		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
		    if (playTrackItem != null) {
                if (playlist != null && audioService != null) {
                    // For example, if the service is on this playlist with current index 3 while
                    // index 5 is shown, play-track shows. With index 3 shown it hides, and with
                    // current index -1 it hides.
                    boolean isCurrentPlaylist = playlist.containsUrl(audioService.getCurrentUrl());
                    int currentIndex = playlist.getCurrentIndex();
                    playTrackItem.setVisible(isCurrentPlaylist && currentIndex != -1 && currentIndex != trackIndex);
                } else {
                    playTrackItem.setVisible(false);
                }
            }
            // Download, cancel and delete menu items are shown only when downloadMenusEnabled is set.
            // Otherwise all three are hidden.
            if (downloadMenusEnabled) {
                if (cacheService != null && playlist != null) {
                    String uri = getCurrentTrackUrl();
                    AudioItem item = playlist.getItem(trackIndex);
                    boolean isRemote = item != null && item.isRemote() && !cacheService.isKept(uri);
                    if (downloadItem != null) {
                        downloadItem.setVisible(isRemote && canDownload(uri));
                    }
                    if (cancelDownloadItem != null) {
                        // Here cancel shows for QUEUED as well as DOWNLOADING.
                        cancelDownloadItem.setVisible(isRemote && isQueued(uri));
                    }
                    if (deleteItem != null) {
                        deleteItem.setVisible(isRemote && cacheService.isKept(getCurrentTrackUrl()));
                    }
                } else {
                    if (downloadItem != null) {
                        downloadItem.setVisible(false);
                    }
                    if (cancelDownloadItem != null) {
                        cancelDownloadItem.setVisible(false);
                    }
                    if (deleteItem != null) {
                        deleteItem.setVisible(false);
                    }

                }
            } else {
                if (downloadItem != null) {
                    downloadItem.setVisible(false);
                }
                if (cancelDownloadItem != null) {
                    cancelDownloadItem.setVisible(false);
                }
                if (deleteItem != null) {
                    deleteItem.setVisible(false);
                }
            }

            return super.onPrepareOptionsMenu(menu);
		}
		
		
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
		    super.onRestoreInstanceState(savedInstanceState);
		}
		
		/**
		 * The superclass resumes before the hook runs, the reverse of onPause.
		 */
		@Override
		protected void onResume() {
			super.onResume();
		    ActivityHooks.onResume(this);
		}
		
		@Override
		public Object onRetainNonConfigurationInstance() {
		    return super.onRetainNonConfigurationInstance();
		}

		/**
		 * The key Track matches the one onCreate reads back.
		 */
		@Override
		public void onSaveInstanceState(Bundle savedInstanceState) {
		    super.onSaveInstanceState(savedInstanceState);
		    savedInstanceState.putInt("Track", trackIndex);
		}
		
		/**
		 * Loads the playlist and shown track, reads the play mode, and starts binds to both
		 * services unless they are bound or binding. It registers the three receivers and then
		 * syncs the seek bar. bindService returns before the connection is made, so audioService
		 * may still be null at that final call.
		 */
		@Override
		protected void onStart() {
		    super.onStart();
		    ActivityHooks.onStart(this);

            // The playlist comes from the manager only when none is held, so one set by
            // onNewIntent is kept.
            if (this.playlist == null) {
                this.playlist = Podcast13626_PlaylistManager.getPlaylist();
                this.playlist = Podcast13626_PlaylistManager.getPlaylist();
            }
            if (this.playlist != null) {
                // trackIndex survives a stop and restart within the same instance. Only a screen
                // with no track yet reads TRACK_INDEX from the intent.
                if(trackIndex != -1) {
                    loadTrack(trackIndex);
                } else {
                    Intent intent = getIntent();
                    if (intent != null) {
                        int index = intent.getIntExtra("TRACK_INDEX", -1);
                        if(index != -1) {
                            loadTrack(index);
                        }
                    }
                }
            }
            // Reloaded on each start, so a mode changed in preferences takes effect on return.
            playMode = PodcastPreferences.getPlayMode(this);
            // The START intent is only bound and not started, and it carries the player type.
            if (!audioBound && !audioBinding) {
                audioBinding = true;
                Intent intent = new Intent("com.mivorio.dev405395.app473043.audio.action.START", null, getApplicationContext(), AudioService.class);
                intent.putExtra("com.mivorio.dev405395.app473043.extra.PLAYER_TYPE", mPlayerType);
                bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
            }
            if (!cacheServiceBound && !cacheBinding) {
                cacheBinding = true;
                Intent intent = new Intent("com.mivorio.dev405395.app473043.AudioCache.action.START", null, getApplicationContext(), AudioCacheService.class);
                bindService(intent, cacheConnection, Context.BIND_AUTO_CREATE);
            }
            // Each receiver is registered only when its field is null. onStop unregisters them and
            // nulls the fields, so each start registers exactly one of each.
            if (audioReceiver == null) {
                IntentFilter filter = new IntentFilter("com.mivorio.dev405395.app473043.broadcast.STATE_CHANGED");
                filter.addAction("com.mivorio.dev405395.app473043.broadcast.NOW_PLAYING_TEXT_CHANGED");
                filter.addAction("com.mivorio.dev405395.app473043.broadcast.POSITION_CHANGED");
                filter.addAction("com.mivorio.dev405395.app473043.broadcast.TRACK_CHANGED");
                filter.addAction("com.mivorio.dev405395.app473043.broadcast.ERROR");
                filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
                audioReceiver = new EpisodeAudioServiceReceiver(this);
                if (audioReceiver != null) {
                    registerReceiver(audioReceiver, filter);
                }
            }
            if (downloaderReceiver == null) {
                IntentFilter filter = new IntentFilter("com.mivorio.dev405395.app473043.FileDownloader.broadcast.DOWNLOADED");
                filter.addAction("com.mivorio.dev405395.app473043.FileDownloader.broadcast.PROGRESS");
                filter.addAction("com.mivorio.dev405395.app473043.FileDownloader.broadcast.CANCELLED");
                filter.addAction("com.mivorio.dev405395.app473043.FileDownloader.broadcast.ERROR");
                filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
                downloaderReceiver = new EpisodeFileDownloaderReceiver(this);
                if (downloaderReceiver != null) {
                    registerReceiver(downloaderReceiver, filter);
                }
            }
            if (cacheReceiver == null) {
                IntentFilter filter = new IntentFilter("com.mivorio.dev405395.app473043.AudioCache.broadcast.DOWNLOADED");
                filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.STATUS_CHANGE");
                filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.ALREADY_IN_CACHE");
                filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.DELETED");
                filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.CANCELLED");
                filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.ERROR");
                filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.LOADED");
                filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.DOWNLOADING");
                filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
                cacheReceiver = new EpisodeCacheServiceReceiver(this);
                if (cacheReceiver != null) {
                    registerReceiver(cacheReceiver, filter);
                }
            }

            // Also sets the seek listener and buttons when the service is already bound.
            updateSeekBarFromService();
		}

		/**
		 * Saves the cache, unbinds both services, unregisters the receivers and clears the cached
		 * views, then runs the stop hook last.
		 */
		@Override
		protected void onStop() {
			super.onStop();

            // The cache is saved on every stop, either directly or through SAVE_CACHE. The file
            // name must match the one EpisodeCacheServiceReceiver checks on LOADED.
            if (cacheService != null) {
                cacheService.startSave("Podcast13626_cache.dat");
            } else {
                Intent intent = new Intent("com.mivorio.dev405395.app473043.AudioCache.action.SAVE_CACHE", null, getApplicationContext(), AudioCacheService.class);
                intent.putExtra("com.mivorio.dev405395.app473043.extra.FILENAME", "Podcast13626_cache.dat");
                startService(intent);
            }

            // Unbinding clears both flags and the reference, so the next onStart binds again and
            // no method uses a service after its connection is released.
            if (this.audioBound) {
                unbindService(audioConnection);
                this.audioBound = false;
                this.audioBinding = false;
                this.audioService = null;
            }
            if (this.cacheServiceBound) {
                unbindService(cacheConnection);
                this.cacheServiceBound = false;
                this.cacheBinding = false;
                this.cacheService = null;
            }
            if (audioReceiver != null) {
                unregisterReceiver(audioReceiver);
                audioReceiver = null;
            }
            if (downloaderReceiver != null) {
                unregisterReceiver(downloaderReceiver);
                downloaderReceiver = null;
            }
            if (cacheReceiver != null) {
                unregisterReceiver(cacheReceiver);
                cacheReceiver = null;
            }
            // After restart, the lazy lookups in setStatusText, showStatus and getSeekBar find
            // these views again.
            statusText = null;
            seekBar = null;

		    ActivityHooks.onStop(this);
		}
		
		
		/**
		 * Finds the label lazily, like setStatusText. STOPPED and READY clear it, and every other
		 * state shows its own label from getLabel.
		 */
		void showStatus(DownloadState state) {
			if (statusText == null)
				statusText = (TextView) findViewById(R.id.status);
			if (statusText != null) {
				if (state == DownloadState.STOPPED || state == DownloadState.READY) {
					statusText.setText("");
				} else {
					statusText.setText(state.getLabel(this));
				}
			}
		}

}
