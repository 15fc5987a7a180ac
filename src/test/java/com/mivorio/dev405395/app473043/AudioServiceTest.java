/*
 * Tests AudioService alone, with no screen. Each test builds the service, hands it a two-track
 * playlist and player settings directly, and feeds it commands through onStartCommand as the
 * system would. Both tracks are registered with the media player shadow as 3000 ms long with 100
 * ms of preparation, so advancing the looper drives preparation, completion and auto-advance.
 * Assertions read the service's state methods and the broadcasts the application recorded,
 * filtered by action through broadcasts(). Recorded broadcasts build up over a whole test, so each
 * expected sequence includes every earlier entry.
 */
package com.mivorio.dev405395.app473043;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
	private static final String URL_A = "http://example.com/a.mp3";
	private static final String URL_B = "http://example.com/b.mp3";
	private Application app;
	private Playlist playlist;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// 3000 ms duration and 100 ms preparation delay per track, the figures the looper times
		// below are built on.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_A), new ShadowMediaPlayer.MediaInfo(3000, 100));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_B), new ShadowMediaPlayer.MediaInfo(3000, 100));
		// Item order fixes the indexes: "a" is track 0 and "b" is track 1.
		playlist = new Playlist("Podcast13626/test", "com.mivorio.dev405395.app473043.Podcast13626_Episode",
				Arrays.asList(item("a", URL_A), item("b", URL_B)));
	}

	private static AudioItem item(final String title, final String url) {
		final AudioItemBuilder builder = new AudioItemBuilder();
		builder.title = title;
		builder.url = url;
		return builder.build();
	}

	/** The service as the screens start it: bound, handed the playlist, then sent PLAY. */
	private AudioService startService() {
		final AudioService service = Robolectric.buildService(AudioService.class).create().get();
		service.setPlaylist(playlist);
		// The same player type value that send() puts into PLAY intents.
		service.setPlayerType(2);
		service.setAutoAdvance(true);
		return service;
	}

	private static void send(final AudioService service, final String action, final int index) {
		final Intent intent = new Intent(action, null, RuntimeEnvironment.getApplication(), AudioService.class);
		// A negative index means a command with no track; PAUSE, STOP, NEXT and PREVIOUS are sent
		// without extras.
		if (index >= 0) {
			intent.putExtra(AudioService.EXTRA_TRACK_INDEX, index);
			intent.putExtra(AudioService.EXTRA_PLAYER_TYPE, 2);
		}
		service.onStartCommand(intent, 0, 1);
	}

	private static void runFor(final long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private List<String> broadcasts(final String action, final String extra) {
		final List<String> values = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				// String.valueOf turns state values and int indexes into the strings compared
				// below.
				values.add(String.valueOf(intent.getExtras().get(extra)));
			}
		}
		return values;
	}

	@Test
	public void playPlaysItemZeroThenCompletionStepsAndStopsOrWrapsByRepeatMode() {
		final AudioService service = startService();
		send(service, AudioService.ACTION_PLAY, 0);
		// 500 ms covers the 100 ms preparation, so the track is playing.
		runFor(500);
		assertTrue(service.isPlaying());
		assertEquals(0, playlist.getCurrentIndex());
		assertEquals(PlayState.Playing, playlist.getPlaybackState());
		// Exactly two state broadcasts so far, in this order.
		assertEquals(Arrays.asList("Preparing", "Playing"), broadcasts(AudioService.BROADCAST_STATE_CHANGED, AudioService.EXTRA_STATE));
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// 3000 ms more passes the end of track 0, and auto-advance moves to track 1.
		runFor(3000);
		assertTrue(service.isPlaying());
		assertEquals(1, service.getCurrentTrackIndex());
		assertEquals(URL_B, service.getCurrentUrl());
		assertEquals(Arrays.asList("0", "1"), broadcasts(AudioService.BROADCAST_TRACK_CHANGED, AudioService.EXTRA_TRACK_INDEX));
		assertFalse(broadcasts(AudioService.BROADCAST_POSITION_CHANGED, AudioService.EXTRA_SEEK_POSITION).isEmpty());

		// Repeat off: the last track's end stops playback.
		runFor(3000);
		// About 6500 ms in total has also passed the end of track 1.
		assertTrue(service.isStopped());
		// Stopping removes the notification that playback posted.
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// Repeat all: the last track's end wraps to the first; repeat one plays the same again.
		service.setRepeatMode(RepeatMode.ALL_TRACKS);
		send(service, AudioService.ACTION_PLAY, 1);
		// 3500 ms covers track 1's 100 ms preparation and 3000 ms length, so ALL_TRACKS wraps to
		// index 0.
		runFor(3500);
		assertTrue(service.isPlaying());
		assertEquals(0, service.getCurrentTrackIndex());
		service.setRepeatMode(RepeatMode.ONE_TRACK);
		// With ONE_TRACK, the end of track 0 plays index 0 again instead of moving on.
		runFor(3000);
		assertTrue(service.isPlaying());
		assertEquals(0, service.getCurrentTrackIndex());
	}

	@Test
	public void pauseResumeAndStopChangeState() {
		final AudioService service = startService();
		send(service, AudioService.ACTION_PLAY, 0);
		runFor(500);
		send(service, AudioService.ACTION_PAUSE, -1);
		assertTrue(service.isPaused());
		final int position = service.getPosition();
		runFor(1500);
		// While paused, 1500 ms of looper time must not move the position.
		assertEquals(position, service.getPosition());

		send(service, AudioService.ACTION_PLAY, 0);
		// Resuming is immediate, with no preparation step, which is why the expected broadcasts
		// below hold no second Preparing.
		assertTrue(service.isPlaying());
		service.seekTo(100);
		runFor(100);
		// Seeking to 100 ms and running 100 ms leaves the position well below one second.
		assertTrue(service.getPosition() < 1000);

		send(service, AudioService.ACTION_STOP, -1);
		assertTrue(service.isStopped());
		// Stop leaves the player not ready, so a later PLAY has to prepare again.
		assertFalse(service.isReady());
		assertEquals(Arrays.asList("Preparing", "Playing", "Paused", "Playing", "Stopped"),
				broadcasts(AudioService.BROADCAST_STATE_CHANGED, AudioService.EXTRA_STATE));
	}

	@Test
	public void nextAndPreviousStepThroughThePlaylist() {
		final AudioService service = startService();
		send(service, AudioService.ACTION_PLAY, 0);
		runFor(500);
		send(service, AudioService.ACTION_NEXT, -1);
		runFor(500);
		assertTrue(service.isPlaying());
		assertEquals(URL_B, service.getCurrentItem().getUrl());
		send(service, AudioService.ACTION_PREVIOUS, -1);
		runFor(500);
		assertEquals(0, service.getCurrentTrackIndex());
		// Every track change is broadcast with its index, including the step back to 0.
		assertEquals(Arrays.asList("0", "1", "0"), broadcasts(AudioService.BROADCAST_TRACK_CHANGED, AudioService.EXTRA_TRACK_INDEX));
	}

	@Test
	public void playBeforeThePlaylistArrivesWaitsForIt() {
		// Built without startService, so the service has no playlist when PLAY arrives.
		final AudioService service = Robolectric.buildService(AudioService.class).create().get();
		send(service, AudioService.ACTION_PLAY, 1);
		// PLAY for index 1 leaves it stopped; setPlaylist then starts index 1, as the next checks
		// show.
		assertTrue(service.isStopped());
		service.setPlaylist(playlist);
		runFor(500);
		assertTrue(service.isPlaying());
		assertEquals(1, service.getCurrentTrackIndex());
	}

	@Test
	public void keptFilePlaysFromTheFileOtherwiseTheUrlIsStreamed() throws Exception {
		final AudioCacheService cache = Robolectric.buildService(AudioCacheService.class).create().get();
		// Binding by component name sends every bind to AudioCacheService to this instance, so the
		// lookups AudioService makes go to the cache prepared here.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioCacheService.class), cache.onBind(null));
		final File file = new File(app.getFilesDir(), "a.mp3");
		// An empty file is enough for it to exist; its absolute path gets its own media entry so
		// the player can prepare it.
		new FileOutputStream(file).close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 100));
		cache.setPath(URL_A, file.getAbsolutePath());
		cache.setCached(URL_A, true);

		final AudioService service = startService();
		// Runs posted work such as the cache bind before PLAY is sent.
		runFor(0);
		send(service, AudioService.ACTION_PLAY, 0);
		runFor(500);
		assertTrue(service.isPlaying());
		assertTrue(service.isLocalPlayback());

		// Track 1 has no kept file, so it is streamed from its URL.
		send(service, AudioService.ACTION_PLAY, 1);
		runFor(500);
		assertTrue(service.isPlaying());
		assertTrue(service.isStreamPlayback());
	}

	@Test
	public void aFailingStreamIsRetriedThenReportedAndStopped() {
		final AudioService service = startService();
		// No media info is registered for this URL, so the player can't play it.
		playlist = new Playlist("x", "", Arrays.asList(item("bad", "http://example.com/missing.mp3")));
		service.setPlaylist(playlist);
		send(service, AudioService.ACTION_PLAY, 0);
		runFor(1000);
		assertTrue(service.isActive());
		// In the first second the service stays active and broadcasts no error.
		assertTrue(broadcasts(AudioService.BROADCAST_ERROR, AudioService.EXTRA_ERROR_MESSAGE).isEmpty());
		// 120000 ms covers every retry; the service ends stopped, retryCount equals
		// MAX_RETRIES_CONNECTED and exactly one error is broadcast.
		runFor(120000);
		assertTrue(service.isStopped());
		assertEquals(AudioService.MAX_RETRIES_CONNECTED, service.retryCount);
		assertEquals(1, broadcasts(AudioService.BROADCAST_ERROR, AudioService.EXTRA_ERROR_MESSAGE).size());
	}
}
