/*
 * Plays one track at a time from the playlist an activity hands over, driven by PLAY, PAUSE, STOP,
 * NEXT and PREVIOUS intents and by calls from bound activities and callbacks. playIndex picks the
 * track. It then resolves a .pls or .m3u address, searches the device for a placeholder, or goes
 * straight to preparePlayer. preparePlayer opens a kept cache file, an asset, a local file or the
 * stream and prepares it asynchronously, and onPrepared starts it. Failures reach playbackFailed,
 * which hands streams to PlaybackRetryCallback. Every state change passes through setState, which
 * updates the cache entry, the playlist, the STATE_CHANGED broadcast and the notification.
 */
package com.mivorio.dev405395.app473043;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;

/**
 * Plays the tracks of the playlist an activity hands over through the binder, one MediaPlayer at
 * a time. The PLAY intent carries only an index into that playlist; the service writes the current
 * index and playback state back into it and reports changes by broadcast.
 */
public class AudioService extends Service implements AudioFocusCallback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public static final String ACTION_START = "com.mivorio.dev405395.app473043.audio.action.START";
	/**
	 * In: TRACK_INDEX (the playlist's current index when absent), PLAYER_TYPE, SEEK_TO (optional).
	 */
	public static final String ACTION_PLAY = "com.mivorio.dev405395.app473043.audio.action.PLAY";
	public static final String ACTION_PAUSE = "com.mivorio.dev405395.app473043.audio.action.PAUSE";
	public static final String ACTION_STOP = "com.mivorio.dev405395.app473043.audio.action.STOP";
	public static final String ACTION_NEXT = "com.mivorio.dev405395.app473043.audio.action.NEXT";
	public static final String ACTION_PREVIOUS = "com.mivorio.dev405395.app473043.audio.action.PREVIOUS";

	/**
	 * Out: STATE (a PlayState name), PLAYER_TYPE, CURRENT_ITEM.
	 */
	public static final String BROADCAST_STATE_CHANGED = "com.mivorio.dev405395.app473043.broadcast.STATE_CHANGED";
	/**
	 * Out: FILE (the playlist url of the track), SEEK_POSITION (ms). Every second while playing.
	 */
	public static final String BROADCAST_POSITION_CHANGED = "com.mivorio.dev405395.app473043.broadcast.POSITION_CHANGED";
	/**
	 * Out: TRACK_INDEX.
	 */
	public static final String BROADCAST_TRACK_CHANGED = "com.mivorio.dev405395.app473043.broadcast.TRACK_CHANGED";
	/**
	 * Out: ERROR_MESSAGE.
	 */
	public static final String BROADCAST_ERROR = "com.mivorio.dev405395.app473043.broadcast.ERROR";

	public static final String EXTRA_TRACK_INDEX = "com.mivorio.dev405395.app473043.extra.TRACK_INDEX";
	public static final String EXTRA_PLAYER_TYPE = "com.mivorio.dev405395.app473043.extra.PLAYER_TYPE";
	public static final String EXTRA_SEEK_TO = "com.mivorio.dev405395.app473043.extra.SEEK_TO";
	public static final String EXTRA_STATE = "com.mivorio.dev405395.app473043.extra.STATE";
	public static final String EXTRA_CURRENT_ITEM = "com.mivorio.dev405395.app473043.extra.CURRENT_ITEM";
	public static final String EXTRA_FILE = "com.mivorio.dev405395.app473043.extra.FILE";
	public static final String EXTRA_SEEK_POSITION = "com.mivorio.dev405395.app473043.extra.SEEK_POSITION";
	public static final String EXTRA_ERROR_MESSAGE = "com.mivorio.dev405395.app473043.extra.ERROR_MESSAGE";

	/**
	 * Waits and limits of the retry of a failing stream and of the play after a resolve, by
	 * whether a network is connected. The callbacks raise the waits to 10 s and cap the back-offs
	 * at one minute.
	 */
	static final long RETRY_DELAY_CONNECTED = 10000L;
	static final long RETRY_DELAY_DISCONNECTED = 30000L;
	static final long RETRY_BACKOFF_CONNECTED = 20000L;
	static final long RETRY_BACKOFF_DISCONNECTED = 60000L;
	static final long RESOLVE_DELAY_CONNECTED = 0L;
	static final long RESOLVE_DELAY_DISCONNECTED = 5000L;
	static final int MAX_RETRIES_CONNECTED = 3;
	static final int MAX_RETRIES_DISCONNECTED = 1;

	/**
	 * The same id is used for notify and cancel, so one notification is updated in place and
	 * removed on stop.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "playback";
	private static final long POSITION_PERIOD = 1000L;

	/**
	 * The track being played; its url may differ from the playlist's after a resolve or retry,
	 * its id does not.
	 */
	AudioItem currentItem = AudioItem.getEmpty();
	/**
	 * Reset to 0 whenever playIndex starts a new track.
	 */
	int retryCount;
	/**
	 * Replaced in playIndex with the new track's id each time a different track starts.
	 */
	PlayRequest lastRequest;

	private Playlist playlist;
	private PlayState state = PlayState.Stopped;
	/**
	 * Null between releasePlayer and the next preparePlayer.
	 */
	private MediaPlayer player;
	/**
	 * True only from onPrepared until the next releasePlayer; every call that needs a prepared
	 * player checks it.
	 */
	private boolean prepared;
	/**
	 * Set in preparePlayer: true for a kept file, an asset or a local file, false for a stream.
	 * playbackFailed uses it to choose between a retry and an error.
	 */
	private boolean localPlayback;
	/**
	 * In ms; applied by onPrepared before the track starts.
	 */
	private int startPosition;
	private int playerType;
	/**
	 * False by default, so a finished track stops playback until an activity turns advancing on.
	 */
	private boolean autoAdvance;
	private boolean cacheEnabled = true;
	/**
	 * Marks a pause caused by focus loss, so onFocusGained resumes that pause but not one made by
	 * the user.
	 */
	private boolean pausedByFocus;
	/**
	 * A resolve of the stream address or a search of the track is running.
	 */
	private boolean resolving;
	/**
	 * Set by scheduleRetry and cleared by finishRetryCheck; finishRetry gives up when it is false.
	 */
	private boolean retryScheduled;
	/**
	 * -1 means no play is waiting. Together with pendingSeek it holds a PLAY that arrived before
	 * setPlaylist.
	 */
	private int pendingIndex = -1;
	private int pendingSeek = -1;

	private Handler handler;
	private AudioFocusHelper focusHelper;
	private AudioCacheService cacheService;
	private ServiceConnection cacheConnection;

	/**
	 * Reposts itself every second only while the state is Playing. Once the state leaves Playing,
	 * the next run ends the chain without a further post.
	 */
	private final Runnable positionTicker = new Runnable() {
		@Override
		public void run() {
			if (state == PlayState.Playing) {
				broadcastPosition(getPosition());
				handler.postDelayed(this, POSITION_PERIOD);
			}
		}
	};

	/**
	 * The item id of the last play request.
	 */
	static final class PlayRequest {
		private final String target;

		PlayRequest(final String target) {
			this.target = target;
		}

		final String getTarget() {
			return target;
		}
	}

	// ************************************************************************************ //
	// Service methods

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		focusHelper = new AudioFocusHelper(this, this);
		// Asks the cache service for kept files of the tracks it plays.
		cacheConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(final ComponentName name, final IBinder service) {
				// Any other binder leaves cacheService null, and getKeptPath then falls back to
				// the url.
				if (service instanceof WeakBinder) {
					cacheService = (AudioCacheService) ((WeakBinder) service).getTarget();
				}
			}

			@Override
			public void onServiceDisconnected(final ComponentName name) {
				cacheService = null;
			}
		};
		// BIND_AUTO_CREATE creates the cache service if it is not running yet.
		bindService(new Intent(AudioCacheService.ACTION_START, null, this, AudioCacheService.class), cacheConnection, BIND_AUTO_CREATE);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// A new WeakBinder per bind; AudioConnection reaches this service through its getTarget.
		return new WeakBinder(this);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		final String action = (intent != null) ? intent.getAction() : null;
		// A null intent or one without an action does nothing.
		if (action == null) {
			return START_NOT_STICKY;
		}
		// The player type changes only when the intent carries it; otherwise the last one is kept.
		if (intent.hasExtra(EXTRA_PLAYER_TYPE)) {
			playerType = intent.getIntExtra(EXTRA_PLAYER_TYPE, playerType);
		}
		if (ACTION_PLAY.equals(action)) {
			// Without TRACK_INDEX the playlist's current index is replayed, which resumes or seeks
			// a paused track. Before any playlist the index is -1.
			final int index = intent.getIntExtra(EXTRA_TRACK_INDEX, (playlist != null) ? playlist.getCurrentIndex() : -1);
			playIndex(index, intent.getIntExtra(EXTRA_SEEK_TO, -1));
		} else if (ACTION_PAUSE.equals(action)) {
			pausePlayback();
		} else if (ACTION_STOP.equals(action)) {
			stopPlayback();
			// Bound screens keep the service.
			stopSelf();
		} else if (ACTION_NEXT.equals(action)) {
			// NEXT wraps from the last track to 0 whatever the repeat mode, because nextIndex is
			// called with completion false.
			playIndex(nextIndex(false), -1);
		} else if (ACTION_PREVIOUS.equals(action)) {
			playIndex(previousIndex(), -1);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Drops the position ticker and any scheduled play, retry or pause runnables, so none of
		// them runs after the player is released.
		handler.removeCallbacksAndMessages(null);
		releasePlayer();
		focusHelper.abandonFocus();
		cancelNotification();
		if (cacheConnection != null) {
			unbindService(cacheConnection);
			cacheConnection = null;
		}
		super.onDestroy();
	}

	// ************************************************************************************ //
	// Members the activities call

	public final Playlist getPlaylist() {
		return playlist;
	}

	/**
	 * Takes the activity's playlist. A play that arrived before it is run now.
	 */
	public final void setPlaylist(final Playlist newPlaylist) {
		// Passing the same instance again changes nothing here. A new playlist learns where the
		// active track is: if currentItem is not in it, the index is -1 and Stopped is written
		// into it.
		if (newPlaylist != playlist) {
			playlist = newPlaylist;
			if (playlist != null && state != PlayState.Stopped) {
				final int index = playlist.indexOf(currentItem);
				playlist.setCurrentIndex(index);
				playlist.setPlaybackState((index != -1) ? state : PlayState.Stopped);
			}
		}
		// The pending play runs even when the same playlist is passed again.
		if (playlist != null && pendingIndex != -1) {
			final int index = pendingIndex;
			pendingIndex = -1;
			playIndex(index, pendingSeek);
		}
	}

	/**
	 * The player type sent back in STATE_CHANGED.
	 */
	public final void setPlayerType(final int playerType) {
		this.playerType = playerType;
	}

	/**
	 * When true, a completed track is followed by the next one by the playlist's modes.
	 */
	public final void setAutoAdvance(final boolean autoAdvance) {
		this.autoAdvance = autoAdvance;
	}

	/**
	 * When true, a track whose file the cache service keeps plays from that file, and the cache
	 * entry of the current track follows the player's state.
	 */
	public final void setCacheEnabled(final boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public final void setRepeatMode(final RepeatMode repeatMode) {
		if (playlist != null) {
			playlist.setRepeatMode(repeatMode);
		}
	}

	public final PlayOrder getPlayOrder() {
		return (playlist != null) ? playlist.getPlayOrder() : PlayOrder.SEQUENTIAL;
	}

	/**
	 * The title of the playlist being played, "" with none.
	 */
	public final String getFolderTitle() {
		return (playlist != null) ? playlist.getTitle() : "";
	}

	public final PlayState getPlaybackState() {
		return state;
	}

	public final boolean isPlaying() {
		return state == PlayState.Playing;
	}

	public final boolean isPaused() {
		return state == PlayState.Paused;
	}

	public final boolean isStopped() {
		return state == PlayState.Stopped;
	}

	/**
	 * Preparing, playing or paused.
	 */
	public final boolean isActive() {
		return state != PlayState.Stopped;
	}

	/**
	 * The player holds a prepared track.
	 */
	public final boolean isReady() {
		return prepared;
	}

	/**
	 * The track plays from a file on the device: a kept download, a local file or an asset.
	 */
	public final boolean isLocalPlayback() {
		return state != PlayState.Stopped && localPlayback;
	}

	/**
	 * The track is streamed from its url.
	 */
	public final boolean isStreamPlayback() {
		return state != PlayState.Stopped && !localPlayback;
	}

	/**
	 * Never null: the empty item when nothing was played.
	 */
	public final AudioItem getCurrentItem() {
		return currentItem;
	}

	/**
	 * The playlist's url of the current track, "" with none.
	 */
	public final String getCurrentUrl() {
		final AudioItem item = (playlist != null) ? playlist.getCurrentItem() : null;
		return (item != null) ? item.getUrl() : currentItem.getUrl();
	}

	/**
	 * -1 when there is none.
	 */
	public final int getCurrentTrackIndex() {
		return (playlist != null) ? playlist.getCurrentIndex() : -1;
	}

	/**
	 * In ms; -1 when the player is not ready.
	 */
	public final int getPosition() {
		return prepared ? player.getCurrentPosition() : -1;
	}

	/**
	 * In ms; -1 when unknown.
	 */
	public final int getDuration() {
		return prepared ? player.getDuration() : -1;
	}

	/**
	 * Seeks a prepared track; otherwise the track starts there.
	 */
	public final void seekTo(final int position) {
		if (prepared) {
			player.seekTo(position);
		} else {
			startPosition = position;
		}
		broadcastPosition(position);
	}

	// ************************************************************************************ //
	// Playback

	/**
	 * Starts the track at index, or resumes or seeks it when it is the current one.
	 */
	private void playIndex(final int index, final int seekTo) {
		if (playlist == null) {
			// The bind has not handed over the playlist yet.
			pendingIndex = index;
			pendingSeek = seekTo;
			return;
		}
		// When getItem returns null for the index, the request is dropped.
		final AudioItem item = playlist.getItem(index);
		if (item == null) {
			return;
		}
		// A repeated PLAY for the track being resolved is ignored, so a second resolve or search
		// task never starts for it.
		if (item.isSameAs(currentItem) && resolving) {
			// Its stream address is still being resolved.
			return;
		}
		// The current, prepared and active track is not reopened: it is only sought and, if
		// paused, resumed. A playing track with seekTo below 0 is left as it is.
		if (item.isSameAs(currentItem) && prepared && state != PlayState.Stopped) {
			if (seekTo >= 0) {
				player.seekTo(seekTo);
			}
			if (state == PlayState.Paused) {
				startPlayer();
			}
			return;
		}
		// Compared before setCurrentIndex; afterwards the two would always be equal.
		final boolean trackChanged = index != playlist.getCurrentIndex();
		playlist.setCurrentIndex(index);
		if (trackChanged) {
			broadcastTrackChanged(index);
		}
		currentItem = item;
		retryCount = 0;
		// Both 0 and -1 start the track from the beginning.
		startPosition = (seekTo > 0) ? seekTo : 0;
		lastRequest = new PlayRequest(item.getId());
		if (item.getSourceType().isStream() && isPlaylistUrl(item.getUrl())) {
			// A .pls or .m3u address names the stream; it is resolved before it plays.
			setState(PlayState.Preparing);
			resolving = true;
			new StreamResolveTask(new TrackLoadCallback(this)).execute(item.getUrl());
		} else if (item.isPlaceholder()) {
			// No url yet: the track is looked up on the device first.
			setState(PlayState.Preparing);
			resolving = true;
			new MediaSearchTask(getContentResolver(), new SearchResultCallback(this)).execute(item);
		} else {
			preparePlayer();
		}
	}

	private static boolean isPlaylistUrl(final String url) {
		final String path = url.toLowerCase().split("\\?")[0];
		return path.endsWith(".pls") || path.endsWith(".m3u");
	}

	/**
	 * Plays the item with this id: the current item (whose url may have been rewritten) or the
	 * playlist's.
	 */
	final void play(final String itemId) {
		if (itemId == null) {
			return;
		}
		// For the current id: a paused prepared track resumes, and an unprepared one is opened
		// from currentItem's url, which may have been rewritten. A track that is prepared and
		// playing is left alone.
		if (itemId.equals(currentItem.getId())) {
			if (prepared && state == PlayState.Paused) {
				startPlayer();
			} else if (!prepared) {
				preparePlayer();
			}
		} else if (playlist != null) {
			// Otherwise the first playlist item with this id is played from the start.
			for (int i = 0; i < playlist.getSize(); i++) {
				if (itemId.equals(playlist.getItem(i).getId())) {
					playIndex(i, -1);
					return;
				}
			}
		}
	}

	/**
	 * Pauses when the current item has this id.
	 */
	final void pause(final String itemId) {
		if (itemId != null && itemId.equals(currentItem.getId())) {
			pausePlayback();
		}
	}

	final void schedulePlay(final String itemId, final long delay) {
		// Unlike scheduleRetry, this does not mark a retry as scheduled.
		handler.postDelayed(new PlayRunnable(this, itemId), delay);
	}

	final void scheduleRetry(final String itemId, final long delay) {
		retryScheduled = true;
		handler.postDelayed(new PlayRunnable(this, itemId), delay);
	}

	final void finishResolve() {
		resolving = false;
	}

	/**
	 * Plays the url the search found; without one the track cannot be played.
	 */
	final void finishSearch() {
		resolving = false;
		// A state other than Preparing means a pause or stop came in during the search, so the
		// found url is not played.
		if (state != PlayState.Preparing) {
			return;
		}
		if (currentItem.isPlaceholder()) {
			broadcastError(getString(R.string.audio_error_play, currentItem.getTitle()));
			stopPlayback();
		} else {
			preparePlayer();
		}
	}

	final void finishRetryCheck() {
		retryScheduled = false;
	}

	/**
	 * Gives up when the retry check scheduled no further try.
	 */
	final void finishRetry() {
		if (!retryScheduled) {
			broadcastError(getString(R.string.audio_error_play, currentItem.getTitle()));
			stopPlayback();
		}
	}

	/**
	 * Drops the player so the next play opens the new url of the current item.
	 */
	final void handleRetryUrl() {
		releasePlayer();
	}

	/**
	 * Opens the current item's source and prepares it; onPrepared starts it.
	 */
	private void preparePlayer() {
		// Releasing first guarantees at most one MediaPlayer at a time.
		releasePlayer();
		setState(PlayState.Preparing);
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			final String url = currentItem.getUrl();
			final String keptPath = getKeptPath(url);
			// Set before the branches, and only the stream branch clears it. An exception in a
			// local branch therefore leaves it true, and playbackFailed reports an error instead
			// of retrying.
			localPlayback = true;
			if (keptPath != null) {
				player.setDataSource(keptPath);
			} else if (currentItem.isAsset()) {
				final String folder = (playlist != null) ? playlist.getFolder() : "";
				// Example: folder "music" and url "a.mp3" open "music/a.mp3"; an empty folder
				// opens "a.mp3" as it is.
				final AssetFileDescriptor asset = getAssets().openFd(folder.length() > 0 ? folder + "/" + url : url);
				player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
				asset.close();
			} else if (currentItem.isLocalFile()) {
				player.setDataSource(url.startsWith("file://") ? url.substring(7) : url);
			} else {
				localPlayback = false;
				player.setDataSource(url);
			}
			// Returns at once; onPrepared or onError follows on the player's callbacks.
			player.prepareAsync();
		} catch (IOException e) {
			playbackFailed();
		} catch (RuntimeException e) {
			playbackFailed();
		}
	}

	/**
	 * The path of the cache service's kept file for url, or null.
	 */
	private String getKeptPath(final String url) {
		// All five conditions must hold: caching on, cache service bound, url kept, non-empty path
		// and the file present. An entry whose file was deleted falls back to streaming.
		if (cacheEnabled && cacheService != null && cacheService.isKept(url)) {
			final String path = cacheService.getPath(url);
			if (path.length() > 0 && new File(path).exists()) {
				return path;
			}
		}
		return null;
	}

	/**
	 * A stream is retried; a file that cannot be played stops with an error.
	 */
	private void playbackFailed() {
		releasePlayer();
		// The retry gets the playlist's url rather than currentItem's, so it starts again from the
		// listed address even after a rewrite.
		if (!localPlayback && currentItem.isRemote()) {
			final AudioItem listed = (playlist != null) ? playlist.getCurrentItem() : null;
			new PlaybackRetryCallback(this).onRetry(null, (listed != null) ? listed.getUrl() : currentItem.getUrl());
		} else {
			broadcastError(getString(R.string.audio_error_play, currentItem.getTitle()));
			stopPlayback();
		}
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		prepared = true;
		if (startPosition > 0) {
			// The seek is made before start so playback begins at startPosition.
			mp.seekTo(startPosition);
		}
		if (state == PlayState.Preparing) {
			// Otherwise it was paused while preparing; PLAY starts it.
			startPlayer();
		}
	}

	private void startPlayer() {
		// Focus is requested on every start, and full volume undoes any earlier duck.
		focusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN);
		player.setVolume(1.0f, 1.0f);
		player.start();
		pausedByFocus = false;
		setState(PlayState.Playing);
		handler.removeCallbacks(positionTicker);
		handler.postDelayed(positionTicker, POSITION_PERIOD);
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		// With auto advance off, next is -1 and the track simply stops.
		final int next = autoAdvance ? nextIndex(true) : -1;
		if (next == -1) {
			stopPlayback();
		} else {
			final AudioItem item = playlist.getItem(next);
			// Clearing currentItem keeps playIndex from treating the repeat as the current
			// prepared track, which it would only resume; the track is reopened from the start
			// instead.
			if (item.isSameAs(currentItem)) {
				// The same track again.
				currentItem = AudioItem.getEmpty();
			}
			playIndex(next, -1);
		}
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		playbackFailed();
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	/**
	 * The index after the current one; completion also follows the playlist's repeat mode. -1 when
	 * playback ends.
	 */
	private int nextIndex(final boolean completion) {
		if (playlist == null || playlist.getSize() == 0) {
			return -1;
		}
		final int size = playlist.getSize();
		final int current = playlist.getCurrentIndex();
		final RepeatMode repeatMode = playlist.getRepeatMode();
		// Example with 3 tracks and current 2: completion with ALL_TRACKS gives 0, with another
		// mode -1, and NEXT gives 0. ONE_TRACK on completion gives 2. A current of -1 gives 0.
		if (completion && repeatMode == RepeatMode.ONE_TRACK && current != -1) {
			return current;
		}
		if (current + 1 < size) {
			return current + 1;
		}
		return (!completion || repeatMode == RepeatMode.ALL_TRACKS) ? 0 : -1;
	}

	private int previousIndex() {
		if (playlist == null || playlist.getSize() == 0) {
			return -1;
		}
		final int current = playlist.getCurrentIndex();
		// From index 0, or from no index, it wraps to the last track.
		return (current <= 0) ? playlist.getSize() - 1 : current - 1;
	}

	private void pausePlayback() {
		// Pausing while preparing only marks Paused, so onPrepared does not start the track;
		// player.pause is called only when the player is really playing.
		if (state == PlayState.Playing || state == PlayState.Preparing) {
			if (prepared && player.isPlaying()) {
				player.pause();
			}
			handler.removeCallbacks(positionTicker);
			setState(PlayState.Paused);
		}
	}

	private void stopPlayback() {
		handler.removeCallbacks(positionTicker);
		releasePlayer();
		focusHelper.abandonFocus();
		// The state becomes Stopped after the player is released and focus is abandoned, so
		// listeners of that broadcast find no active player.
		setState(PlayState.Stopped);
		cancelNotification();
		pausedByFocus = false;
	}

	private void releasePlayer() {
		// Cleared even when there is no player, so getPosition and getDuration return -1 at once.
		prepared = false;
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
	}

	@Override
	public final void onFocusGained() {
		// Volume is restored in any case to undo a duck; only a pause caused by focus loss is
		// resumed.
		if (player != null && prepared) {
			player.setVolume(1.0f, 1.0f);
			if (pausedByFocus && state == PlayState.Paused) {
				startPlayer();
			}
		}
	}

	/**
	 * A loss that allows ducking lowers the volume; any other loss pauses.
	 */
	@Override
	public final void onFocusLost(final boolean canDuck) {
		// Focus changes are ignored unless playing.
		if (state != PlayState.Playing) {
			return;
		}
		if (canDuck) {
			player.setVolume(0.1f, 0.1f);
		} else {
			pausedByFocus = true;
			// The pause is posted with the current id; pause() then acts only if that item is
			// still current when it runs.
			handler.post(new PauseRunnable(this, currentItem.getId()));
		}
	}

	// ************************************************************************************ //
	// State, broadcasts and notification

	private void setState(final PlayState newState) {
		state = newState;
		// While caching is on, the cache entry of the current track follows the player.
		final String url = getCurrentUrl();
		// Preparing is not mirrored into the cache entry. The entry is looked up by the playlist
		// url, and only urls that already have an entry are updated.
		if (cacheEnabled && cacheService != null && newState != PlayState.Preparing && cacheService.isCached(url)) {
			// Mapping: Playing becomes PLAYING from a local file or STREAMING from a stream,
			// Paused becomes PAUSED, and everything else becomes STOPPED.
			cacheService.setState(url, (newState == PlayState.Playing) ? (localPlayback ? DownloadState.PLAYING : DownloadState.STREAMING)
					: (newState == PlayState.Paused) ? DownloadState.PAUSED : DownloadState.STOPPED);
		}
		notifyStateChanged(newState);
		// Stopped is not shown; stopPlayback cancels the notification instead.
		if (newState != PlayState.Stopped) {
			updateNotification();
		}
	}

	/**
	 * Writes the state into the playlist and broadcasts it with the current item.
	 */
	final void notifyStateChanged(final PlayState playState) {
		// The playlist gets the state first, so a receiver that reads it sees the new value.
		if (playlist != null) {
			playlist.setPlaybackState(playState);
		}
		final Intent intent = new Intent(BROADCAST_STATE_CHANGED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_STATE, playState.name());
		intent.putExtra(EXTRA_PLAYER_TYPE, playerType);
		intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
		sendBroadcast(intent);
	}

	private void broadcastPosition(final int position) {
		final Intent intent = new Intent(BROADCAST_POSITION_CHANGED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_FILE, getCurrentUrl());
		intent.putExtra(EXTRA_SEEK_POSITION, position);
		sendBroadcast(intent);
	}

	private void broadcastTrackChanged(final int index) {
		final Intent intent = new Intent(BROADCAST_TRACK_CHANGED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_TRACK_INDEX, index);
		sendBroadcast(intent);
	}

	private void broadcastError(final String message) {
		final Intent intent = new Intent(BROADCAST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_ERROR_MESSAGE, message);
		sendBroadcast(intent);
	}

	/**
	 * Shows the current title; a touch opens the playlist's track screen at the current index.
	 */
	final void updateNotification() {
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Before Honeycomb no notification is shown.
		if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		final Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.audio_channel_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_stat_audio)
				.setContentTitle(currentItem.getTitle())
				.setContentText(getFolderTitle())
				.setOngoing(state != PlayState.Paused);
		if (playlist != null && playlist.getActivityClass().length() > 0) {
			final Intent intent = new Intent();
			intent.setClassName(this, playlist.getActivityClass());
			// The key is the bare "TRACK_INDEX", not EXTRA_TRACK_INDEX, so the opened activity
			// must read that name.
			intent.putExtra("TRACK_INDEX", playlist.getCurrentIndex());
			// FLAG_UPDATE_CURRENT replaces the extras of the existing pending intent, so a touch
			// always opens the latest index.
			builder.setContentIntent(PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFICATION_ID, builder.getNotification());
	}

	private void cancelNotification() {
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(NOTIFICATION_ID);
		}
	}
}
