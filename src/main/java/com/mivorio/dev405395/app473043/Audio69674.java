/*
 * Shows a playlist built from four string arrays and an asset folder, and drives AudioService
 * through start intents for play, pause and stop. Between onStart and onStop it binds AudioService
 * and AudioCacheService and listens to their broadcasts. The receivers redraw the list and
 * controls, blink the position while paused, and launch a RefreshAudioCacheTask after each state
 * change. Track info uses two dialogs: id 3 shows progress while a task chosen by the track's
 * source fills the info fields, and id 2 displays them. Those fields survive recreation through
 * the saved bundle.
 */
package com.mivorio.dev405395.app473043;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.IOException;

/**
 * The audio list: plays the tracks of its playlist through AudioService, shows the position of the
 * playing track, and keeps the tracks' cache states in step through AudioCacheService.
 */
public class Audio69674 extends SherlockListActivity {

	/**
	 * Compared with the FILENAME extra of BROADCAST_LOADED, so only this list's cache load is
	 * acted on.
	 */
	static final String CACHE_FILENAME = "Audio69674_cache.dat";
	/**
	 * Set as the playlist's folder. Asset tracks are opened below it as folder/url when their info
	 * is read.
	 */
	static final String PLAYLIST_FOLDER = "Audio69674/audio_playlist_473043_405395_69674";

	/**
	 * The player type this list hands to AudioService; the podcast screens use 2.
	 */
	static final int PLAYER_TYPE = 1;

	/**
	 * Tracks of this list keep no downloaded copies: the list offers no download.
	 */
	static final boolean DOWNLOAD_ENABLED = false;

	private static final int DIALOG_ABOUT = 0;
	static final int DIALOG_TRACK_INFO = 2;
	static final int DIALOG_GETTING_TRACK_INFO = 3;
	private static final int ID_CONTEXT_MENU_TRACK_INFO = 6;

	private static ModuleChecker moduleChecker = new ModuleChecker();

	/**
	 * Null until the service connection supplies it, so most uses check for null first.
	 */
	AudioService audioService;
	/**
	 * Copied from audioService by onServiceBound. isPlayerReady reads it without a null check, so
	 * that method must only run after binding.
	 */
	AudioService player;
	/**
	 * Cleared in onStop right after unbinding, so a second onStop does not unbind again.
	 */
	boolean serviceBound;
	AudioCacheService cacheService;
	boolean cacheServiceBound;
	Playlist playlist;
	/**
	 * True only on a fresh start. startAudio clears it, so the first track is auto-played at most
	 * once.
	 */
	boolean autoStart;

	SeekBar seekBar;
	/**
	 * Posted on the seek bar by refreshViews and removed in onStop.
	 */
	Runnable progressUpdater = new ProgressUpdateRunnable(this);
	View blinkView;
	boolean blinkVisible;
	/**
	 * Started by updatePausedState, and stopped by updateControls for any state but paused and by
	 * onStop.
	 */
	private final CounterTimer blinkTimer = new CounterTimer(new BlinkRunnable(this));
	private TextView positionView;

	/**
	 * Cancelled in onDestroy. releaseInfoTask clears it together with infoItem.
	 */
	AsyncTask<?, ?, ?> infoTask;
	AudioItem infoItem;
	String infoTitle;
	String infoArtist;
	String infoAlbum;
	/**
	 * infoYear and infoStreamDetails are saved under the keys InfoArtwork and InfoLyrics, and
	 * onCreate reads them back under the same keys.
	 */
	String infoYear;
	String infoStreamDetails;
	String infoUrl;
	/**
	 * Saved in the bundle so a recreated activity knows the info dialog was up.
	 */
	boolean infoDialogShowing;
	/**
	 * The info dialog's scroll offset, read in onSaveInstanceState and handed back through
	 * ScrollRunnable in onPrepareDialog.
	 */
	int scrollPosition;
	/**
	 * Inflated when dialog 2 is first created. It stays null before that, which updateInfoDialog
	 * checks.
	 */
	private View infoView;

	private int themeId;
	private final Handler handler = new Handler();
	private final AudioServiceConnection serviceConnection = new AudioServiceConnection(this);
	private final AudioCacheConnection cacheConnection = new AudioCacheConnection(this);
	private final BroadcastReceiver audioReceiver = new AudioServiceReceiver();
	private final BroadcastReceiver cacheReceiver = new AudioCacheReceiver();
	/**
	 * At most one refresh runs at a time: a new one cancels the old, and onStop cancels it too.
	 */
	private RefreshAudioCacheTask cacheTask;



	/**
	 * Every player-type use goes through this method, which returns 1.
	 */
	static int getPlayerType() {
		return PLAYER_TYPE;
	}

	/**
	 * Called when the cache binding appears or drops; the instance handles it in
	 * onServiceConnected and handleCacheServiceDisconnected, so there is nothing left to do here.
	 */
	static void onCacheServiceChanged() {
	}

	/**
	 * Called by the progress updater when the controls hold no seek bar; then there is nothing
	 * to update.
	 */
	static void handleMissingSeekBar() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);

		themeId = ActionBarHelper.getActionBarStyle(this);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupActionBar(actionBar, false, moduleChecker.hasModule(this, "gallery"));
			ActionBarHelper.applyStyle(this, actionBar, themeId);
		}

		if (savedInstanceState != null) {
			// Restores the info state so a dialog open before recreation shows the same values.
			infoItem = savedInstanceState.getParcelable("InfoItem");
			infoDialogShowing = savedInstanceState.getBoolean("InfoDialogShowing");
			infoTitle = savedInstanceState.getString("InfoTitle");
			infoArtist = savedInstanceState.getString("InfoArtist");
			infoAlbum = savedInstanceState.getString("InfoAlbum");
			infoYear = savedInstanceState.getString("InfoArtwork");
			infoStreamDetails = savedInstanceState.getString("InfoLyrics");
			infoUrl = savedInstanceState.getString("InfoUrl");
			scrollPosition = savedInstanceState.getInt("ScrollPosition", 0);
		}
		// Only a fresh start plays the first track once the service is bound.
		autoStart = savedInstanceState == null;

		// Rebuilt on every create from the four arrays, passed together, and tagged with this
		// class name.
		playlist = new PlaylistBuilder(this)
				.setFolder(PLAYLIST_FOLDER)
				.addItems(this, R.array.audio_playlist_473043_405395_69674_filenames, R.array.audio_playlist_473043_405395_69674_titles, R.array.audio_playlist_473043_405395_69674_descriptions, R.array.audio_playlist_473043_405395_69674_track_types)
				.setActivityClass(Audio69674.class.getName())
				.build();
		// cacheService is still null during onCreate, because binding starts in onStart. The
		// adapter therefore shows no cache states until the load broadcast calls setCacheMap.
		setListAdapter(new PlaylistAdapter(this, playlist, cacheService));
		registerForContextMenu(getListView());

		// The layout may have no seek bar, so every use checks for null.
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		}
		blinkView = findViewById(R.id.time_current);

		// While this screen is in front, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		AnalyticsHelper.start(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityHooks.onStart(this);
		ActionBarHelper.updateStyle(getSupportActionBar(), themeId);

		final IntentFilter audioFilter = new IntentFilter(AudioService.BROADCAST_STATE_CHANGED);
		audioFilter.addAction(AudioService.BROADCAST_TRACK_CHANGED);
		audioFilter.addAction(AudioService.BROADCAST_ERROR);
		audioFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// Receivers are registered here and unregistered in onStop, so broadcasts reach only a
		// started screen.
		registerReceiver(audioReceiver, audioFilter);

		final IntentFilter cacheFilter = new IntentFilter(AudioCacheService.BROADCAST_LOADED);
		cacheFilter.addAction(AudioCacheService.BROADCAST_STATUS_CHANGE);
		cacheFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(cacheReceiver, cacheFilter);

		final Intent audioIntent = new Intent(AudioService.ACTION_START, null, this, AudioService.class);
		audioIntent.putExtra(AudioService.EXTRA_PLAYER_TYPE, getPlayerType());
		// BIND_AUTO_CREATE creates the service if needed. The player type goes along as an extra
		// on the bind intent.
		bindService(audioIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		bindService(new Intent(AudioCacheService.ACTION_START, null, this, AudioCacheService.class),
				cacheConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityHooks.onResume(this);
	}

	@Override
	protected void onPause() {
		ActivityHooks.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Order of teardown: first stop the progress and blink callbacks and cancel the cache
		// refresh, then stop hearing broadcasts, and only then unbind. This way no callback
		// reaches a service that is going away.
		if (seekBar != null) {
			seekBar.removeCallbacks(progressUpdater);
		}
		blinkTimer.stop();
		if (cacheTask != null) {
			cacheTask.cancel(true);
			cacheTask = null;
		}
		unregisterReceiver(audioReceiver);
		unregisterReceiver(cacheReceiver);
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		if (cacheServiceBound) {
			unbindService(cacheConnection);
			cacheServiceBound = false;
		}
		ActivityHooks.onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancels a running info task and drops the queued handler posts, so none of them reaches
		// a destroyed activity.
		if (infoTask != null) {
			infoTask.cancel(true);
		}
		releaseInfoTask();
		removeInfoCallbacks();
		ActivityHooks.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		ActivityHooks.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// The live scroll offset is read only while the info dialog shows; otherwise the last
		// stored value is saved.
		if (infoDialogShowing && infoView != null) {
			final ScrollView scroll = (ScrollView) infoView.findViewById(R.id.scrollview);
			if (scroll != null) {
				scrollPosition = scroll.getScrollY();
			}
		}
		outState.putParcelable("InfoItem", infoItem);
		outState.putBoolean("InfoDialogShowing", infoDialogShowing);
		outState.putString("InfoTitle", infoTitle);
		outState.putString("InfoArtist", infoArtist);
		outState.putString("InfoAlbum", infoAlbum);
		outState.putString("InfoArtwork", infoYear);
		outState.putString("InfoLyrics", infoStreamDetails);
		outState.putString("InfoUrl", infoUrl);
		outState.putInt("ScrollPosition", scrollPosition);
	}

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		playTrack(position);
	}

	/**
	 * Called by the play, pause and stop buttons of the controls (android:onClick).
	 */
	public void onControlClick(final View view) {
		final int id = view.getId();
		if (id == R.id.play) {
			// With no current track, shown by a negative index, play starts from track 0.
			playTrack(playlist.getCurrentIndex() < 0 ? 0 : playlist.getCurrentIndex());
		} else if (id == R.id.pause) {
			// Pause and stop are sent as start intents, so they work even before binding finishes.
			startService(new Intent(AudioService.ACTION_PAUSE, null, this, AudioService.class));
		} else if (id == R.id.stop) {
			startService(new Intent(AudioService.ACTION_STOP, null, this, AudioService.class));
		}
	}

	/**
	 * Hands this list to the service and asks it to play the track at index.
	 */
	private void playTrack(final int index) {
		// Before binding, only the intent goes out, carrying the track index and player type as
		// extras.
		if (audioService != null) {
			audioService.setPlaylist(playlist);
			audioService.setPlayerType(getPlayerType());
			audioService.setAutoAdvance(true);
		}
		final Intent intent = new Intent(AudioService.ACTION_PLAY, null, this, AudioService.class);
		intent.putExtra(AudioService.EXTRA_TRACK_INDEX, index);
		intent.putExtra(AudioService.EXTRA_PLAYER_TYPE, getPlayerType());
		startService(intent);
	}

	void onServiceBound() {
		player = audioService;
	}

	/**
	 * Plays the first track unless the service already plays this list.
	 */
	void startAudio() {
		autoStart = false;
		// A service already playing this list is left alone. One paused, stopped or playing
		// another list restarts this list from track 0.
		if (!(audioService.isPlaying() && playlist.hasSameSource(audioService.getPlaylist()))) {
			playTrack(0);
		}
	}

	/**
	 * True when the player holds a prepared track of this list, so a seek applies to it.
	 */
	boolean isPlayerReady() {
		return player.isReady() && playlist.hasSameSource(player.getPlaylist());
	}

	boolean isDownloadAllowed(final String id) {
		return DOWNLOAD_ENABLED;
	}

	/**
	 * Sets the buttons, the duration, the title and the blinking to the service's state; a service
	 * that plays another list counts as stopped.
	 */
	void updateControls() {
		// A service playing another list shows stopped controls, duration 0 and an empty title.
		final boolean ours = audioService != null && playlist.hasSameSource(audioService.getPlaylist());
		final PlayState state = ours ? audioService.getPlaybackState() : PlayState.Stopped;
		final boolean active = state == PlayState.Playing || state == PlayState.Preparing;
		findViewById(R.id.play).setVisibility(active ? View.GONE : View.VISIBLE);
		findViewById(R.id.pause).setVisibility(active ? View.VISIBLE : View.GONE);

		final int duration = ours ? audioService.getDuration() : 0;
		if (seekBar != null) {
			// Durations of 0 or less show as 0.
			seekBar.setMax(duration > 0 ? duration : 0);
		}
		((TextView) findViewById(R.id.time_total)).setText(FormatUtils.formatMillis(duration > 0 ? duration : 0));
		final AudioItem item = ours ? audioService.getCurrentItem() : null;
		((TextView) findViewById(R.id.track_title)).setText(item != null ? item.getTitle() : "");

		// Any state but paused stops the blink and makes the position view visible again, since a
		// blink may have left it hidden.
		if (state != PlayState.Paused) {
			blinkTimer.stop();
			blinkVisible = false;
			if (blinkView != null) {
				blinkView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows the paused controls at the paused position, which blinks.
	 */
	void updatePausedState() {
		updateControls();
		final int position = audioService.getPosition();
		if (seekBar != null) {
			seekBar.setProgress(position);
		}
		// A negative position shows as 0:00.
		setPositionText(FormatUtils.formatMillis(position > 0 ? position : 0));
		blinkTimer.start();
	}

	void refreshViews() {
		((PlaylistAdapter) getListAdapter()).notifyDataSetChanged();
		updateControls();
		// Removing before posting keeps a single updater chain running, however many broadcasts
		// arrive.
		if (seekBar != null && audioService != null && audioService.isPlaying()) {
			seekBar.removeCallbacks(progressUpdater);
			seekBar.post(progressUpdater);
		}
	}

	void handleCacheServiceDisconnected() {
		// Clearing both the service and the adapter's map keeps stale cache states from being
		// drawn.
		cacheService = null;
		final PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
		adapter.setCacheMap(null);
		adapter.notifyDataSetChanged();
	}

	void setPositionText(final String text) {
		// Looked up lazily and cached. It is the same time_current view that blinks.
		if (positionView == null) {
			positionView = (TextView) findViewById(R.id.time_current);
		}
		if (positionView != null) {
			positionView.setText(text);
		}
	}

	/**
	 * Brings the cache states of the tracks in line with the player, in the background.
	 */
	private void refreshCache() {
		// Only the newest refresh counts, so the older task is cancelled with interruption.
		if (cacheTask != null) {
			cacheTask.cancel(true);
		}
		cacheTask = new RefreshAudioCacheTask();
		cacheTask.activity = this;
		cacheTask.execute();
	}

	void releaseInfoTask() {
		infoTask = null;
		infoItem = null;
	}

	/**
	 * Drops the info runnables still waiting on the handler.
	 */
	void removeInfoCallbacks() {
		// A null token removes every post on this handler, including queued error toasts and info
		// runnables.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Writes the info values into the rows of dialog 2, hiding the rows that have none.
	 */
	void updateInfoDialog() {
		if (infoView != null) {
			showInfoRow(R.id.title_line, R.id.title_text, infoTitle);
			showInfoRow(R.id.artist_line, R.id.artist_text, infoArtist);
			showInfoRow(R.id.album_line, R.id.album_text, infoAlbum);
			showInfoRow(R.id.year_line, R.id.year_text, infoYear);
			showInfoRow(R.id.shoutcast_line, R.id.shoutcast_text, infoStreamDetails);
			showInfoRow(R.id.description_line, R.id.description_text, infoUrl);
		}
	}

	private void showInfoRow(final int lineId, final int textId, final String value) {
		// Null and empty values both hide the row.
		final boolean shown = value != null && value.length() > 0;
		infoView.findViewById(lineId).setVisibility(shown ? View.VISIBLE : View.GONE);
		((TextView) infoView.findViewById(textId)).setText(shown ? value : "");
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The pressed row's position indexes the playlist, and the header title is set only when
		// an item is found.
		final AudioItem item = playlist.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		if (item != null) {
			menu.setHeaderTitle(item.getTitle());
		}
		menu.add(0, ID_CONTEXT_MENU_TRACK_INFO, 0, R.string.audio_track_info);
	}

	@Override
	public boolean onContextItemSelected(final android.view.MenuItem item) {
		// The context menu offers only track info, so any other id goes to the superclass.
		if (item.getItemId() == ID_CONTEXT_MENU_TRACK_INFO) {
			// Read by onPrepareDialog, which starts the info task for it.
			infoItem = playlist.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
			showDialog(DIALOG_GETTING_TRACK_INFO);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
		case DIALOG_ABOUT:
			return DialogFactory.createAboutDialog(this);
		case DIALOG_TRACK_INFO:
			// Kept in infoView. showDialog reuses the created dialog, so later shows pass only
			// through onPrepareDialog.
			infoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
			return new AlertDialog.Builder(this)
					.setTitle(R.string.audio_track_info)
					.setView(infoView)
					.setPositiveButton(android.R.string.ok, new DialogClickListener(this))
					.setOnCancelListener(new AudioInfoCancelListener(this))
					.create();
		case DIALOG_GETTING_TRACK_INFO:
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.audio_getting_track_info));
			progressDialog.setIndeterminate(true);
			// Cancelling the progress dialog is handled by TaskCancelListener with this activity.
			progressDialog.setOnCancelListener(new TaskCancelListener(this));
			return progressDialog;
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == DIALOG_TRACK_INFO) {
			updateInfoDialog();
			final ScrollView scroll = (ScrollView) infoView.findViewById(R.id.scrollview);
			scroll.post(new ScrollRunnable(this, scroll));
		} else if (id == DIALOG_GETTING_TRACK_INFO) {
			final AudioItem item = infoItem;
			// A missing item posts an error toast. So does a non-asset track while the network is
			// down; asset tracks need no network.
			if (item == null || (!item.isAsset() && !NetworkUtil.isNetworkAvailable())) {
				handler.post(new ErrorToastRunnable(this));
			} else if (item.getSourceType().isStream()) {
				// A live stream is probed for its details.
				final RemoteTrackInfoTask task = new RemoteTrackInfoTask(new AudioTrackListener(this, item));
				infoTask = task;
				task.execute(item.getUrl());
			} else if (item.isAsset()) {
				// Asset tracks are read from the playlist folder.
				final AssetMediaMetadataTask task = new AssetMediaMetadataTask(new AudioMetadataCallback(this, item));
				infoTask = task;
				try {
					// openFd throws an IOException for a missing or compressed asset. Then the
					// task slot is released and TrackInfoRunnable is posted for the item instead.
					task.execute(getAssets().openFd(playlist.getFolder() + "/" + item.getUrl()));
				} catch (IOException e) {
					releaseInfoTask();
					handler.post(new TrackInfoRunnable(this, item));
				}
			} else {
				// Files are read at their address.
				final FileTrackInfoTask task = new FileTrackInfoTask(new AudioMetadataCallback(this, item));
				infoTask = task;
				task.execute(item.getUrl());
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The screen's own menu is inflated first, then the shared menu with the about item.
		getSupportMenuInflater().inflate(R.menu.audio_list_options_menu, menu);
		ActionBarHelper.inflateMenu(getSupportMenuInflater(), menu, false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Follows AudioService: progress while playing, the blinking position while paused, the start
	 * position once stopped; the cache states follow every change.
	 */
	private final class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (AudioService.BROADCAST_STATE_CHANGED.equals(action)) {
				final PlayState state = PlayState.valueOf(intent.getStringExtra(AudioService.EXTRA_STATE));
				// The paused view needs the service for the position; without the service the
				// general refresh runs.
				if (state == PlayState.Paused && audioService != null) {
					updatePausedState();
				} else {
					refreshViews();
				}
				// Stopped also resets the seek bar and the position text to the start.
				if (state == PlayState.Stopped && seekBar != null) {
					seekBar.setProgress(0);
					setPositionText("0:00");
				}
				// Every state change, of any kind, starts a new cache refresh.
				refreshCache();
			} else if (AudioService.BROADCAST_TRACK_CHANGED.equals(action)) {
				refreshViews();
			} else if (AudioService.BROADCAST_ERROR.equals(action)) {
				Toast.makeText(Audio69674.this, intent.getStringExtra(AudioService.EXTRA_ERROR_MESSAGE), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Once this list's cache file is loaded, the adapter shows the cache states and they are
	 * brought in line with the player; each state change redraws the list.
	 */
	private final class AudioCacheReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
			if (AudioCacheService.BROADCAST_LOADED.equals(intent.getAction())) {
				// Loads of other lists' cache files are ignored, and so are loads that arrive
				// before the cache service is bound.
				if (CACHE_FILENAME.equals(intent.getStringExtra(AudioCacheService.FILENAME)) && cacheService != null) {
					adapter.setCacheMap(cacheService);
					adapter.notifyDataSetChanged();
					refreshCache();
				}
			} else {
				// Any other action, such as a status change, only redraws the rows.
				adapter.notifyDataSetChanged();
			}
		}
	}
}
