/*
 * Tests the episode screen's controls, status line, download progress and menus against the
 * services it binds. setUp puts a two-episode playlist into the static
 * Podcast13626_PlaylistManager and gives the second episode's URL a 60000 ms fake media entry; the
 * HTTP server is stopped after each test. The test moves service starts along by hand: nextStart
 * pulls the next start of one service type, skipping START binds, and the test passes it to
 * onStartCommand and runs the looper. Download tests block in await until enough matching
 * broadcasts are recorded, because the downloader works on its own thread.
 */
package com.mivorio.dev405395.app473043;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/**
 * The episode screen as the podcast list opens it: the list's playlist in
 * Podcast13626_PlaylistManager and an intent with TRACK_INDEX. The screen binds the real
 * AudioService and AudioCacheService; the services' starts are handed to them here, and downloads
 * come from a local server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeTest {
	private Application app;
	private TestHttpServer server;
	private AudioService audio;
	private AudioCacheService cache;
	private FileDownloader downloader;
	private Playlist playlist;
	private String url;
	private Podcast13626_Episode episode;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new TestHttpServer();
		// Served by the local test server, so download tests can fetch it and the player can
		// stream it.
		url = server.url("/second.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 100));
		cache = Robolectric.buildService(AudioCacheService.class).create().get();
		bind(AudioCacheService.ACTION_START, AudioCacheService.class, cache);
		audio = Robolectric.buildService(AudioService.class).create().get();
		bind(AudioService.ACTION_START, AudioService.class, audio);
		downloader = Robolectric.buildService(FileDownloader.class).create().get();
		// The chosen episode is index 1 and plays the URL given media info above.
		playlist = new Playlist("Podcast13626/feed", Podcast13626_Episode.class.getName(),
				Arrays.asList(item("1", "First episode", server.url("/first.mp3"), "Author A"),
						item("2", "Second episode", url, "Author B")));
		// The screen reads its playlist from this static manager, so it must be set before any
		// screen is built.
		Podcast13626_PlaylistManager.setPlaylist(playlist);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void bind(final String action, final Class<? extends Service> type, final Service service) {
		// The action plus component decides which bind is answered; the binder comes from the
		// instance created in setUp.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action, null, app, type),
				new ComponentName(app, type), service.onBind(null));
	}

	private static AudioItem item(final String id, final String title, final String url, final String artist) {
		final AudioItemBuilder builder = new AudioItemBuilder();
		builder.id = id;
		builder.title = title;
		builder.url = url;
		builder.artist = artist;
		builder.duration = 60;
		return builder.build();
	}

	/** Opens the second episode as the list does (CLEAR_TOP, TRACK_INDEX) and lets the binds complete. */
	private void openSecondEpisode() {
		final Intent intent = new Intent(app, Podcast13626_Episode.class);
		// The flag and extra match what the list sends; TRACK_INDEX 1 selects the second episode.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("TRACK_INDEX", 1);
		episode = Robolectric.buildActivity(Podcast13626_Episode.class, intent).setup().get();
		// A zero-length run executes posted work, so the binds complete before the test touches
		// the screen.
		runFor(0);
	}

	private static void runFor(final long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The next start of a service of this type; binds and starts of the cache file loader and saver are passed over. */
	private Intent nextStart(final Class<?> type) {
		Intent intent;
		// Skips starts of other service types and any whose action ends with ".action.START";
		// String.valueOf turns a null action into "null", which is also skipped past.
		do {
			intent = shadowOf(app).getNextStartedService();
		} while (intent != null && (!type.getName().equals(intent.getComponent().getClassName())
				|| String.valueOf(intent.getAction()).endsWith(".action.START")));
		// Fails with the type's name when the queue runs out without a match.
		assertTrue("no start of " + type.getSimpleName(), intent != null);
		return intent;
	}

	/** Runs the main looper until the screen has had count broadcasts of this action (the downloader works on its own thread). */
	private void await(final String action, final int count) throws InterruptedException {
		// Up to 500 rounds with 20 ms sleeps, about ten seconds; each round counts every matching
		// broadcast recorded so far, earlier ones included.
		for (int i = 0; i < 500; i++) {
			runFor(0);
			int seen = 0;
			for (Intent intent : shadowOf(app).getBroadcastIntents()) {
				if (action.equals(intent.getAction())) {
					seen++;
				}
			}
			if (seen >= count) {
				// One more run lets receivers finish work posted by the last broadcast.
				runFor(0);
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + action);
	}

	private String text(final int id) {
		return ((TextView) episode.findViewById(id)).getText().toString();
	}

	private String status() {
		return text(R.id.status);
	}

	private void click(final int id) {
		episode.findViewById(id).performClick();
	}

	/** Play, and the PLAY start handed to AudioService. */
	private void play() {
		// In this layout the play control has id button_previous and the pause control
		// button_next, as the visibility checks below show.
		click(R.id.button_previous);
		final Intent play = nextStart(AudioService.class);
		assertEquals(AudioService.ACTION_PLAY, play.getAction());
		// The PLAY carries the episode's index 1.
		assertEquals(1, play.getIntExtra(AudioService.EXTRA_TRACK_INDEX, -1));
		audio.onStartCommand(play, 0, 1);
		// 500 ms lets the 100 ms preparation finish, so the episode is playing when play()
		// returns.
		runFor(500);
	}

	/** With the download play mode, Play downloads the episode first; the downloader is started. */
	private void startDownload(final String type, final int size, final long chunkDelayMs) throws Exception {
		// PLAY_MODE DOWNLOAD makes Play start FileDownloader instead of AudioService.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PodcastPreferences.PLAY_MODE, PlayMode.DOWNLOAD.name()).commit();
		// The served body is size zero bytes with the given content type.
		server.serve("/second.mp3", type, new byte[size], 4096, chunkDelayMs);
		openSecondEpisode();
		click(R.id.button_previous);
		// The downloader's start is passed to it by hand like the audio service's.
		downloader.onStartCommand(nextStart(FileDownloader.class), 0, 1);
	}

	@Test
	public void showsTheChosenEpisode() {
		openSecondEpisode();
		assertEquals("Second episode", text(R.id.label));
		assertEquals("Author B", text(R.id.artist));
		// Index 1 of a two-item playlist is shown 1-based as "2 of 2".
		assertEquals("2 of 2", text(R.id.label_playlist_position));
		// builder.duration is 60, shown as 1:00 before anything plays.
		assertEquals("1:00", text(R.id.duration));
	}

	@Test
	public void aLongPressWithNoChosenEpisodeOffersPlay() {
		// No TRACK_INDEX extra, so no episode is chosen.
		episode = Robolectric.buildActivity(Podcast13626_Episode.class, new Intent(app, Podcast13626_Episode.class)).setup().get();
		runFor(0);
		// The long press must be consumed and open a dialog whose first item is the play entry.
		assertTrue(episode.findViewById(R.id.toggle).performLongClick());
		final ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(app.getString(R.string.title_play_menu), String.valueOf(items.getAdapter().getItem(0)));
	}

	@Test
	public void playStartsTheServiceOnThatIndexAndTheStatusFollowsItsBroadcasts() {
		openSecondEpisode();
		play();
		assertTrue(audio.isPlaying());
		assertEquals(url, audio.getCurrentUrl());
		// The status shows the STREAMING label, since the episode plays from its URL.
		assertEquals(DownloadState.STREAMING.getLabel(app), status());
		assertEquals(View.VISIBLE, episode.findViewById(R.id.button_next).getVisibility());
		assertEquals(View.GONE, episode.findViewById(R.id.button_previous).getVisibility());
	}

	@Test
	public void pausePausesTheEpisode() {
		openSecondEpisode();
		play();
		// While it plays the position counter blinks; one tick has hidden it.
		runFor(200);
		assertEquals(View.INVISIBLE, episode.findViewById(R.id.position).getVisibility());
		click(R.id.button_next);
		// Start ids 2, 3 and 4 follow, so each command reaches the service with its own id.
		audio.onStartCommand(nextStart(AudioService.class), 0, 2);
		runFor(0);
		assertTrue(audio.isPaused());
		assertEquals(DownloadState.PAUSED.getLabel(app), status());
		// Paused, the counter stays visible and the play control returns.
		assertEquals(View.VISIBLE, episode.findViewById(R.id.position).getVisibility());
		assertEquals(View.VISIBLE, episode.findViewById(R.id.button_previous).getVisibility());

		// Played again, the status follows the player (a stream), not the pause.
		click(R.id.button_previous);
		audio.onStartCommand(nextStart(AudioService.class), 0, 3);
		runFor(0);
		assertTrue(audio.isPlaying());
		assertEquals(DownloadState.STREAMING.getLabel(app), status());
		// The options menu's Stop leaves an empty status line.
		assertTrue(shadowOf(episode).clickMenuItem(R.id.menu_stop_playback));
		audio.onStartCommand(nextStart(AudioService.class), 0, 4);
		runFor(0);
		assertTrue(audio.isStopped());
		// After Stop the status line is empty.
		assertEquals("", status());
	}

	@Test
	public void theSeekBarSeeksThePlayingEpisode() {
		openSecondEpisode();
		play();
		final SeekBar seekBar = (SeekBar) episode.findViewById(R.id.seeker);
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
		runFor(0);
		// A drag to 30000 ms moves the player to 30000, shows 0:30 and also stores 30000 as the
		// cache's position for this URL.
		assertEquals(30000, audio.getPosition());
		assertEquals("0:30", text(R.id.position));
		assertEquals(30000, cache.getPosition(url));
	}

	@Test
	public void downloadShowsItsProgressThenTheDownloadedEpisodePlays() throws Exception {
		startDownload("audio/mpeg", 200000, 50);
		await(FileDownloader.BROADCAST_PROGRESS, 2);
		final ProgressBar bar = (ProgressBar) episode.findViewById(R.id.download_progress);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bar's max is the byte count, 200000.
		assertEquals(200000, bar.getMax());
		// The total is 200000 / 1024 = 195.3125 KB, shown with one decimal as 195.3 KB; only the
		// downloaded part varies.
		assertTrue(status(), status().matches("\\d+\\.\\d of 195\\.3 KB"));

		await(AudioCacheService.BROADCAST_DOWNLOADED, 1);
		// Once downloaded, the bar hides, the file is kept and AudioService gets a start for index
		// 1.
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(cache.isKept(url));
		assertEquals(1, nextStart(AudioService.class).getIntExtra(AudioService.EXTRA_TRACK_INDEX, -1));
	}

	@Test
	public void cancelStopsTheDownloadAndTheEpisodeIsNotDownloaded() throws Exception {
		startDownload("audio/mpeg", 400000, 50);
		await(FileDownloader.BROADCAST_PROGRESS, 1);
		// The selected context item leads to a second FileDownloader start, passed over with start
		// id 2.
		episode.onContextItemSelected(new RoboMenuItem(13));
		downloader.onStartCommand(nextStart(FileDownloader.class), 0, 2);
		await(FileDownloader.BROADCAST_CANCELLED, 1);
		// After the cancel broadcast the status shows CANCELLED, the bar is hidden and nothing is
		// kept.
		assertEquals(DownloadState.CANCELLED.getLabel(app), status());
		assertEquals(View.GONE, episode.findViewById(R.id.download_progress).getVisibility());
		assertFalse(cache.isKept(url));
	}

	@Test
	public void deleteRemovesTheDownloadAndTheMessageClearsLater() throws Exception {
		startDownload("audio/mpeg", 5000, 0);
		await(AudioCacheService.BROADCAST_DOWNLOADED, 1);
		// The selected context item must lead to a DELETED broadcast from the cache service.
		episode.onContextItemSelected(new RoboMenuItem(19));
		await(AudioCacheService.BROADCAST_DELETED, 1);
		assertFalse(cache.isKept(url));
		assertEquals(app.getString(R.string.status_file_deleted), status());
		// 4500 ms passes the delay after which the deletion message is cleared.
		runFor(4500);
		assertEquals("", status());
	}

	@Test
	public void aDownloadErrorShowsItsMessage() throws Exception {
		// A text/html body is rejected, and the status shows the html error wrapped in
		// status_error_format.
		startDownload("text/html", 100, 0);
		await(FileDownloader.BROADCAST_ERROR, 1);
		assertEquals(app.getString(R.string.status_error_format, app.getString(R.string.audio_error_html)), status());
		assertEquals(View.GONE, episode.findViewById(R.id.download_progress).getVisibility());
	}

	@Test
	public void menuOpensTheSettingsAndTheAboutDialog() {
		openSecondEpisode();
		assertTrue(shadowOf(episode).clickMenuItem(R.id.menu_settings));
		assertEquals(PodcastPreferences.class.getName(), shadowOf(episode).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(episode).clickMenuItem(R.id.about));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void shareSendsTheEpisodesText() {
		final ComponentName target = new ComponentName("org.example.mail", "org.example.mail.Compose");
		final IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filter.addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
		openSecondEpisode();
		// The share item is switched off in this build (shareMenuShown); it is switched on here.
		ReflectionHelpers.setField(episode, "shareMenuShown", true);
		// Rebuilds the options menu so the share item appears with the field now set.
		episode.invalidateOptionsMenu();
		runFor(0);

		// With a single registered target, the chooser's default button shares straight to it.
		DashboardTest.find(episode.getWindow().getDecorView(), ActivityChooserView.class).defaultActivityButton.performClick();
		final Intent shared = shadowOf(episode).getNextStartedActivity();
		assertEquals(target, shared.getComponent());
		// The shared text is built from the title, the artist in parentheses and the URL.
		assertEquals(app.getString(R.string.message_share_item_big, "Second episode (Author B) " + url), shared.getStringExtra(Intent.EXTRA_TEXT));
	}
}
