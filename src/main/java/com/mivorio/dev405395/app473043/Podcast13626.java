/*
 * Shows a podcast playlist as a list screen and drives playback, downloads and playlist loading
 * through three services: AudioService for playing, AudioCacheService for downloads and stored
 * positions, and Podcast13626_PlaylistManager for loading, expanding and saving the playlist as
 * "Podcast13626_playlist.json". Commands go out as intents or as direct calls on the bound
 * services. Results come back as broadcasts to the four nested receivers, which update the list,
 * the status text and the shared playlist field. onCreate either builds the playlist from resource
 * arrays or asks the manager to load it; onStart binds both services and registers the receivers;
 * onStop saves, unbinds and unregisters. The playlist, audioService and audioCacheService fields
 * are shared by all these paths, and each use checks them for null because a service may not be
 * bound yet.
 */
package com.mivorio.dev405395.app473043;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;

public class Podcast13626 extends SherlockListActivity implements View.OnClickListener {
    private static final String ACTIVITY_TYPE = "Podcast";
	public static final String AUDIO_PREFS_NAME = "com.mivorio.dev405395.app473043.AudioActivity";
    private static final String SHOWING_TRACK_INFO = "SHOWING_TRACK_INFO";
    private static final String TAG = "AudioActivity";

    /**
     * Preference file that setRepeatMode writes to. REPEAT_MODE below holds the enum name, for
     * example "ALL_TRACKS" after two taps of the loop button starting from OFF.
     */
    public static final String SOUNDBOARD_PREFS_NAME = "com.mivorio.dev405395.app473043.SoundBoardActivity";
    private static final String PLAYLIST = "PLAYLIST";
    public static final String REPEAT_MODE = "REPEAT_MODE";
    public static final String PLAYLIST_MODE = "PLAYLIST_MODE";

    private static final String INITIAL_COUNTER_STRING = "0:00";
    /**
     * Bundle key for the ListView's own saved state. onSaveInstanceState writes it,
     * onRestoreInstanceState reads it back into listState, and onResume applies it once to the
     * list.
     */
    private static final String LIST_STATE = "listState";

    /**
     * Dialog ids for showDialog and the switch keys of onCreateDialog and onPrepareDialog.
     * DIALOG_GETTING_TRACK_INFO shows a spinner, and its onPrepareDialog step starts the metadata
     * loader. DIALOG_TRACK_INFO shows the loaded fields. A new dialog needs a case in
     * onCreateDialog, and also in onPrepareDialog if it has content to fill.
     */
    private static final int DIALOG_ABOUT = 0;
    private static final int DIALOG_LOADING = 1;
    static final int DIALOG_TRACK_INFO = 2;
    static final int DIALOG_GETTING_TRACK_INFO = 3;

    private static final int EPISODE_ACTIVITY_RESULT = 1;

    /**
     * Player type handed to AudioService through setPlayerType at every playlist hand-off, and
     * sent as the PLAYER_TYPE extra with play requests. All paths use this one constant, so the
     * service sees the same type whichever control started playback.
     */
    static final int mPlayerType = 2;

    /**
     * These constants are used as menu group ids, while the item id carries the list row.
     * onContextItemSelected switches on getGroupId and reads the row from getItemId, so the values
     * in both sets must stay distinct from each other.
     */
    private static final int ID_CONTEXT_MENU_RINGTONE = 1;
    private static final int ID_CONTEXT_MENU_NOTIFICATION_SOUND = 2;
    private static final int ID_CONTEXT_MENU_ALARM_SOUND = 3;
    private static final int ID_CONTEXT_MENU_SHARE = 4;
    private static final int ID_CONTEXT_MENU_STOP_PLAYBACK = 5;
    private static final int ID_CONTEXT_MENU_TRACK_INFO = 6;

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
     * Stays -1 until onCreate asks ActionBarHelper.getActionBarStyle for a style. onStart
     * reapplies the chosen value through ActionBarHelper.updateStyle on every start.
     */
    int themeId = -1;

    /**
     * Refreshed from PodcastPreferences.getPlayMode in each onStart, so a change made on the
     * settings screen takes effect when this screen returns. isKeepCached compares it with
     * PlayMode.DOWNLOAD.
     */
    private PlayMode streamMode = PlayMode.STREAM;

	CacheLoadTask cacheLoadTask;
    MetadataLoader trackInfoLoader;

    /**
     * Metadata of the last track info request, shown field by field by onPrepareDialog for
     * DIALOG_TRACK_INFO. All six strings are saved in onSaveInstanceState and read back in
     * onCreate, so a dialog open during a rotation shows the same values without another load.
     */
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;

    /**
     * Vertical scroll of the track info dialog. onSaveInstanceState takes it from the scroll view
     * while the dialog shows, and RestoreScrollRunnable restores it after onPrepareDialog posts
     * that runnable.
     */
    int trackInfoScrollY;

    /**
     * Gates the "Download and play" and "Download" entries in onCreateContextMenu. The cancel,
     * stream, play and rewind entries do not depend on it.
     */
    private static boolean downloadMenuEnabled = false;

    /**
     * True only when onCreate ran without saved state. bindListAdapter reads it to start track 0
     * on a first showing, and clears it once both the playlist and audioService are available, so
     * a later rebind or a recreation never autoplays.
     */
    boolean initialLoad;
    /**
     * One Toast is kept for repeat mode messages, so quick taps on the loop button replace the
     * text of that toast instead of queueing one toast per tap.
     */
    private Toast toast = null;

    /**
     * Set when showProgress runs before the options menu exists (refreshMenuItem is null).
     * onCreateOptionsMenu then calls showProgress again once it finds the refresh item. The flag
     * is saved in the bundle, so a spinner requested just before a rotation appears in the new
     * menu.
     */
    private boolean startProgressWhenReady;
    /**
     * True for expandable playlists. onCreateOptionsMenu keeps the refresh item only in that case;
     * otherwise it removes the item, which also leaves refreshMenuItem null.
     */
    private boolean needRefreshAction;
    private boolean playlistExpandable;
    /**
     * Set in onRetainNonConfigurationInstance, which runs during a configuration change, and
     * cleared in each onPause.
     */
    private boolean retainingInstance;

    private View trackInfoView;

	AudioService audioService;
	/**
	 * serviceBinding marks a bindService call that is still waiting for its connection, so
	 * startAudioService does not bind a second time; playTrack checks only serviceBound. onStop
	 * clears both flags after unbinding.
	 */
	boolean serviceBound = false;
	private boolean serviceBinding = false;

    AudioCacheService audioCacheService;
    /**
     * The same pair of flags for the cache service. onStart checks them before binding, and onStop
     * clears them after unbinding.
     */
    boolean cacheServiceBound;
    private boolean cacheServiceBinding;

    /**
     * Feature switches for the context and options menus. With the values here, the ringtone,
     * notification and alarm actions do nothing when chosen, and Share is added to every context
     * menu. onCreateOptionsMenu removes the share item from the options menu because
     * shareProviderEnabled is off.
     */
    private boolean ringtoneEnabled = false;
    private boolean notificationEnabled = false;
    private boolean alarmEnabled = false;
    private boolean shareEnabled = true;
    private boolean shareProviderEnabled = false;
    boolean counterVisible = false;

    /**
     * Runs IoErrorRunnable and NullItemRunnable after onPrepareDialog returns, so errors are
     * reported outside the dialog callback. prepareTrackInfo clears every callback and message
     * queued on it.
     */
    private final Handler handler = new Handler();

    private AudioServiceReceiver audioServiceReceiver;
    private AudioCacheServiceReceiver audioCacheReceiver;
    private SetRingtoneReceiver ringtoneReceiver;
    private PlaylistManagerReceiver playlistReceiver;

    /**
     * ListView state from onRestoreInstanceState. It is kept until onResume applies it, and the
     * field is then set back to null so the state is applied only once.
     */
    private Parcelable listState;
    /**
     * Refresh item of the current options menu. It is null before the menu is created or when
     * needRefreshAction is false. showProgress and hideProgress swap its action view between the
     * progress layout and none.
     */
    private MenuItem refreshMenuItem;

    TextView counterView;

    /**
     * Display rotation recorded at the end of onCreate.
     */
    private int lastRotation = -1;

    // Offset added to list positions to get playlist track indexes
    private int listOffset;

    /**
     * Released in onDestroy: both its image and background drawables are cleared and the reference
     * is dropped.
     */
    private ImageView albumArtView;

    /**
     * Playlist shown by the list and handed to the services. It is replaced when the manager
     * broadcasts PLAYLIST_LOADED or PLAYLIST_EXPANDED. It is passed to
     * Podcast13626_PlaylistManager.setPlaylist before each save and before the episode screen
     * opens, so the receiving side reads the current object.
     */
    Playlist playlist;

    /**
     * Only POSITION_CHANGED broadcasts update it, and only while it is non-null; onStop sets it to
     * null.
     */
    SeekBar seekBar;
    private TextView statusView;
    /**
     * Last text passed to showStatus. It is saved as "StatusText", and onCreate shows it again
     * after a recreation.
     */
    private String statusText;

    /**
     * One day: 24 × 60 × 60 × 1000 = 86,400,000 ms. It is sent as the max age with the LOAD
     * request from onCreate and onRestart. onCreate sends 0 instead when a track info dialog is
     * showing or pending.
     */
    static final long MAX_AGE_MILLISECS = 24 * 60 * 60 * 1000;

    /**
     * Connection objects for bindService. The same instances must be passed to unbindService in
     * onStop, which is why they are fields and not created per call.
     */
    private ServiceConnection audioConnection = new AudioConnection(this);

    boolean showingTrackInfo;
    private static ModuleChecker moduleChecker = new ModuleChecker();
    private ServiceConnection cacheConnection = new CacheConnection(this);

    private CounterTimer counterBlinkTimer = new CounterTimer(new CounterCallback(this));
    Runnable updateRunnable = new UpdateRunnable(this);
    AudioItem trackInfoItem;

    CacheMap cacheMap;

    /**
     * Joins item.getTitle() with a parenthesised list of the non-empty album, artist and formatted year,
     * then appends item.getUrl(). When item.getTitle() is empty, item.getUrl() is used alone.
     * For example, with item.getTitle() = "Intro", artist "Band" and no album or year, the text is
     * "Intro (Band) " followed by item.getUrl(). The result always goes through
     * content_description_track_info, so a null item still gives that string with an empty argument.
     */
    private String buildTrackTitle(AudioItem item) {
        String title = "";
        if (item != null) {
            title = item.getTitle();
            if (title != null && title.length() > 0) {
                boolean hasAlbum = false;
                boolean hasArtist = false;
                boolean hasYear = false;

                String album = item.getAlbum();
                if (album != null && album.length() > 0) {
                    hasAlbum = true;
                }

                String artist = item.getArtist();
                if (artist != null && artist.length() > 0) {
                    hasArtist = true;
                }

                String year = item.getDate();
                if (year != null && year.length() > 0) {
                    hasYear = true;
                }

                // The parenthesised part lists album, artist and date in that order, joined by ",
                // " and skipping missing ones. For example, album "Live" with artist "Band" gives
                // " (Live, Band)".
                if (hasAlbum || hasArtist || hasYear) {
                    title += " (";
                    if (hasAlbum) {
                        title += album;
                        if (hasArtist) {
                            title += ", " + artist;
                        }
                        if (hasYear) {
                            // The date string is parsed by DateParser.parse and shown as an
                            // abbreviated date in the device locale through
                            // DateUtils.formatDateTime. The same call appears in each of the three
                            // branches, so a change to the date format must be made in all three.
                            title += ", " + DateUtils.formatDateTime(this, DateParser.parse(year).getTime(),
                                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        }
                    } else if (hasArtist) {
                        title += artist;
                        if (hasYear) {
                            title += ", " + DateUtils.formatDateTime(this, DateParser.parse(year).getTime(),
                                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        }
                    } else if (hasYear) {
                        title += DateUtils.formatDateTime(this, DateParser.parse(year).getTime(),
                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    }
                    title += ")";
                }
                if (title.length() > 0) {
                    title += " ";
                }
                title += item.getUrl();
            } else {
                // A null or empty title falls back to the URL alone. A null or empty URL leaves ""
                // as the format argument.
                title = item.getUrl();
                if (title == null || title.length() <= 0) {
                    title = "";
                }
            }
        }
        title = getString(R.string.content_description_track_info, title);
        return title;
    }

    /**
     * Sets the track at playlist index position as a ringtone, notification or alarm sound by
     * sending the item, the playlist folder and the type to SetRingtoneService;
     * SetRingtoneReceiver receives the outcome. The checks run in this order: external storage
     * mounted, playlist present, valid index, item not a stream, and, for TYPE_RINGTONE only, a
     * phone radio. Each failure shows its own toast. getRingtoneLabel throws for any other type
     * value.
     */
    private void setRingtone(int position, int ringtoneType) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            AudioItem item = null;
            if (playlist != null) {
                if (playlist.isValidIndex(position)) {
                    item = playlist.getItem(position);
                }
                if (item != null) {
                    if (item.getSourceType()
                            .isStream()) {
                        Toast.makeText(this, getString(R.string.cannot_set_ringtone_format, getRingtoneLabel(ringtoneType)), Toast.LENGTH_LONG)
                                .show();
                    } else {
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        // A missing TelephonyManager counts as having a phone; only an explicit
                        // PHONE_TYPE_NONE blocks the ringtone type. Notification and alarm sounds
                        // are allowed on any device.
                        boolean hasPhone = !(telephonyManager != null &&
                                telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE);

                        if (!hasPhone && ringtoneType == RingtoneManager.TYPE_RINGTONE) {
                            Toast.makeText(this, R.string.cannot_set_for_phone_calls, Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            Intent ringtoneIntent = new Intent(this, SetRingtoneService.class);
                            ringtoneIntent.putExtra("com.mivorio.dev405395.app473043.SetRingtoneService.AUDIO_ITEM", item);
                            ringtoneIntent.putExtra("com.mivorio.dev405395.app473043.SetRingtoneService.AUDIO_FOLDER", playlist
                                    .getFolder());
                            ringtoneIntent.putExtra("com.mivorio.dev405395.app473043.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
                            startService(ringtoneIntent);
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.invalid_ringtone, Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                Toast.makeText(this, R.string.no_playlist, Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(this, getString(R.string.sdcard_not_available_format, getRingtoneLabel(ringtoneType)), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Asks Podcast13626_PlaylistManager to load the saved playlist file, passing maxAge as the
     * MAX_AGE_MILLISECS extra. The answer arrives at PlaylistManagerReceiver. PLAYLIST_LOADED
     * installs and binds the playlist; PLAYLIST_NOT_LOADED calls expandPlaylist to build it from
     * the resource arrays.
     */
    private void loadPlaylist(long maxAge) {
        Intent startIntent = new Intent("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.action.LOAD", null, this, Podcast13626_PlaylistManager.class);
        startIntent.putExtra("com.mivorio.dev405395.app473043.PlaylistManager.extra.FILENAME", "Podcast13626_playlist.json");
        startIntent.putExtra("com.mivorio.dev405395.app473043.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
        startService(startIntent);
    }
	
	/**
	 * Shows the current playlist in the list. The first call creates the PlaylistAdapter. Later
	 * calls keep the adapter and swap in the new playlist and, if bound, the cache service, so the
	 * list keeps one adapter across reloads. A null list makes the call do nothing.
	 */
	void bindListAdapter(ListView list) {
        if (list != null) {
            if (getListAdapter() == null) {
                setListAdapter(new PlaylistAdapter(this, playlist, audioCacheService));
            } else {
                PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(playlist);
                    if (audioCacheService != null) {
                        adapter.setCacheMap(audioCacheService);
                    }
                }
            }

            // Restores the scroll that savePosition stored under "listIndex" and "listTop"; with
            // nothing saved, both default to 0, the top of the list. This happens on every bind,
            // including after a refresh, which is why the refresh action calls savePosition before
            // expanding.
            SharedPreferences settings = getPreferences(MODE_PRIVATE);
            if (settings != null) {
                int index = settings.getInt("listIndex", 0);
                int top = settings.getInt("listTop", 0);
                getListView().setSelectionFromTop(index, top);
            }

            // On a first showing only, playback starts at track 0 when the service is stopped, or
            // when it is paused on another playlist. If audioService is still null here,
            // initialLoad stays true and the check runs again on a later call. For example, a
            // service paused on this same playlist gives stopped false and shutdown false, so
            // nothing starts.
            if (initialLoad && playlist != null && audioService != null) {
                boolean listPlaying = playlist.hasSameSource(audioService.getPlaylist());
                boolean stopped = audioService.isStopped();
                boolean shutdown = audioService.isPaused() && !listPlaying;

                if (stopped || shutdown) {
                    playTrack(0);
                }
                initialLoad = false;
            }
        }
    }
	
	/**
	 * Applies the mode to the bound service and to the playlist, then stores its name under
	 * REPEAT_MODE with commit, which writes synchronously. A null or empty message skips the
	 * toast: the options menu items set the mode silently, while the loop button announces it.
	 */
	private void setRepeatMode(RepeatMode repeatMode, String message) {
        if (audioService != null) {
            audioService.setRepeatMode(repeatMode);
        }
        if (playlist != null) {
            playlist.setRepeatMode(repeatMode);
        }

        SharedPreferences settings = getSharedPreferences(SOUNDBOARD_PREFS_NAME, MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor prefEdit = settings.edit();
            if (prefEdit != null) {
                prefEdit.putString(REPEAT_MODE, repeatMode.name());
                prefEdit.commit();
            }
        }

        if (message != null && message.length() > 0) {
            if (message != null && message.length() > 0) {
                if (toast == null) {
                    toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                }
                if (toast != null) {
                    toast.setText(message);
                    toast.show();
                }
            }
        }
    }

    /**
     * Stores status in statusText and shows it in soundboard_status. The view is looked up lazily
     * and cached; playTrack and onStop reset the cache to null, so the next call looks it up
     * again.
     */
    void showStatus(String status) {
        statusText = status;
        if (statusView == null) {
            statusView = (TextView) findViewById(R.id.soundboard_status);
        }

        if (statusView != null) {
            statusView.setText(status);
        }
    }

    /**
     * Returns false for a null or empty URI or while the cache service is unbound. Otherwise it
     * checks that the path from audioCacheService.getPath exists on disk.
     */
    private boolean isFileCached(String fromUri) {
        return audioCacheService != null &&
                fromUri != null &&
                fromUri.length() > 0 &&
                new File(audioCacheService.getPath(fromUri)).exists();
    }

    /**
     * Plays the track at trackIndex. The playlist's current index is set first, even when the
     * service is not bound. The item is read through the list adapter at the same index. The play
     * request needs both that item and a bound service. It carries the index and, when the cache
     * service holds a stored position of 0 or more for the URL, a SEEK_TO extra with that
     * position. The request goes out through startService, followed by a bind if the service is
     * not bound yet.
     */
    final void playTrack(int trackIndex) {
        if (playlist != null) {
            playlist.setCurrentIndex(trackIndex);
        }

        AudioItem track = (AudioItem) getListAdapter().getItem(trackIndex);
        if (track != null && audioService != null) {
            audioService.setPlaylist(playlist);
            audioService.setPlayerType(mPlayerType);
            audioService.setAutoAdvance(true);
            Intent intent = new Intent(AudioService.ACTION_PLAY, null, this, audioService.getClass());
            intent.putExtra("com.mivorio.dev405395.app473043.extra.TRACK_INDEX", trackIndex);

            if (audioCacheService != null) {
                int startingPosition = audioCacheService.getPosition(track.getUrl());
                if (startingPosition >= 0) {
                    intent.putExtra("com.mivorio.dev405395.app473043.extra.SEEK_TO", startingPosition);
                }
            }
            startService(intent);
            statusView = null;
            if (!serviceBound) {
                serviceBinding = true;
                bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Gives newPlaylist to the service. If currentPlaylist.equals(playlist) is false and
     * currentPlaylist.hasSameSource(newPlaylist) is false too, the method returns without touching the
     * service.
     */
    private void updateServicePlaylist(Playlist newPlaylist) {
        if (audioService != null && newPlaylist != null) {
            Playlist currentPlaylist = audioService.getPlaylist();
            if (currentPlaylist != null) {
                if (!currentPlaylist.equals(playlist)) {
                    // Are we playing the playlist we've just reloaded (or expanded)?
                    if (!currentPlaylist.hasSameSource(newPlaylist)) {
                        return;
                    }
                    int startTrackIndex = currentPlaylist.getCurrentIndex();
                    // The stored index is kept only when it is not -1 and the item at it matches
                    // audioService.getCurrentItem(). Otherwise the index is looked up in newPlaylist,
                    // first by the item and then by item.getUrl(), with -1 meaning not found.
                    if (startTrackIndex == -1 ||
                            !AudioItem.areSame(currentPlaylist.getItem(startTrackIndex), audioService.getCurrentItem())) {
                        AudioItem currentTrack = audioService.getCurrentItem();
                        if (currentTrack != null) {
                            startTrackIndex = newPlaylist.indexOf(currentTrack);
                            if (startTrackIndex == -1) {
                                startTrackIndex = newPlaylist.indexOfUrl(currentTrack.getUrl());
                            }
                        } else {
                            startTrackIndex = -1;
                        }
                    }
                    // An index of -1, or one rejected by newPlaylist.isValidIndex, leaves newPlaylist's own
                    // index unchanged.
                    if (newPlaylist.isValidIndex(startTrackIndex)) {
                        newPlaylist.setCurrentIndex(startTrackIndex);
                    }
                }
                // The service's playback state is copied onto newPlaylist, so it reports the same
                // state as the service. When the service holds no playlist, the state copy is
                // skipped but the hand-off below still happens.
                newPlaylist.setPlaybackState(audioService.getPlaybackState());
            }
            // Reached with a null service playlist or after a matching one; the early return above
            // is the only path that leaves the service untouched.
            audioService.setPlaylist(newPlaylist);
            audioService.setPlayerType(mPlayerType);
        }
    }

    /**
     * Maps a RingtoneManager type to its label for toasts. TYPE_RINGTONE, TYPE_NOTIFICATION and
     * TYPE_ALARM each have a string; any other value throws IllegalArgumentException.
     */
    private String getRingtoneLabel(int ringtoneType) {
        String label;
        switch (ringtoneType) {
            case RingtoneManager.TYPE_RINGTONE:
                label = getString(R.string.phone_ringtone);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                label = getString(R.string.notification_sound);
                break;
            case RingtoneManager.TYPE_ALARM:
                label = getString(R.string.alarm_sound);
                break;
            default:
                throw new IllegalArgumentException("Invalid type: " + ringtoneType);
        }
        return label;
    }

    /**
     * Rebuilds the playlist from its resource arrays through the manager service. The template
     * built here carries the folder, load mode, play order, repeat mode and episode screen class,
     * but no items. The manager receives the array resource ids, the output file name and
     * SAVE_AFTER_EXPANDING, and answers with PLAYLIST_EXPANDED or an ERROR broadcast. The refresh
     * spinner starts here. PlaylistManagerReceiver stops it on PLAYLIST_EXPANDED, or on an error
     * whose status is ERROR_EXPANDING.
     */
    final void expandPlaylist() {
        Intent startIntent = new Intent("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.action.EXPAND", null, getApplicationContext(), Podcast13626_PlaylistManager.class);

        Playlist newPlaylist = new PlaylistBuilder(this)
                .setFolder("Podcast13626/podcast_playlist_473043_405395_13626")
                .setLoadMode(LoadMode.MANUAL)
                .setPlayOrder(getPlayOrder())
                .setRepeatMode(RepeatMode.OFF)
                .setActivityClass("com.mivorio.dev405395.app473043.Podcast13626_Episode")
                .build();

        if (newPlaylist != null) {
            // The playlist is handed to Podcast13626_PlaylistManager.setPlaylist before startService, so it
            // is in place before the EXPAND intent is sent.
            Podcast13626_PlaylistManager.setPlaylist(newPlaylist);

            startIntent.putExtra("com.mivorio.dev405395.app473043.PlaylistManager.extra.FILES_RES_ID", R.array.podcast_playlist_473043_405395_13626_filenames);
            startIntent.putExtra("com.mivorio.dev405395.app473043.PlaylistManager.extra.TITLES_RES_ID", R.array.podcast_playlist_473043_405395_13626_titles);
            startIntent.putExtra("com.mivorio.dev405395.app473043.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.podcast_playlist_473043_405395_13626_descriptions);
            startIntent.putExtra("com.mivorio.dev405395.app473043.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.podcast_playlist_473043_405395_13626_track_types);

            startIntent.putExtra("com.mivorio.dev405395.app473043.PlaylistManager.extra.FILENAME", "Podcast13626_playlist.json");
            startIntent.putExtra("com.mivorio.dev405395.app473043.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
            startService(startIntent);
            showProgress();
        } else {
            // If the builder returns null, no request is sent. The existing playlist is bound
            // again, so the list still shows what it showed before.
            Toast.makeText(this, R.string.error_building_playlist, Toast.LENGTH_LONG).show();
            bindListAdapter(getListView());
        }
    }

    /**
     * Play order given to each playlist that this screen builds or installs; onCreate,
     * expandPlaylist and both playlist receivers call it.
     */
    final PlayOrder getPlayOrder() {
        PlayOrder playOrder = PlayOrder.SEQUENTIAL;
        if (playOrder == null) {
            if (playlist != null) {
                playOrder = playlist.getPlayOrder();
            } else if (audioService != null) {
                playOrder = audioService.getPlayOrder();
            } else {
                playOrder = PlayOrder.SEQUENTIAL;
            }
        }
        return playOrder;
    }

    /**
     * Stores the list scroll as the first visible row and that row's top in pixels, which
     * bindListAdapter reads back. For example, index 12 with top -30 means row 12 is scrolled 30
     * pixels above the list top. It also stores the playlist's playback state name and current
     * index. Called from onPause and before a refresh.
     */
    private void savePosition() {
        // Save the position of the list for the next time this activity is displayed
        int index = getListView().getFirstVisiblePosition();
        View v = getListView().getChildAt(0);
        // An empty list has no child 0, so the top offset is 0.
        int top = (v == null) ? 0 : v.getTop();

        // Save the current state
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor prefEdit = settings.edit();
            if (prefEdit != null) {
                prefEdit.putInt("listIndex", index);
                prefEdit.putInt("listTop", top);
                if (playlist != null) {
                    prefEdit.putString("playerState", playlist.getPlaybackState().name());
                    prefEdit.putInt("currentTrack", playlist.getCurrentIndex());
                }
                prefEdit.commit();
            }
        }
    }

    /**
     * True only while the audio service is bound, a playlist exists and
     * playlist.hasSameSource(audioService.getPlaylist()) holds. AudioServiceReceiver ignores every
     * broadcast while this is false.
     */
    final boolean isPlayingPlaylist() {
        return audioService != null &&
                playlist != null &&
                playlist.hasSameSource(audioService.getPlaylist());
    }

    /**
     * Builds a plain-text ACTION_SEND intent. When audioService.isActive() holds, the subject comes from
     * the service: its folder title, skipped when it equals default_gallery_name, then item.getUrl() of
     * audioService.getCurrentItem(). Otherwise it comes from buildTrackTitle for the playlist's current
     * track when the index is not -1. If it is still empty, the ActionBarHelper.getTitle title is used.
     */
    private Intent createShareIntent() {
        String subject = "";
        if (audioService != null && audioService
                .isActive()) {
            String folderTitle = audioService.getFolderTitle();
            if (folderTitle != null && folderTitle.length() > 0 && !folderTitle.equals(getString(R.string.default_gallery_name))) {
                subject = getString(R.string.content_description_track_info, folderTitle);
            }

            AudioItem item = audioService.getCurrentItem();
            if (item != null) {
                if (subject.length() > 0) {
                    subject += " ";
                }
                subject += item.getUrl();
            }
        } else if (playlist != null && playlist.getCurrentIndex() != -1) {
            AudioItem item = playlist.getCurrentItem();
            subject = buildTrackTitle(item);
        }

        if (subject.length() == 0) {
            subject = getString(R.string.content_description_track_info, ActionBarHelper.getTitle(this, ActionBarHelper.getSelectedTab(this)));
        }

        // A plain-text ACTION_SEND carrying the subject as EXTRA_TEXT. onOptionsItemSelected
        // passes it to startActivity, and onCreateOptionsMenu passes it to the share action
        // provider when that provider is enabled.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, subject);

        return intent;
    }

    /**
     * Shows the refresh spinner as the action view of refreshMenuItem. When the menu is not
     * created yet, it records the request in startProgressWhenReady for onCreateOptionsMenu to
     * replay.
     */
    private void showProgress() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.progress);
            startProgressWhenReady = false;
        } else {
            startProgressWhenReady = true;
        }
    }

    /**
     * Removes the spinner and also drops any deferred request, so a spinner asked for before the
     * menu existed does not appear after the work has finished.
     */
    final void hideProgress() {
        if (refreshMenuItem != null) {
                refreshMenuItem.setActionView(null);
        }
        startProgressWhenReady = false;
    }

    /**
     * Hands the current playlist to Podcast13626_PlaylistManager.setPlaylist before asking the manager
     * service to save it under the shared file name.
     */
    final void savePlaylist() {
        Intent saveIntent = new Intent("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.action.SAVE", null, this, Podcast13626_PlaylistManager.class);
        saveIntent.putExtra("com.mivorio.dev405395.app473043.PlaylistManager.extra.FILENAME", "Podcast13626_playlist.json");

        Podcast13626_PlaylistManager.setPlaylist(playlist);
        startService(saveIntent);
    }

    /**
     * Binds to AudioService with a START intent that carries the player type, without calling
     * startService; BIND_AUTO_CREATE creates the service if needed. It is skipped while the
     * service is bound or a bind is in flight. Called from onStart and after an autoplay request
     * in the cache receiver.
     */
    final void startAudioService() {
        if (!serviceBound && !serviceBinding) {
            serviceBinding = true;
            Intent startIntent = new Intent("com.mivorio.dev405395.app473043.audio.action.START", null, this, AudioService.class);
            startIntent.putExtra("com.mivorio.dev405395.app473043.extra.PLAYER_TYPE", mPlayerType);
            bindService(startIntent, audioConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
        // ActivityHooks.onBackPressed runs before super, because the superclass call finishes the
        // activity.
        ActivityHooks.onBackPressed(this);
        super.onBackPressed();
	}

	/**
	 * Handles the transport buttons by view id. Play, pause and stop reach the service only when
	 * it is bound. Rewind and fast forward go to the service only while it plays this playlist.
	 * The loop button cycles the repeat mode. Shuffle has no action.
	 */
	@Override
	public void onClick(View view) {
		if (view != null) {
			switch (view.getId()) {
        	case R.id.btnPlay:
        		if (audioService != null) {
        			audioService.setPlaylist(playlist);
        			audioService.setPlayerType(mPlayerType);
        			Intent intent = new Intent(AudioService.ACTION_PLAY, null, this, audioService.getClass());
        			// Play resumes at playlist.getCurrentIndex(), or at 0 when there is no playlist.
        			intent.putExtra("com.mivorio.dev405395.app473043.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
        			intent.putExtra("com.mivorio.dev405395.app473043.extra.PLAYER_TYPE", mPlayerType);
        			startService(intent);
        		}
        		break;
        	case R.id.btnPause:
        		if (audioService != null) {
        			Intent intent = new Intent(AudioService.ACTION_PAUSE, null, this, audioService.getClass());
        			startService(intent);
        		}
        		break;
        	case R.id.btnStop:
        		if (audioService != null) {
        			Intent intent = new Intent(AudioService.ACTION_STOP, null, this, audioService.getClass());
        			startService(intent);
        		}
        		break;
        	case R.id.btnRewind:
        		if (isPlayingPlaylist()) {
        			Intent intent = new Intent(AudioService.ACTION_PREVIOUS, null, this, audioService.getClass());
        			startService(intent);
        		} else if (playlist != null) {
        			playlist.moveToPrevious();
                    BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.no_playlist, Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case R.id.btnFastForward:
                if (isPlayingPlaylist()) {
                    Intent intent = new Intent(AudioService.ACTION_NEXT, null, this, audioService.getClass());
                    startService(intent);
                } else if (playlist != null) {
                    playlist.moveToNext();
                    BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.no_playlist, Toast.LENGTH_LONG)
                            .show();
                }
                break;

            case R.id.btnShuffle:
                break;

            case R.id.btnLoop:
                // Cycles OFF → ONE_TRACK → ALL_TRACKS → OFF, starting from OFF when there is no
                // playlist. Each step is announced with a toast through setRepeatMode.
                RepeatMode repeatMode = (playlist != null) ? playlist.getRepeatMode() : RepeatMode.OFF;
                switch (repeatMode) {
        		case OFF:
        			setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.set_repeat_one));
        			break;
        		case ONE_TRACK:
        			setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.set_repeat_all));
        			break;
        		case ALL_TRACKS:
        			setRepeatMode(RepeatMode.OFF, getString(R.string.set_repeat_off));
        			break;
        		}
        		break;
        	}
        }
    }

    /**
     * Runs the action chosen in the menu built by onCreateContextMenu, which put the action in the
     * group id and the list row in the item id. Each branch checks its own preconditions and does
     * nothing when the playlist, the item or a needed service is missing. Unknown groups and an
     * item id of -1 go to the superclass.
     */
    @Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean handled = false;
		Intent intent = null;
		int itemIndex = item.getItemId();

        if (itemIndex != -1) {
            handled = true;
			int position = itemIndex;
            // Adding listOffset to the row gives the playlist index. For example, with listOffset
            // 3, a long press on row 2 acts on playlist item 5.
            position += listOffset;
            switch (item.getGroupId()) {
            case ID_CONTEXT_MENU_RINGTONE:
                // The three sound actions run only when their switch is on. Otherwise the item is
                // still reported as handled and nothing happens.
                if (ringtoneEnabled) {
                    setRingtone(position, RingtoneManager.TYPE_RINGTONE);
                }
                break;
            case ID_CONTEXT_MENU_NOTIFICATION_SOUND:
                if (notificationEnabled) {
                    setRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
                }
                break;
            case ID_CONTEXT_MENU_ALARM_SOUND:
                if (alarmEnabled) {
                    setRingtone(position, RingtoneManager.TYPE_ALARM);
                }
                break;
            case ID_CONTEXT_MENU_SHARE:
                if (shareEnabled) {
                    if (playlist != null) {
                        AudioItem selected = playlist.getItem(position);
                        if (selected != null) {
                            String subject = buildTrackTitle(selected);
                            // An empty title falls back to the ActionBarHelper.getTitle title, the same
                            // rule as in createShareIntent.
                            if (subject.length() == 0) {
                                subject = getString(R.string.content_description_track_info, ActionBarHelper.getTitle(this, ActionBarHelper.getSelectedTab(this)));
                            }

                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, subject);
                        } else {
                            Toast.makeText(this, R.string.invalid_ringtone, Toast.LENGTH_LONG)
                                    .show();
                        }
                    } else {
                        Toast.makeText(this, R.string.no_playlist, Toast.LENGTH_LONG)
                                .show();
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            // Downloads only remote, non-stream tracks. With the cache service bound, the call
            // goes straight to it. Otherwise a DOWNLOAD intent with AUTOPLAY true starts the
            // service. AudioCacheServiceReceiver starts playback when a DOWNLOADED or
            // ALREADY_IN_CACHE broadcast carries AUTOPLAY true.
            case ID_CONTEXT_MENU_DOWNLOAD_AND_PLAY:
                if (playlist != null) {
                    AudioItem track = playlist.getItem(position);
                    if (track != null) {
                        if (track.isRemote()) {
                            if (!track.getSourceType().isStream()) {
                                if (audioCacheService != null) {
                                    audioCacheService.download(track.getUrl(), false, true);
                                } else {
                                    Intent startDownloadIntent = new Intent("com.mivorio.dev405395.app473043.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                                    startDownloadIntent.putExtra("com.mivorio.dev405395.app473043.extra.FROM_URI", track.getUrl());
                                    startDownloadIntent.putExtra("com.mivorio.dev405395.app473043.extra.AUTOPLAY", true);
                                    startService(startDownloadIntent);
                                }
                            }
                        }
                    }
                }
                break;
            // Same checks as download-and-play, with autoplay off in both the direct call and the
            // intent.
            case ID_CONTEXT_MENU_DOWNLOAD:
                if (playlist != null) {
                    AudioItem track = playlist.getItem(position);
                    if (track != null) {
                        if (track.isRemote()) {
                            if (!track.getSourceType().isStream()) {
                                if (audioCacheService != null) {
                                    audioCacheService.download(track.getUrl(), false, false);
                                } else {
                                    Intent startDownloadIntent = new Intent("com.mivorio.dev405395.app473043.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                                    startDownloadIntent.putExtra("com.mivorio.dev405395.app473043.extra.FROM_URI", track.getUrl());
                                    startDownloadIntent.putExtra("com.mivorio.dev405395.app473043.extra.AUTOPLAY", false);
                                    startService(startDownloadIntent);
                                }
                            }
                        }
                    }
                }
                break;
            // Cancel works only through the bound cache service; unlike download and delete, there
            // is no intent path.
            case ID_CONTEXT_MENU_CANCEL_DOWNLOAD:
                if (playlist != null && audioCacheService != null) {
                    AudioItem track = playlist.getItem(position);
                    if (track != null) {
                        audioCacheService.cancelDownload(track.getUrl());
                    }
                }
                break;
            case ID_CONTEXT_MENU_STREAM:
                // Stream and play both go through playTrack with the playlist index.
                playTrack(position);
                break;
            case ID_CONTEXT_MENU_PLAY:
                playTrack(position);
                break;
            case ID_CONTEXT_MENU_PAUSE:
                // Acts only on the track the service holds from this playlist:
                // playlist.hasSameSource(audioService.getPlaylist()) and
                // playlist.isCurrentIndex(position) must both hold.
                if (audioService != null &&
                        playlist != null &&
                        playlist.hasSameSource(audioService.getPlaylist()) &&
                        playlist.isCurrentIndex(position)) {
                    audioService.setPlayerType(mPlayerType);
                    audioService.setAutoAdvance(true);
                    intent = new Intent(AudioService.ACTION_PAUSE, null, this, audioService.getClass());
                    startService(intent);
                }
                break;
            case ID_CONTEXT_MENU_STOP:
                // Same guard as pause: the row must be the service's current track from this
                // playlist.
                if (audioService != null &&
                        playlist != null &&
                        playlist.hasSameSource(audioService.getPlaylist()) &&
                        playlist.isCurrentIndex(position)) {
                    audioService.setPlayerType(mPlayerType);
                    audioService.setAutoAdvance(true);
                    intent = new Intent(AudioService.ACTION_STOP, null, this, audioService.getClass());
                    startService(intent);
                }
                break;
            case ID_CONTEXT_MENU_REWIND:
                // The cache service's stored position for the track is reset to 0 in both
                // branches. audioService.seekTo(0) is called only when this track is the service's
                // current one from this playlist. The list redraws only if something was reset.
                if (audioService != null && playlist != null) {
                    boolean refresh = false;
                    if (playlist.hasSameSource(audioService.getPlaylist()) &&
                            playlist.isCurrentIndex(position)) {
                        audioService.setPlayerType(mPlayerType);
                        audioService.setAutoAdvance(true);
                        audioService.seekTo(0);
                        if (audioCacheService != null) {
                            audioCacheService.setPosition(playlist.getUrl(position), 0);
                        }
                        refresh = true;
                    } else if (audioCacheService != null) {
                        audioCacheService.setPosition(playlist.getUrl(position), 0);
                        refresh = true;
                    }
                    if (refresh) {
                        BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // Delete uses the bound cache service or a DELETE intent. The DELETED broadcast then
            // shows a toast if the URL is in this playlist.
            case ID_CONTEXT_MENU_DELETE:
                if (playlist != null) {
                    AudioItem track = playlist.getItem(position);
                    if (track != null) {
                        if (audioCacheService != null) {
                            audioCacheService.deleteItem(track.getUrl());
                        } else {
                            Intent startDeleteIntent = new Intent("com.mivorio.dev405395.app473043.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                            startDeleteIntent.putExtra("com.mivorio.dev405395.app473043.extra.FROM_URI", track.getUrl());
                            startService(startDeleteIntent);
                        }
                    }
                }
                break;
            case ID_CONTEXT_MENU_TRACK_INFO:
                if (playlist != null) {
                    AudioItem track = playlist.getItem(position);
                    if (track != null) {
                        // The item is stored for the spinner dialog; onPrepareDialog reads
                        // trackInfoItem to choose and start the loader.
                        trackInfoItem = track;
                        showDialog(DIALOG_GETTING_TRACK_INFO);
                    }
                }
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
            }
        } else {
			handled = super.onContextItemSelected(item);
		}

		return handled;
	}
	
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets up the screen and the playlist. Saved state restores the track info fields, the
		// status, the progress flags and the expandability. The playlist is then built, requested
		// or left to a load already in progress, depending on
		// Podcast13626_PlaylistManager.isLoading. Services and receivers are handled in onStart,
		// so the receiver that onStart registers handles a PLAYLIST_LOADED broadcast for a load
		// requested here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

        // -1 means no theme has been chosen yet; ActionBarHelper.getActionBarStyle supplies one.
        if (themeId == -1) {
            themeId = ActionBarHelper.getActionBarStyle(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupActionBar(actionBar, false, moduleChecker.hasModule(this, "gallery"));
            ActionBarHelper.applyStyle(this, actionBar, themeId);
        }

        // Get the list view
        ListView list = getListView();

        registerForContextMenu(list);

        albumArtView = (ImageView) findViewById(R.id.album_art);
        if (albumArtView != null) {
            ImageUtils.setBitmapFromResource(albumArtView, getResources(), R.drawable.podcast_big_663d3f5a);
        }

        View v = findViewById(R.id.cc_grayer);
        if (v != null) {
            v.setBackgroundColor(0x7F333333);
        }

        // A recreation with a track info request in flight, or with the dialog showing, counts as
        // pending; this changes the max age sent with the load below.
        boolean trackInfoPending = false;
        if (savedInstanceState != null) {
            showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            trackInfoItem = savedInstanceState.getParcelable("GettingTrackInfo");
            trackInfoPending = trackInfoItem != null || showingTrackInfo;
            trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            statusText = savedInstanceState.getString("StatusText");
            if (statusText != null) {
                showStatus(statusText);
            }
            startProgressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }

        initialLoad = savedInstanceState == null;

        // When Podcast13626_PlaylistManager.isLoading(this) is false, the playlist is set up here.
        // Expandable playlists are loaded asynchronously through the manager service and bound
        // when PLAYLIST_LOADED arrives. Others are built synchronously from the resource arrays
        // and bound right away.
        boolean playlistLoading = Podcast13626_PlaylistManager.isLoading(this);

        if (!playlistLoading) {
            playlistExpandable = Playlist.isExpandable(this, R.array.podcast_playlist_473043_405395_13626_track_types, R.array.podcast_playlist_473043_405395_13626_filenames);
            if (playlistExpandable) {
                needRefreshAction = true;
                // The max age is 86,400,000 ms on a plain start and 0 when track info is showing
                // or pending. For example, rotating while the track info dialog is open gives
                // showingTrackInfo true, so the load is sent with 0.
                loadPlaylist(!showingTrackInfo && !trackInfoPending ? MAX_AGE_MILLISECS : 0);
            } else {
                playlist = new PlaylistBuilder(this)
                        .setFolder("Podcast13626/podcast_playlist_473043_405395_13626")
                        .addItems(this, R.array.podcast_playlist_473043_405395_13626_filenames, R.array.podcast_playlist_473043_405395_13626_titles, R.array.podcast_playlist_473043_405395_13626_descriptions, R.array.podcast_playlist_473043_405395_13626_track_types)
                        .setLoadMode(LoadMode.MANUAL)
                        .setPlayOrder(getPlayOrder())
                        .setRepeatMode(RepeatMode.OFF)
                        .setActivityClass("com.mivorio.dev405395.app473043.Podcast13626_Episode")
                        .build();
                bindListAdapter(list);
            }
        } else {
            // A load is already running, so no new request is sent. On a fresh start the
            // expandability is still worked out, so the refresh item appears for expandable
            // playlists. The loaded playlist is picked up later from the PLAYLIST_LOADED
            // broadcast.
            if (savedInstanceState == null) {
                playlistExpandable = Playlist.isExpandable(this, R.array.podcast_playlist_473043_405395_13626_track_types, R.array.podcast_playlist_473043_405395_13626_filenames);
                if (playlistExpandable) {
                    needRefreshAction = true;
                }
            }
            // The spinner is shown while Podcast13626_PlaylistManager.isExpanding(this) holds.
            if (Podcast13626_PlaylistManager.isExpanding(this)) {
                showProgress();
            }
        }

        // The hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ActivityHooks.showBanner(this, (LinearLayout) findViewById(R.id.main_layout));

        AnalyticsHelper.start(this);


        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (d != null) {
            lastRotation = d.getRotation();
        }
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int position = info.position;
        int absolutePosition = listOffset + position;
        if (playlist != null && playlist.isValidIndex(absolutePosition)) {
            AudioItem item = playlist.getItem(absolutePosition);
            if (item != null) {
                menu.setHeaderTitle(item.getTitle());
            } else {
                menu.setHeaderTitle(R.string.invalid_track);
            }
            if (audioCacheService != null) {
                // Remote tracks that are neither external nor kept by the cache get the download
                // and stream entries. All other tracks fall to the else branch, with play, pause,
                // stop, rewind and delete.
                if (item != null &&
                        item.isRemote() &&
                        !item.isExternal() &&
                        !audioCacheService.isKept(item.getUrl())) {
                    // playlistTrack is true when this row is the current track of the playlist the
                    // service holds.
                    boolean playlistTrack = (audioService != null &&
                            playlist.hasSameSource(audioService.getPlaylist()) &&
                            playlist.isCurrentIndex(absolutePosition));

                    if (downloadMenuEnabled) {
                        String fromUri = item.getUrl();
                        boolean shouldDisplay = true;
                        if (audioCacheService != null) {
                            DownloadState downloadState = audioCacheService.getState(fromUri);
                            // The download entries are hidden while the track is queued,
                            // downloading, downloaded or playing. "Download and play" is also
                            // hidden while it streams.
                            shouldDisplay = downloadState != DownloadState.QUEUED &&
                                    downloadState != DownloadState.DOWNLOADING &&
                                    downloadState != DownloadState.DOWNLOADED &&
                                    downloadState != DownloadState.PLAYING;
                        }
                        if (shouldDisplay) {
                            if (audioCacheService.getState(item.getUrl()) != DownloadState.STREAMING) {
                                menu.add(ID_CONTEXT_MENU_DOWNLOAD_AND_PLAY, info.position, 0, R.string.download_and_play);
                            }
                            menu.add(ID_CONTEXT_MENU_DOWNLOAD, info.position, 0, R.string.download);
                        }
                    }
                    String fromUri = item.getUrl();
                    boolean downloading = false;
                    if (audioCacheService != null) {
                        downloading = audioCacheService.getState(fromUri) == DownloadState.DOWNLOADING;
                    }
                    // Cancel appears only while the state is DOWNLOADING.
                    if (downloading) {
                        menu.add(ID_CONTEXT_MENU_CANCEL_DOWNLOAD, info.position, 0, R.string.cancel_download);
                    }

                    boolean shouldDisplay = true;
                    fromUri = item.getUrl();
                    if (audioCacheService != null) {
                        DownloadState downloadState = audioCacheService.getState(fromUri);
                        // Stream is offered unless the track is already streaming, downloading,
                        // downloaded or playing.
                        shouldDisplay = downloadState != DownloadState.STREAMING &&
                                downloadState != DownloadState.DOWNLOADING &&
                                downloadState != DownloadState.DOWNLOADED &&
                                downloadState != DownloadState.PLAYING;
                    }
                    if (shouldDisplay) {
                        menu.add(ID_CONTEXT_MENU_STREAM, info.position, 0, R.string.stream_song);
                    }
                    // Pause, stop and rewind for this track appear only when it is the service's
                    // current track from this playlist. Rewind then needs audioService.getPosition() above
                    // 0. For other tracks it needs audioCacheService.getPosition above 0.
                    if (playlistTrack && audioService.isPlaying()) {
                        menu.add(ID_CONTEXT_MENU_PAUSE, info.position, 0, R.string.pause_playback);
                    }
                    if (playlistTrack) {
                        if (audioService.isPlaying() || audioService.isPaused()) {
                            menu.add(ID_CONTEXT_MENU_STOP, info.position, 0, R.string.stop_playback);
                            if (audioService.getPosition() > 0) {
                                menu.add(ID_CONTEXT_MENU_REWIND, info.position, 0, R.string.rewind);
                            }
                        } else if (audioCacheService.getPosition(item.getUrl()) > 0) {
                            menu.add(ID_CONTEXT_MENU_REWIND, info.position, 0, R.string.rewind);
                        }
                    } else if (audioCacheService.getPosition(item.getUrl()) > 0) {
                        menu.add(ID_CONTEXT_MENU_REWIND, info.position, 0, R.string.rewind);
                    }
                } else {
                    // Here the playlist's playback state decides. Play is shown unless this is the
                    // service's current track and the state is Playing. Pause is shown for Playing
                    // or Preparing, and Stop for any state except Stopped. Rewind is shown when
                    // the matching position is above 0.
                    boolean playlistTrack = audioService != null &&
                            playlist.hasSameSource(audioService.getPlaylist()) &&
                            playlist.isCurrentIndex(absolutePosition);
                    PlayState state = playlist.getPlaybackState();
                    if (!playlistTrack || state != PlayState.Playing) {
                        menu.add(ID_CONTEXT_MENU_PLAY, info.position, 0, R.string.play_track);
                    }
                    if (playlistTrack) {
                        if (state == PlayState.Playing || state == PlayState.Preparing) {
                            menu.add(ID_CONTEXT_MENU_PAUSE, info.position, 0, R.string.pause_playback);
                        }
                        if (state != PlayState.Stopped) {
                            menu.add(ID_CONTEXT_MENU_STOP, info.position, 0, R.string.stop_playback);
                        }
                        if (audioService.getPosition() > 0) {
                            menu.add(ID_CONTEXT_MENU_REWIND, info.position, 0, R.string.rewind);
                        }
                    } else if (audioCacheService.getPosition(item.getUrl()) > 0) {
                        menu.add(ID_CONTEXT_MENU_REWIND, info.position, 0, R.string.rewind);
                    }
                    // Delete is offered only when audioCacheService.isKept(item.getUrl()) holds.
                    if (item != null && audioCacheService.isKept(item.getUrl())) {
                        menu.add(ID_CONTEXT_MENU_DELETE, info.position, 0, R.string.delete_file);
                    }
                }
            }
            // Share ends every menu while shareEnabled holds, whether or not the cache service is
            // bound.
            if (shareEnabled) {
                menu.add(ID_CONTEXT_MENU_SHARE, info.position, 0, R.string.share);
            }
        }
    }

    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch(id) {
		case DIALOG_ABOUT:
			dialog = DialogFactory.createAboutDialog(this);
			break;
		case DIALOG_TRACK_INFO:
			trackInfoView = LayoutInflater.from(this).inflate(R.layout.track_info, null);
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.track_info)
			.setView(trackInfoView)
			.setPositiveButton(android.R.string.ok, new DialogOkListener(this))
			.setOnCancelListener(new DialogCancelListener(this))
			.create()
			;
			break;
		case DIALOG_GETTING_TRACK_INFO:
			ProgressDialog gettingInfoDialog = new ProgressDialog(this);
			dialog = gettingInfoDialog;
			gettingInfoDialog.setMessage(getString(R.string.getting_track_info));
			gettingInfoDialog.setIndeterminate(true);
			gettingInfoDialog.setOnCancelListener(new ProgressCancelListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {			
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.playlist_menu, menu);

        // With shareProviderEnabled, the share item gets a ShareActionProvider with the history
        // file "share_history.xml" and an intent built now, so the subject reflects the state when
        // the menu was created. Otherwise the share item is removed.
        if (shareProviderEnabled) {
            MenuItem item = menu.findItem(R.id.share);
            if (item != null) {
                ShareActionProvider shareActionProvider =
                        (ShareActionProvider) item.getActionProvider();
                if (shareActionProvider != null) {
                    shareActionProvider.setShareHistoryFileName("share_history.xml");

                    Intent shareIntent = createShareIntent();
                    shareActionProvider.setShareIntent(shareIntent);
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }

        ActionBarHelper.inflateMenu(inflater, menu, true);

        // The refresh item stays only for expandable playlists, and a spinner requested before the
        // menu existed is shown now.
        if (needRefreshAction) {
            refreshMenuItem = menu.findItem(R.id.refresh);
            if (startProgressWhenReady) {
                showProgress();
            }
        } else {
            refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	protected void onDestroy() {
        ActivityHooks.onDestroy(this);
        super.onDestroy();
        if (trackInfoLoader != null) {
            trackInfoLoader.cancel(true);
            trackInfoLoader = null;
        }
        trackInfoItem = null;
        this.audioService = null;

        if (albumArtView != null) {
            albumArtView.setImageDrawable(null);
            albumArtView.setBackgroundDrawable(null);
            albumArtView = null;
        }
    }

    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
        int absolutePosition = listOffset + position;

        // The episode screen receives the absolute playlist index. The playlist is handed to
        // Podcast13626_PlaylistManager.setPlaylist before the launch, which ActivityHooks.start runs through
        // ContextIntentRunnable.
        if (absolutePosition >= 0) {
            Intent intent = new Intent(this, Podcast13626_Episode.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("TRACK_INDEX", absolutePosition);
            Podcast13626_PlaylistManager.setPlaylist(playlist);
            ActivityHooks.start(this, new ContextIntentRunnable(this, intent));
        }

        super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

        switch (item.getItemId()) {
            case R.id.btnStop:
                handled = true;
                if (audioService != null) {
                    startService(new Intent(AudioService.ACTION_STOP, null, this, audioService.getClass()));
                }
                break;

            case R.id.settings:
                handled = true;
                startActivity(new Intent(this, PodcastPreferences.class));
                break;

            case R.id.player:
                handled = true;
                Intent intent = new Intent(this, Podcast13626_Episode.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The episode screen opens only when the service plays this playlist and a current
                // index is set; otherwise a not_playing toast appears. onPrepareOptionsMenu uses
                // the same test for the item's visibility.
                if (playlist != null &&
                        audioService != null) {
                    boolean listPlaying = playlist.hasSameSource(audioService.getPlaylist());
                    int startTrackIndex = playlist.getCurrentIndex();
                    if (listPlaying && startTrackIndex != -1) {
                        intent.putExtra("TRACK_INDEX", startTrackIndex);
                        Podcast13626_PlaylistManager.setPlaylist(playlist);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, R.string.not_playing, Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    Toast.makeText(this, R.string.not_playing, Toast.LENGTH_LONG)
                            .show();
                }
                break;

            case R.id.repeat_off:
                // Repeat items count as handled only when a playlist exists. Otherwise they fall
                // through to ActionBarHelper.handleMenuItem and the superclass.
                if (playlist != null) {
                    handled = true;
                    setRepeatMode(RepeatMode.OFF, null);
                }
                break;

            case R.id.repeat_one:
                if (playlist != null) {
                    handled = true;
                    setRepeatMode(RepeatMode.ONE_TRACK, null);
                }
                break;

            case R.id.repeat_all:
                if (playlist != null) {
                    handled = true;
                    setRepeatMode(RepeatMode.ALL_TRACKS, null);
                }
                break;

            case R.id.repeat_shuffle:
                break;

            case R.id.refresh:
                handled = true;
                // savePosition runs first because the list is rebound when the expanded playlist
                // arrives, and bindListAdapter restores the saved scroll then.
                savePosition();
                expandPlaylist();
                break;

            case R.id.repeat_sequential:
                break;

            case R.id.share:
                handled = true;
                Intent shareIntent = createShareIntent();
                startActivity(shareIntent);
                break;
        }

        // Items not handled above go to ActionBarHelper.handleMenuItem first and then to the superclass.
        handled = handled || ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);

        return handled;
    }
	
	@Override
    protected void onPause() {
        ActivityHooks.onPause(this);
        super.onPause();

        savePosition();
        retainingInstance = false;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		if (id == DIALOG_TRACK_INFO) {
			// Nothing is filled unless showingTrackInfo is set and the view exists.
			if (showingTrackInfo && trackInfoView != null) {
				TextView tv = (TextView) trackInfoView.findViewById(R.id.info_title);
				if (tv != null) {
					// An empty title shows title_unknown instead of a blank heading.
					if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
						tv.setText(trackInfoTitle);
					} else {
						tv.setText(getString(R.string.title_unknown));
					}
				}

				View row = trackInfoView.findViewById(R.id.info_artist_line);
				View dividerRow = trackInfoView.findViewById(R.id.divider_artist_line);
				tv = (TextView) trackInfoView.findViewById(R.id.info_artist);
				if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
					if (row != null) {
						row.setVisibility(View.VISIBLE);
					}
					if (dividerRow != null) {
						dividerRow.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoArtist);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (row != null) {
						row.setVisibility(View.GONE);
					}
					if (dividerRow != null) {
						dividerRow.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}

				row = trackInfoView.findViewById(R.id.info_album_line);
				dividerRow = trackInfoView.findViewById(R.id.divider_album_line);
				tv = (TextView) trackInfoView.findViewById(R.id.info_album);
				if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
					if (row != null) {
						row.setVisibility(View.VISIBLE);
					}
					if (dividerRow != null) {
						dividerRow.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoAlbum);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (row != null) {
						row.setVisibility(View.GONE);
					}
					if (dividerRow != null) {
						dividerRow.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}

				row = trackInfoView.findViewById(R.id.info_year_line);
				dividerRow = trackInfoView.findViewById(R.id.divider_year_line);
				tv = (TextView) trackInfoView.findViewById(R.id.info_year);
				if (trackInfoYear != null && trackInfoYear.length() > 0) {
					if (row != null) {
						row.setVisibility(View.VISIBLE);
					}
					if (dividerRow != null) {
						dividerRow.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoYear);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (row != null) {
						row.setVisibility(View.GONE);
					}
					if (dividerRow != null) {
						dividerRow.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}

				row = trackInfoView.findViewById(R.id.info_shoutcast_line);
				dividerRow = trackInfoView.findViewById(R.id.divider_shoutcast_line);
				tv = (TextView) trackInfoView.findViewById(R.id.info_shoutcast);
				if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
					if (row != null) {
						row.setVisibility(View.VISIBLE);
					}
					if (dividerRow != null) {
						dividerRow.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoShoutcast);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (row != null) {
						row.setVisibility(View.GONE);
					}
					if (dividerRow != null) {
						dividerRow.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}

				row = trackInfoView.findViewById(R.id.info_description_line);
				dividerRow = trackInfoView.findViewById(R.id.divider_description_line);
				tv = (TextView) trackInfoView.findViewById(R.id.info_description);
				if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
					if (row != null) {
						row.setVisibility(View.VISIBLE);
					}
					if (dividerRow != null) {
						dividerRow.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(trackInfoDescription);
						tv.setVisibility(View.VISIBLE);
						
						ScrollView scroll = (ScrollView) trackInfoView.findViewById(R.id.track_info_scroll);
	    		    	if (scroll != null) {
	    		    		// The scroll restore is posted to the scroll view, so it runs after
	    		    		// the new text has been laid out. It applies only when a description
	    		    		// is shown.
	    		    		scroll.post(new RestoreScrollRunnable(this, scroll));
	    		    	}
					}
				} else {
					if (row != null) {
						row.setVisibility(View.GONE);
					}
					if (dividerRow != null) {
						dividerRow.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}

			}
		} else if (id == DIALOG_GETTING_TRACK_INFO) {
			AudioItem item = trackInfoItem;
			if (item != null) {
				// The loader is chosen from the item. When item.getSourceType().isStream() holds,
				// RemoteTrackInfoTask gets item.getUrl(). Otherwise item.isAsset() selects the asset
				// loader and anything else goes to FileTrackInfoTask. Each loader is kept in
				// trackInfoLoader so onDestroy can cancel it.
				if (item.getSourceType()
						.isStream()) {
                    trackInfoItem = item;
                    RemoteTrackInfoCallback callback = new RemoteTrackInfoCallback(this, item);
                    RemoteTrackInfoTask task = new RemoteTrackInfoTask(callback);
                    trackInfoLoader = task;
                    task.execute(item.getUrl());
                } else {
					trackInfoItem = item;
					boolean asset = item.isAsset();
					TrackInfoCallback callback = new TrackInfoCallback(this, item);
					if (asset) {
						AssetMediaMetadataTask task = new AssetMediaMetadataTask(callback);
	    		    	trackInfoLoader = task;
						try {
							String fromUri = item.getUrl();
	                		String folder = playlist.getFolder();
	                		// Asset paths are relative to the playlist folder when it is
	                		// non-empty, giving "<folder>/<item.getUrl()>".
	                		if (folder != null && !"".equals(folder)) {
	                			fromUri = folder + "/" + fromUri;
	                		}
							task.execute(getAssets().openFd(fromUri));
						} catch (IOException e) {
							e.printStackTrace();
							trackInfoLoader = null;
							trackInfoItem = null;
							if (handler != null) {
								handler.post(new IoErrorRunnable(this, item));
							}
						}
					} else {
						FileTrackInfoTask task = new FileTrackInfoTask(callback);
						trackInfoLoader = task;
						task.execute(item.getUrl());
					}
				}
			} else {
				// With no item to load, NullItemRunnable is posted to the handler instead of
				// starting a loader.
				if (handler != null) {
					handler.post(new NullItemRunnable(this));
				}
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem playerItem = menu.findItem(R.id.player);
		if (playerItem != null) {
			if (playlist != null &&
				audioService != null) {
				boolean listPlaying = playlist.hasSameSource(audioService.getPlaylist());
				int startTrackIndex = playlist.getCurrentIndex();
				playerItem.setVisible(listPlaying &&
						startTrackIndex != -1);
			} else {
				playerItem.setVisible(false);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
    @Override
	protected void onRestart() {
		super.onRestart();
		if (playlistExpandable) {
	    	ActivityHooks.prepare();
	    	PlaylistStatus status = Podcast13626_PlaylistManager.getStatus(this);
	    	if (status == PlaylistStatus.EXPANDED) {
	    		expandPlaylist();
	    	} else if (status == PlaylistStatus.SAVED) {
	    		loadPlaylist(MAX_AGE_MILLISECS);
	    	}
	    }
    }

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
	    super.onRestoreInstanceState(savedInstanceState);
	
	    // Restore state members from saved instance
	    listState = savedInstanceState.getParcelable(LIST_STATE);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }
        ActivityHooks.onResume(this);

	}

	@Override
    public Object onRetainNonConfigurationInstance() {
        retainingInstance = true;
        return super.onRetainNonConfigurationInstance();
    }
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);

		// Save UI state changes to the savedInstanceState.
	    // This bundle will be passed to onCreate or onRestoreInstanceState if the process is killed and restarted by the run time.
		listState = getListView().onSaveInstanceState();
	    savedInstanceState.putParcelable(LIST_STATE, listState);
        if (trackInfoItem != null) {
            savedInstanceState.putParcelable("GettingTrackInfo", trackInfoItem);
        }
		savedInstanceState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		// The scroll is captured only while the dialog shows; otherwise no scroll value is written
		// and onCreate reads the default 0.
		if (showingTrackInfo && trackInfoView != null) {
			View v = trackInfoView.findViewById(R.id.track_info_scroll);
			if (v != null) {
				trackInfoScrollY = v.getScrollY();
				savedInstanceState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		savedInstanceState.putString("TrackInfoTitle", trackInfoTitle);
		savedInstanceState.putString("TrackInfoAlbum", trackInfoAlbum);
		savedInstanceState.putString("TrackInfoArtist", trackInfoArtist);
		savedInstanceState.putString("TrackInfoYear", trackInfoYear);
		savedInstanceState.putString("TrackInfoShoutcast", trackInfoShoutcast);
		savedInstanceState.putString("TrackInfoDescription", trackInfoDescription);
		savedInstanceState.putBoolean("StartProgressWhenActionReady", startProgressWhenReady);
		savedInstanceState.putBoolean("NeedRefreshAction", needRefreshAction);
		savedInstanceState.putBoolean("PlaylistIsExpandable", playlistExpandable);

        savedInstanceState.putString("StatusText", statusText);
    }

	@Override
	protected void onStart() {
		super.onStart();
	    
		ActivityHooks.onStart(this);

        ActionBarHelper.updateStyle(getSupportActionBar(), themeId);

        streamMode = PodcastPreferences.getPlayMode(this);

	    startAudioService();
	    
    	// Binds the cache service once; cacheServiceBinding blocks a second bind until onStop
    	// resets the flags.
    	if (!cacheServiceBound && !cacheServiceBinding) {
    		cacheServiceBinding = true;
			Intent startIntent = new Intent("com.mivorio.dev405395.app473043.AudioCache.action.START", null, this, AudioCacheService.class);
			bindService(startIntent, cacheConnection, Context.BIND_AUTO_CREATE);
    	}
    	
    	// Cache broadcasts: the seven actions that AudioCacheServiceReceiver dispatches on.
    	if (audioCacheReceiver == null) {
    		IntentFilter filter = new IntentFilter("com.mivorio.dev405395.app473043.AudioCache.broadcast.DOWNLOADED");
    		filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.STATUS_CHANGE");
    		filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.ALREADY_IN_CACHE");
    		filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.DELETED");
    		filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.LOADED");
    		filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.CANCELLED");
    		filter.addAction("com.mivorio.dev405395.app473043.AudioCache.broadcast.ERROR");
    		filter.addCategory(Intent.CATEGORY_DEFAULT);
        	audioCacheReceiver = new AudioCacheServiceReceiver(this);
            if (audioCacheReceiver != null) {
            	registerReceiver(audioCacheReceiver, filter);
            }
    	}
    	
    	// Audio service broadcasts. AudioServiceReceiver ignores them all unless the service plays
    	// this playlist.
    	if (audioServiceReceiver == null) {
    		IntentFilter filter = new IntentFilter("com.mivorio.dev405395.app473043.broadcast.STATE_CHANGED");
    		filter.addAction("com.mivorio.dev405395.app473043.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.mivorio.dev405395.app473043.broadcast.POSITION_CHANGED");
    		filter.addAction("com.mivorio.dev405395.app473043.broadcast.TRACK_CHANGED");
    		filter.addAction("com.mivorio.dev405395.app473043.broadcast.ERROR");
    		filter.addCategory(Intent.CATEGORY_DEFAULT);
        	audioServiceReceiver = new AudioServiceReceiver(this);
            if (audioServiceReceiver != null) {
            	registerReceiver(audioServiceReceiver, filter);
            }
    	}

        if (ringtoneReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev405395.app473043.SetRingtoneService.RINGTONE_SET");
            filter.addAction("com.mivorio.dev405395.app473043.SetRingtoneService.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            ringtoneReceiver = new SetRingtoneReceiver(this);
            if (ringtoneReceiver != null) {
                registerReceiver(ringtoneReceiver, filter);
            }
        }

        // Playlist manager broadcasts. This receiver is registered even when the playlist is not
        // expandable.
        if (playlistReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_LOADED");
            filter.addAction("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            filter.addAction("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_SAVED");
            filter.addAction("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            filter.addAction("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            playlistReceiver = new PlaylistManagerReceiver(this);
            if (playlistReceiver != null) {
                registerReceiver(playlistReceiver, filter);
            }
        }
	}

	@Override
    protected void onStop() {
		super.onStop();

        // Saved on stop only for expandable playlists, and only when
        // Podcast13626_PlaylistManager.isBusy(this) is false.
        if (playlistExpandable &&
                !Podcast13626_PlaylistManager.isBusy(this)) {
            savePlaylist();
        }

		if (cacheLoadTask != null) {
            cacheLoadTask.cancel(true);
            cacheLoadTask = null;
        }
        if (serviceBound)
        {
            unbindService(audioConnection);
            serviceBound = false;
            serviceBinding = false;
        }

        // The adapter's cache map is cleared before the cache service is unbound, so the adapter
        // no longer holds the service reference.
        PlaylistAdapter audioCacheAdapter = (PlaylistAdapter) getListAdapter();
        if (audioCacheAdapter != null) {
            audioCacheAdapter.setCacheMap(null);
        }
        
    	if (cacheServiceBound)
        {
            unbindService(cacheConnection);
            cacheServiceBound = false;
            cacheServiceBinding = false;
        }
    	if (audioCacheReceiver != null) {
    		unregisterReceiver(audioCacheReceiver);
    		audioCacheReceiver = null;
    	}
    	if (audioServiceReceiver != null) {
    		unregisterReceiver(audioServiceReceiver);
    		audioServiceReceiver = null;
    	}
        if (ringtoneReceiver != null) {
            unregisterReceiver(ringtoneReceiver);
            ringtoneReceiver = null;
        }
        if (playlistReceiver != null) {
            unregisterReceiver(playlistReceiver);
            playlistReceiver = null;
        }

        // The views are dropped so that showStatus and later position updates look them up again
        // after a restart.
        statusView = null;
        seekBar = null;

        // Removes the spinner and any deferred spinner request; the receivers are unregistered, so
        // an expansion that finishes while stopped is not received.
        hideProgress();

        ActivityHooks.onStop(this);
	}

	@Override
    protected void onUserLeaveHint() {
    }



    /**
     * Drops the finished or cancelled track info request.
     */
    static void clearTrackInfo(Podcast13626 activity) {
        activity.trackInfoLoader = null;
        activity.trackInfoItem = null;
    }

    /**
     * Removes the IoErrorRunnable or NullItemRunnable still waiting to run, before the track info
     * dialog is opened or given up.
     */
    static void prepareTrackInfo(Podcast13626 activity) {
        activity.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets the position counter text. It looks up soundboard_counter once and caches it in
     * counterView, and does nothing if the layout has no such view.
     */
    static void setPositionLabel(Podcast13626 activity, String text) {
        if (activity.counterView == null) {
            activity.counterView = (TextView) activity.findViewById(R.id.soundboard_counter);
        }
        if (activity.counterView != null) {
            activity.counterView.setText(text);
        }
    }

    /**
     * Downloaded episodes are kept only while the preference is to download them before playing.
     */
    static boolean isKeepCached(Podcast13626 activity, String url) {
        return activity.streamMode == PlayMode.DOWNLOAD;
    }

    /**
     * Dispatches cache service broadcasts to the activity it was built with. It holds a direct
     * reference to that activity, and onStop unregisters it.
     */
    public static class AudioCacheServiceReceiver extends BroadcastReceiver {
        private final Podcast13626 activity;

        public AudioCacheServiceReceiver(Podcast13626 activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Podcast13626 activity = this.activity;

            String action = intent.getAction();
            // A status change only redraws the list, so the rows reflect the new download states.
            if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.STATUS_CHANGE".equals(action)) {
                BaseAdapter listAdapter = (BaseAdapter) activity.getListAdapter();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            } else if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.DOWNLOADED".equals(action) ||
                    "com.mivorio.dev405395.app473043.AudioCache.broadcast.ALREADY_IN_CACHE".equals(action)) {
                // The download is matched to the playlist by URL. Autoplay starts only when the
                // URL is in the current playlist and AUTOPLAY is true. For example, fromUri found
                // at index 4 with AUTOPLAY true sends PLAY with TRACK_INDEX 4.
                String fromUri = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
                if (fromUri != null &&
                        fromUri.length() > 0) {
                    int position = -1;
                    if (activity.playlist != null) {
                        position = activity.playlist.indexOfUrl(fromUri);
                    }
                    if (position != -1 &&
                            intent.getBooleanExtra("com.mivorio.dev405395.app473043.extra.AUTOPLAY", false)) {
                        if (activity.audioService != null) {
                            activity.audioService.setPlaylist(activity.playlist);
                            activity.audioService.setPlayerType(mPlayerType);
                            activity.audioService.setAutoAdvance(true);
                        }
                        Intent startIntent = new Intent("com.mivorio.dev405395.app473043.audio.action.PLAY", null, activity, AudioService.class);
                        startIntent.putExtra("com.mivorio.dev405395.app473043.extra.TRACK_INDEX", position);
                        startIntent.putExtra("com.mivorio.dev405395.app473043.extra.PLAYER_TYPE", mPlayerType);
                        activity.startService(startIntent);
                        // Makes sure the activity binds to the service that the PLAY intent just
                        // started; startAudioService does nothing when already bound or binding.
                        activity.startAudioService();
                    }
                }
            } else if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.DELETED".equals(action)) {
                String fromUri = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FROM_URI");
                if (fromUri != null &&
                        fromUri.length() > 0) {
                    if (activity.playlist != null &&
                            activity.playlist.indexOfUrl(fromUri) != -1) {
                        Toast.makeText(activity, R.string.file_successfully_deleted, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } else if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.LOADED".equals(action)) {
                String cacheFileName = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.FILENAME");
                // LOADED is handled only for this screen's cache file; other file names are
                // ignored. It starts a CacheLoadTask, which onStop cancels, and redraws the list.
                if (cacheFileName != null &&
                        cacheFileName.equals("Podcast13626_cache.dat")) {
                    activity.cacheLoadTask = new CacheLoadTask(activity);
                    if (activity.cacheLoadTask != null) {
                        activity.cacheLoadTask.execute();
                    }

                    BaseAdapter listAdapter = (BaseAdapter) activity.getListAdapter();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            } else if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.CANCELLED".equals(action)) {
                // Nothing to do
            } else if ("com.mivorio.dev405395.app473043.AudioCache.broadcast.ERROR".equals(action)) {
                String errorMessage = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.ERROR_MESSAGE");
                if (errorMessage != null &&
                        errorMessage.length() > 0) {
                    // Errors show the service's message as a toast; a null or empty message shows
                    // nothing.
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Applies audio service broadcasts, but only while isPlayingPlaylist holds, so playback of
     * another playlist does not touch this list.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        private final Podcast13626 activity;

        public AudioServiceReceiver(Podcast13626 activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Podcast13626 activity = this.activity;

            String action = intent.getAction();
            if (activity.isPlayingPlaylist()) {
                if ("com.mivorio.dev405395.app473043.broadcast.STATE_CHANGED".equals(action)) {
                    BaseAdapter listAdapter = (BaseAdapter) activity.getListAdapter();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } else if ("com.mivorio.dev405395.app473043.broadcast.POSITION_CHANGED".equals(action)) {
                    TextView counter;
                    // Position updates need seekBar; when it is null, the counter is not updated
                    // either. The position is read with a default of 0 and shown through
                    // FormatUtils.formatMillis.
                    if (activity.seekBar != null) {
                        int seekPosition = intent.getIntExtra("com.mivorio.dev405395.app473043.extra.SEEK_POSITION", 0);
                        activity.seekBar.setProgress(seekPosition);
                        counter = activity.counterView;
                        if (counter == null) {
                            activity.counterView = (TextView) activity.findViewById(R.id.soundboard_counter);
                            counter = activity.counterView;
                        }
                        if (counter != null) {
                            counter.setText(FormatUtils.formatMillis(seekPosition));
                        }
                    }
                } else if ("com.mivorio.dev405395.app473043.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {

                } else if ("com.mivorio.dev405395.app473043.broadcast.TRACK_CHANGED".equals(action)) {

                } else if ("com.mivorio.dev405395.app473043.broadcast.ERROR".equals(action)) {
                    String errorMessage = intent.getStringExtra("com.mivorio.dev405395.app473043.extra.ERROR_MESSAGE");
                    if (errorMessage != null) {
                        // Errors replace the status text. NOW_PLAYING_TEXT_CHANGED and
                        // TRACK_CHANGED have no effect here.
                        activity.showStatus(errorMessage);
                    }
                }
            }
        }
    }

    /**
     * Installs the playlists that the manager service produces and hands them to the audio
     * service.
     */
    public static class PlaylistManagerReceiver extends BroadcastReceiver {
        private final Podcast13626 activity;

        public PlaylistManagerReceiver(Podcast13626 activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Podcast13626 activity = this.activity;

            String action = intent.getAction();
            if ("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
                // listPlaying is computed before the playlist field is replaced, so it compares
                // the service's playlist with the old one. A service with no playlist also counts
                // as playing it.
                boolean listPlaying = activity.audioService != null &&
                        (activity.audioService.getPlaylist() == null ||
                        activity.audioService.getPlaylist().hasSameSource(activity.playlist));

                RepeatMode repeatMode = RepeatMode.OFF;
                PlayOrder playOrder = activity.getPlayOrder();
                // The new playlist is read from Podcast13626_PlaylistManager.getPlaylist, not from
                // the intent; a null value leaves everything unchanged.
                Playlist newPlaylist = Podcast13626_PlaylistManager.getPlaylist();
                if (newPlaylist != null) {
                    activity.playlist = newPlaylist;

                    // Each loaded playlist starts with repeat OFF and the order from getPlayOrder.
                    activity.playlist.setRepeatMode(repeatMode);
                    activity.playlist.setPlayOrder(playOrder);

                    // updateServicePlaylist runs before bindListAdapter, so the current index and
                    // playback state copied from the service are already set when the list binds
                    // and checks for autoplay.
                    activity.updateServicePlaylist(activity.playlist);

                    activity.bindListAdapter(activity.getListView());
                    // The loaded playlist is saved again right away through savePlaylist, which
                    // hands it to the manager first.
                    activity.savePlaylist();

                    // When the service was playing the old version of this playlist, or had none,
                    // it is given the new object; updateServicePlaylist may already have done so.
                    if (listPlaying) {
                        activity.audioService.setPlaylist(activity.playlist);
                        activity.audioService.setPlayerType(mPlayerType);
                    }

                    // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the player
                    // item follows the new playlist.
                    activity.invalidateOptionsMenu();
                }
            } else if ("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
                // If the playlist has not been loaded, expand it from its template
                activity.expandPlaylist();
            } else if ("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
                // Same steps for an expanded playlist, but without a save here, since the EXPAND
                // request asked the manager to save after expanding. The spinner is hidden even
                // when no playlist was returned.
                boolean listPlaying = activity.audioService != null &&
                        (activity.audioService.getPlaylist() == null ||
                                activity.audioService.getPlaylist().hasSameSource(activity.playlist));

                RepeatMode repeatMode = RepeatMode.OFF;
                PlayOrder playOrder = activity.getPlayOrder();
                Playlist newPlaylist = Podcast13626_PlaylistManager.getPlaylist();
                if (newPlaylist != null) {
                    activity.playlist = newPlaylist;

                    activity.playlist.setRepeatMode(repeatMode);
                    activity.playlist.setPlayOrder(playOrder);

                    activity.updateServicePlaylist(activity.playlist);

                    activity.bindListAdapter(activity.getListView());

                    if (listPlaying) {
                        activity.audioService.setPlaylist(activity.playlist);
                        activity.audioService.setPlayerType(mPlayerType);
                    }

                    activity.invalidateOptionsMenu();
                }
                activity.hideProgress();
            } else if ("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
                // Nothing to do
            } else if ("com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.ERROR".equals(action)) {
                String statusName = intent.getStringExtra("com.mivorio.dev405395.app473043.PlaylistManager.extra.STATUS");
                PlaylistStatus status = null;
                if (statusName != null) {
                    try {
                        // Unknown status names fall into the catch and are ignored. Only
                        // ERROR_EXPANDING has an effect, hiding the spinner.
                        status = PlaylistStatus.valueOf(statusName);
                    } catch (IllegalArgumentException e) {
                        status = null;
                    }
                }
                if (status != null) {
                    switch (status) {
                        case ERROR_EXPANDING:
                            activity.hideProgress();
                            break;
                    }

                }
            }
        }
    }

    /**
     * Receives the results of the SetRingtoneService requests that setRingtone sends. Both the
     * success action and the error action are accepted without further action.
     */
    public static class SetRingtoneReceiver extends BroadcastReceiver {
        private final Podcast13626 activity;

        public SetRingtoneReceiver(Podcast13626 activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.mivorio.dev405395.app473043.SetRingtoneService.RINGTONE_SET".equals(action)) {
                // Nothing to do
            } else if ("com.mivorio.dev405395.app473043.SetRingtoneService.ERROR".equals(action)) {
            }
        }
    }

}
