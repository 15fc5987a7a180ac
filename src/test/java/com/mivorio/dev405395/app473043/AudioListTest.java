/*
 * Tests the audio list screen end to end under Robolectric. setUp gives every playlist URL a fake
 * media entry and creates real AudioCacheService and AudioService instances. Each one is
 * registered as the binder returned when the app binds its ACTION_START intent, so the screen
 * talks to these exact objects. Each test opens the screen through the dashboard grid, then uses
 * deliverToAudioService to pass the recorded service starts to AudioService.onStartCommand,
 * because Robolectric only records startService calls. The main looper is idled after each step so
 * posted UI updates land before assertions. Cache states set by background work are awaited by
 * polling with short sleeps.
 */
package com.mivorio.dev405395.app473043;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio list as the dashboard opens it, playing through a real AudioService (its MediaPlayer
 * shadowed) bound the way the screen binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {
	private Application app;
	/**
	 * The same instance the screen binds to; tests both feed it starts and read its state
	 * directly.
	 */
	private AudioService audioService;
	private AudioCacheService cacheService;
	/**
	 * Read from the same resource arrays the screen uses; the tests treat them as index-aligned,
	 * so urls[i] is the track titled titles[i].
	 */
	private String[] urls;
	private String[] titles;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		urls = app.getResources().getStringArray(R.array.audio_playlist_473043_405395_69674_filenames);
		titles = app.getResources().getStringArray(R.array.audio_playlist_473043_405395_69674_titles);
		for (String url : urls) {
			// Each URL gets a 180000 ms duration and no preparation delay, so the player is ready
			// at once; 180000 ms is 180 s, which the screen shows as 3:00 and uses as the seek
			// bar's max.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
		}
		// Registration matches by intent, so a bind with an intent like cacheBind returns this
		// service's binder instead of creating a new service; the audio service is wired the same
		// way below.
		cacheService = Robolectric.buildService(AudioCacheService.class).create().get();
		Intent cacheBind = new Intent(AudioCacheService.ACTION_START, null, app, AudioCacheService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(cacheBind, cacheBind.getComponent(), cacheService.onBind(cacheBind));
		audioService = Robolectric.buildService(AudioService.class).create().get();
		Intent audioBind = new Intent(AudioService.ACTION_START, null, app, AudioService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(audioBind, audioBind.getComponent(), audioService.onBind(audioBind));
	}

	/**
	 * Taps the dashboard's audio item and starts the screen with the intent the dashboard sent.
	 */
	private Audio69674 openFromDashboard() {
		// setup() runs create, start and resume, so the grid is laid out and getChildAt returns
		// real cells.
		Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();
		// The position is the index of the class name in activity_classes, so the test follows the
		// grid's order rather than a fixed slot; it depends on "Audio69674" being listed there.
		int position = Arrays.asList(app.getResources().getStringArray(R.array.activity_classes)).indexOf("Audio69674");
		GridView grid = (GridView) dashboard.findViewById(R.id.gridView);
		grid.performItemClick(grid.getChildAt(position), position, position);
		// The click only records the start; the screen is then built from that same intent, so any
		// extras and flags the dashboard set reach Audio69674.
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Audio69674.class.getName(), intent.getComponent().getClassName());
		Audio69674 audio = Robolectric.buildActivity(Audio69674.class, intent).setup().get();
		// Lets work posted during the service binds run before the caller inspects the screen.
		idle();
		return audio;
	}

	/**
	 * Hands AudioService the intents the screen started it with, as the system would.
	 */
	private List<Intent> deliverToAudioService() {
		// Holds only the commands delivered, such as PLAY or PAUSE; START intents are applied but
		// left out, so sent.get(0) is the first real command.
		List<Intent> delivered = new ArrayList<Intent>();
		Intent intent;
		// Drains every recorded start; starts of other services are consumed and dropped, so later
		// calls never see them.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (AudioService.class.getName().equals(intent.getComponent().getClassName())) {
				// Flags 0 and start id 1 are passed every time, so the service receives the same
				// start id for each command.
				audioService.onStartCommand(intent, 0, 1);
				if (!AudioService.ACTION_START.equals(intent.getAction())) {
					delivered.add(intent);
				}
			}
		}
		// Runs the broadcasts and callbacks the commands posted, so the screen reflects them when
		// the caller asserts.
		idle();
		return delivered;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Audio69674 audio, int id) {
		return ((TextView) audio.findViewById(id)).getText().toString();
	}

	private static void collectTexts(View view, List<String> texts) {
		// Depth-first walk; buttons and other TextView subclasses are collected too, and only
		// ViewGroups are descended into.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void listsItsTracks() {
		Audio69674 audio = openFromDashboard();
		ListView list = audio.getListView();
		// At least two titles are needed for the containsAll check to mean anything;
		// tapPlaysThatTrack also needs a third row.
		assertTrue(titles.length >= 2);
		assertEquals(titles.length, list.getAdapter().getCount());
		List<String> shown = new ArrayList<String>();
		collectTexts(list, shown);
		// Only rows the ListView has laid out are searched, so this relies on every title fitting
		// on screen.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(titles)));
	}

	@Test
	public void freshOpenStartsTrackZero() {
		Audio69674 audio = openFromDashboard();
		List<Intent> sent = deliverToAudioService();
		// The first delivered command must be PLAY; the default of -1 makes a missing track index
		// fail the next check.
		assertEquals(AudioService.ACTION_PLAY, sent.get(0).getAction());
		assertEquals(0, sent.get(0).getIntExtra(AudioService.EXTRA_TRACK_INDEX, -1));
		assertTrue(audioService.isPlaying());
		assertEquals(0, audioService.getCurrentTrackIndex());
		assertEquals(titles[0], text(audio, R.id.track_title));
		assertEquals(View.VISIBLE, audio.findViewById(R.id.pause).getVisibility());
		assertEquals(View.GONE, audio.findViewById(R.id.play).getVisibility());
		// The max equals the fake duration in ms, and "3:00" is 180000 ms formatted as 3 minutes 0
		// seconds.
		assertEquals(180000, ((SeekBar) audio.findViewById(R.id.seekbar)).getMax());
		assertEquals("3:00", text(audio, R.id.time_total));
	}

	@Test
	public void reopenedScreenDoesNotRestartTheList() {
		Audio69674 audio = openFromDashboard();
		deliverToAudioService();
		// A plain intent with no extras, as when the screen is reached again; the new activity
		// binds the same AudioService instance.
		Intent intent = new Intent(audio, Audio69674.class);
		Robolectric.buildActivity(Audio69674.class, intent).setup();
		idle();
		// The service already plays this list, so the new screen sends no play.
		assertTrue(deliverToAudioService().isEmpty());
		assertTrue(audioService.isPlaying());
	}

	@Test
	public void tapPlaysThatTrack() {
		Audio69674 audio = openFromDashboard();
		deliverToAudioService();
		ListView list = audio.getListView();
		// Position 2 needs a third laid-out row; the click goes through the list's item listener
		// as a tap would.
		list.performItemClick(list.getChildAt(2), 2, 2);
		List<Intent> sent = deliverToAudioService();
		assertEquals(2, sent.get(0).getIntExtra(AudioService.EXTRA_TRACK_INDEX, -1));
		assertTrue(audioService.isPlaying());
		assertEquals(titles[2], audioService.getCurrentItem().getTitle());
		// Both the service's current item and the screen's title label must name the tapped track.
		assertEquals(titles[2], text(audio, R.id.track_title));
	}

	@Test
	public void seekBarSeeksOnlyATrackOfThisList() {
		Audio69674 audio = openFromDashboard();
		SeekBar seekBar = (SeekBar) audio.findViewById(R.id.seekbar);
		// The listener is called directly, so the fromUser flag decides whether a change counts as
		// a drag or as an update made by code.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();

		// Nothing prepared yet: the text follows the drag, the player is not moved.
		listener.onProgressChanged(seekBar, 20000, true);
		// 20000 ms is shown as 0:20 even though nothing is playing yet.
		assertEquals("0:20", text(audio, R.id.time_current));
		deliverToAudioService();
		// PLAY is only delivered here, after the drag, so the earlier 20000 ms drag never reached
		// the player and its position stays below it.
		assertTrue(audioService.getPosition() < 20000);

		// With a track prepared, a drag to 65000 moves the player to exactly 65000, shown as 1:05
		// (65 s is 1 minute 5 seconds).
		listener.onProgressChanged(seekBar, 65000, true);
		idle();
		assertEquals(65000, audioService.getPosition());
		assertEquals("1:05", text(audio, R.id.time_current));

		// A progress set by code is no seek.
		listener.onProgressChanged(seekBar, 1000, false);
		// fromUser false must leave the player where the drag put it.
		assertEquals(65000, audioService.getPosition());
	}

	@Test
	public void progressFollowsPlaybackEverySecond() {
		Audio69674 audio = openFromDashboard();
		deliverToAudioService();
		// Three seconds of looper time with updates once a second; the shadow player's position
		// advances with looper time, so the bar reads at least 2000 and never runs ahead of the
		// player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		int progress = ((SeekBar) audio.findViewById(R.id.seekbar)).getProgress();
		assertTrue(progress >= 2000 && progress <= audioService.getPosition());
		// Label and bar must come from the same update, so the label is the formatted bar value.
		assertEquals(FormatUtils.formatMillis(progress), text(audio, R.id.time_current));
	}

	@Test
	public void pauseShowsThePausedState() throws Exception {
		Audio69674 audio = openFromDashboard();
		deliverToAudioService();
		// Five seconds in, so the paused position is nonzero and distinguishable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		audio.findViewById(R.id.pause).performClick();
		List<Intent> sent = deliverToAudioService();
		assertEquals(AudioService.ACTION_PAUSE, sent.get(0).getAction());
		assertTrue(audioService.isPaused());

		assertEquals(View.VISIBLE, audio.findViewById(R.id.play).getVisibility());
		assertEquals(View.GONE, audio.findViewById(R.id.pause).getVisibility());
		int position = audioService.getPosition();
		assertEquals(FormatUtils.formatMillis(position), text(audio, R.id.time_current));
		// The position blinks while paused and stands still.
		View current = audio.findViewById(R.id.time_current);
		List<Integer> seen = new ArrayList<Integer>();
		// Four samples 500 ms apart; the assertion needs both INVISIBLE and VISIBLE among them, so
		// the blink must toggle within those two seconds.
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			seen.add(current.getVisibility());
		}
		assertTrue(seen.toString(), seen.contains(View.INVISIBLE) && seen.contains(View.VISIBLE));
		// While paused, the bar stays at the position the player held when it paused.
		assertEquals(position, ((SeekBar) audio.findViewById(R.id.seekbar)).getProgress());

		// Playing again ends the blinking with the position shown.
		audio.findViewById(R.id.play).performClick();
		deliverToAudioService();
		assertTrue(audioService.isPlaying());
		// 1500 ms lets any pending blink step run, so a leftover toggle would show up as INVISIBLE
		// here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.VISIBLE, current.getVisibility());

		// The track's cache state, which its row shows, follows the player: streaming again, stopped after Stop.
		for (int i = 0; i < 100 && cacheService.getState(urls[0]) != DownloadState.STREAMING; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(DownloadState.STREAMING, cacheService.getState(urls[0]));
		audio.findViewById(R.id.stop).performClick();
		deliverToAudioService();
		assertTrue(audioService.isStopped());
		// Checked without polling, so the Stop has to reach the cache state by the time
		// deliverToAudioService has idled the looper.
		assertEquals(DownloadState.STOPPED, cacheService.getState(urls[0]));
	}

	@Test
	public void cacheStatesFollowThePlayer() throws Exception {
		openFromDashboard();
		// Left over from an earlier run: a kept track marked playing that no longer plays.
		cacheService.setState(urls[2], DownloadState.PLAYING);
		cacheService.setCached(urls[2], true);
		deliverToAudioService();
		// The refreshes run in the background, one for each state the player reports.
		for (int i = 0; i < 100 && (cacheService.getState(urls[2]) != DownloadState.STOPPED
				|| cacheService.getState(urls[0]) != DownloadState.STREAMING); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(DownloadState.STOPPED, cacheService.getState(urls[2]));
		// This list keeps no downloads.
		assertFalse(cacheService.isKept(urls[2]));
		assertEquals(DownloadState.STREAMING, cacheService.getState(urls[0]));
	}

	/**
	 * Chooses the context item "track info" on row position, as a long press would.
	 */
	private static void chooseTrackInfo(Audio69674 audio, int position) {
		ListView list = audio.getListView();
		// The menu info carries the row's view, its position and an id equal to the position; the
		// screen reads it through getMenuInfo.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, position);
		// RoboMenuItem carries only the item id, so the anonymous subclass adds the menu info a
		// real long press would attach.
		audio.onContextItemSelected(new RoboMenuItem(6) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		idle();
	}

	@Test
	public void trackInfoShowsTheTrackMetadata() throws Exception {
		// Metadata is registered only for urls[1], matching row 1 chosen below; the retriever
		// shadow returns these values when that source is set.
		ShadowMediaMetadataRetriever.addMetadata(urls[1], MediaMetadataRetriever.METADATA_KEY_ARTIST, "Test Artist");
		ShadowMediaMetadataRetriever.addMetadata(urls[1], MediaMetadataRetriever.METADATA_KEY_ALBUM, "Test Album");
		ShadowMediaMetadataRetriever.addMetadata(urls[1], MediaMetadataRetriever.METADATA_KEY_YEAR, "2019");
		Audio69674 audio = openFromDashboard();
		chooseTrackInfo(audio, 1);
		// The dialog appears only after background loading, so this polls until the latest dialog
		// is an AlertDialog, for at most about two seconds.
		for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
			Thread.sleep(20);
			idle();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlertDialog);
		assertTrue(dialog.isShowing());
		assertEquals(titles[1], ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		assertEquals("Test Artist", ((TextView) dialog.findViewById(R.id.artist_text)).getText().toString());
		assertEquals("Test Album", ((TextView) dialog.findViewById(R.id.album_text)).getText().toString());
		// The description row shows the track's URL.
		assertEquals(urls[1], ((TextView) dialog.findViewById(R.id.description_text)).getText().toString());
		// The year row's first child is its label, checked against the literal "Year", which ties
		// the test to the default English strings.
		assertEquals("Year", ((TextView) ((ViewGroup) dialog.findViewById(R.id.year_line)).getChildAt(0)).getText().toString());
		assertEquals("2019", ((TextView) dialog.findViewById(R.id.year_text)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.year_line).getVisibility());
		// Rows with nothing to show are hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.shoutcast_line).getVisibility());
		// The screen's flag, read directly, must be set while the dialog shows.
		assertTrue(audio.infoDialogShowing);

		// OK closes it and the screen no longer counts it as showing.
		((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(audio.infoDialogShowing);
	}

	@Test
	public void trackInfoWithoutConnectionShowsTheError() {
		// A null active network makes the screen see no connection.
		shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		Audio69674 audio = openFromDashboard();
		chooseTrackInfo(audio, 0);
		assertEquals(app.getString(R.string.error_connection), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The error toast is shown and no info task is created, so no metadata loading starts.
		assertNull(audio.infoTask);
	}
}
