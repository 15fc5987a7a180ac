/*
 * Robolectric tests drive the podcast screen end to end. setUp installs one shared FeedProxy as
 * the default ProxySelector and its socket factory as the HTTPS default, registers media info for
 * both enclosure URLs, binds the audio and cache service instances, and records every playlist
 * manager error broadcast. openFromDashboard starts the screen through the dashboard grid, and
 * pump then hands each started-service intent to the matching service by hand until the playlist
 * manager is idle. The helpers read list rows, read the refresh spinner through reflection and
 * build context menus through a proxy. tearDown destroys any open screen and restores the system
 * proxy selector and socket factory.
 */
package com.mivorio.dev405395.app473043;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The podcast screen as the dashboard opens it. Its feed address (https://example.com/...) is
 * reached through a test ProxySelector: a proxy on 127.0.0.1 that accepts the CONNECT tunnel and
 * answers over TLS with a certificate for example.com made by keytool.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PodcastTest {
	/**
	 * Enclosure URLs of the two feed items; tests compare the audio service's current item and the
	 * cache service's saved positions against them.
	 */
	static final String ONE = "http://example.com/podcast/one.mp3";
	static final String TWO = "http://example.com/podcast/two.mp3";
	/**
	 * Canned RSS body served on status 200: two items in this order, so rows() is expected to list
	 * Episode One and then Episode Two.
	 */
	static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel>"
			+ "<title>Example Cast</title><link>https://example.com/</link>"
			+ "<item><title>Episode One</title><itunes:author>The Host</itunes:author>"
			+ "<pubDate>Mon, 07 Dec 2026 10:00:00 +0000</pubDate><description>First</description>"
			+ "<enclosure url=\"" + ONE + "\" type=\"audio/mpeg\"/><itunes:duration>1:05</itunes:duration></item>"
			+ "<item><title>Episode Two</title><itunes:author>The Host</itunes:author>"
			+ "<pubDate>Tue, 08 Dec 2026 10:00:00 +0000</pubDate><description>Second</description>"
			+ "<enclosure url=\"" + TWO + "\" type=\"audio/mpeg\"/></item>"
			+ "</channel></rss>";

	/**
	 * Static, so the keytool run and the listening server socket happen once per JVM and every
	 * test reuses them; setUp resets its status and counter.
	 */
	static FeedProxy proxy;
	/**
	 * Saved in setUp and put back in tearDown so the process-wide defaults do not keep routing
	 * through the test proxy after each test.
	 */
	java.net.ProxySelector systemProxySelector;
	SSLSocketFactory systemSocketFactory;

	Application app;
	AudioService audioService;
	AudioCacheService cacheService;
	ActivityController<Podcast13626> controller;
	Podcast13626 podcast;
	/**
	 * Every error broadcast from the playlist manager, filled by the receiver setUp registers;
	 * tests read its size and EXTRA_STATUS.
	 */
	final List<Intent> managerErrors = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		if (proxy == null) {
			proxy = new FeedProxy();
		}
		// Resets state a previous test may have changed, such as a 404 status or a count of 1,
		// because assertions count feed requests from zero.
		proxy.status = 200;
		proxy.requests.set(0);
		systemProxySelector = java.net.ProxySelector.getDefault();
		systemSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		// From here on every URL is routed to the local proxy, and HTTPS connections use the
		// client factory that trusts the generated certificate.
		java.net.ProxySelector.setDefault(proxy);
		HttpsURLConnection.setDefaultSSLSocketFactory(proxy.clientFactory);
		// Clears the manager's static playlist so a playlist left by an earlier test does not
		// reach this one.
		Podcast13626_PlaylistManager.setPlaylist(null);

		app = RuntimeEnvironment.getApplication();
		// Each URL gets a 60000 ms media info with no preparation delay; the shadow media player
		// needs an entry for a source before it can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ONE), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TWO), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The services are created directly, and their binders are registered for each action the
		// screen binds with, so bindService reaches the same instances that pump later feeds
		// intents to.
		cacheService = Robolectric.buildService(AudioCacheService.class).create().get();
		bind(AudioCacheService.class, cacheService.onBind(new Intent()), AudioCacheService.ACTION_START);
		audioService = Robolectric.buildService(AudioService.class).create().get();
		bind(AudioService.class, audioService.onBind(new Intent()), AudioService.ACTION_START, AudioService.ACTION_PLAY);
		// Records each manager error broadcast so tests can count and inspect them.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				managerErrors.add(intent);
			}
		}, errorFilter());
	}

	/**
	 * Registers the binder for an intent built from each action and the service class; each action
	 * the app binds with needs its own entry, because the shadow matches on the whole intent.
	 */
	void bind(Class<?> service, android.os.IBinder binder, String... actions) {
		for (String action : actions) {
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action, null, app, service),
					new ComponentName(app, service), binder);
		}
	}

	static IntentFilter errorFilter() {
		IntentFilter filter = new IntentFilter(Podcast13626_PlaylistManager.BROADCAST_ERROR);
		// Every category on a broadcast must appear in the filter, so adding CATEGORY_DEFAULT lets
		// broadcasts that carry it still match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		return filter;
	}

	@After
	public void tearDown() {
		// Finishes any screen still open, and pumps the service intents its shutdown starts,
		// before the proxy defaults are put back.
		if (controller != null) {
			controller.pause().stop().destroy();
			pump();
		}
		java.net.ProxySelector.setDefault(systemProxySelector);
		HttpsURLConnection.setDefaultSSLSocketFactory(systemSocketFactory);
	}

	/** Opens the screen as the dashboard's Podcast item does. */
	Podcast13626 openFromDashboard() {
		Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();
		GridView grid = (GridView) dashboard.findViewById(R.id.gridView);
		// The grid position is the index of the class name in the activity_classes array, so
		// clicking that child starts the same intent the dashboard would.
		int position = java.util.Arrays.asList(dashboard.getResources().getStringArray(R.array.activity_classes)).indexOf("Podcast13626");
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Podcast13626.class.getName(), started.getComponent().getClassName());
		// Builds the podcast screen from the exact intent the dashboard started, so its extras and
		// flags are kept.
		controller = Robolectric.buildActivity(Podcast13626.class, started).setup();
		podcast = controller.get();
		// Pumps so the first feed fetch and the playlist expansion finish before tests read rows
		// or the service.
		pump();
		return podcast;
	}

	/**
	 * Hands the started services their intents, as the system would, until the manager is idle.
	 */
	void pump() {
		// At most 1000 rounds with a 10 ms sleep each, so it gives up after roughly ten seconds
		// instead of hanging.
		for (int round = 0; round < 1000; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			boolean forwarded = false;
			// Drains every queued startService intent: the playlist manager gets a fresh service
			// instance per intent with start id 1, audio and cache intents go to the shared
			// instances from setUp, and intents for any other class are dropped.
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				forwarded = true;
				String name = intent.getComponent().getClassName();
				if (name.equals(Podcast13626_PlaylistManager.class.getName())) {
					Robolectric.buildService(Podcast13626_PlaylistManager.class, intent).create().startCommand(0, 1);
				} else if (name.equals(AudioService.class.getName())) {
					audioService.onStartCommand(intent, 0, 1);
				} else if (name.equals(AudioCacheService.class.getName())) {
					cacheService.onStartCommand(intent, 0, 1);
				}
			}
			// Returns only when a round forwarded nothing, the manager is not busy, and one more
			// idle of the main looper queued no new service intent; otherwise it sleeps so other
			// threads, such as the feed server, can progress before the next round.
			if (!forwarded && !Podcast13626_PlaylistManager.isBusy(app)) {
				shadowOf(Looper.getMainLooper()).idle();
				if (shadowOf(app).peekNextStartedService() == null) {
					return;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends pumping early without failing the test.
				return;
			}
		}
	}

	/**
	 * Builds each row view from the adapter rather than reading laid-out children, so it works
	 * without layout; it returns every track_text in adapter order.
	 */
	List<String> rows() {
		List<String> titles = new ArrayList<String>();
		ListView list = podcast.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.track_text)).getText().toString());
		}
		return titles;
	}

	/** The refresh item's spinner, or the request to show it once the menu exists. */
	boolean spinnerShown() throws Exception {
		// Reads private fields by reflection: the spinner counts as shown when the refresh item
		// has an action view, or when the screen is still waiting to show it until the menu
		// exists.
		java.lang.reflect.Field item = Podcast13626.class.getDeclaredField("refreshMenuItem");
		java.lang.reflect.Field pending = Podcast13626.class.getDeclaredField("startProgressWhenReady");
		item.setAccessible(true);
		pending.setAccessible(true);
		com.actionbarsherlock.view.MenuItem refresh = (com.actionbarsherlock.view.MenuItem) item.get(podcast);
		return (refresh != null && refresh.getActionView() != null) || pending.getBoolean(podcast);
	}

	/** The row's context menu as the list builds it on a long press. */
	RoboMenu contextMenu(int position) {
		RoboMenu items = new RoboMenu(podcast);
		// A dynamic proxy stands in for ContextMenu: add calls go to the RoboMenu that collects
		// items, methods returning a menu type return the proxy itself so chained calls keep
		// working, and all other calls return null.
		ContextMenu menu = (ContextMenu) Proxy.newProxyInstance(PodcastTest.class.getClassLoader(),
				new Class<?>[] {ContextMenu.class}, (self, method, args) ->
						method.getName().equals("add") ? method.invoke(items, args)
								: method.getReturnType().isInstance(self) ? self : null);
		ListView list = podcast.getListView();
		// Calls the screen's own menu builder, using position as both the position and the id of
		// the pressed row.
		podcast.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list, position, position));
		return items;
	}

	/**
	 * Returns the first item in the given group, or null when the menu has none; tests use null to
	 * check that an entry is absent.
	 */
	static MenuItem entry(RoboMenu menu, int group) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	/**
	 * Selects the entry and then pumps, so the service intents the choice starts reach the
	 * services before the assertions.
	 */
	void choose(int position, int group) {
		MenuItem item = entry(contextMenu(position), group);
		assertNotNull("menu entry " + group + " at " + position, item);
		podcast.onContextItemSelected(item);
		pump();
	}

	@Test
	public void listShowsTheFeedsEpisodesAndAgainFromTheSavedPlaylistAfterARestart() {
		openFromDashboard();
		// One fetch on first open, after which the expanded playlist is written to the files
		// directory.
		assertEquals(1, proxy.requests.get());
		assertEquals(java.util.Arrays.asList("Episode One", "Episode Two"), rows());
		assertTrue(new File(app.getFilesDir(), "Podcast13626_playlist.json").exists());

		// Back to the stopped screen: the saved playlist is loaded again, not fetched.
		Playlist expanded = podcast.playlist;
		// Stopping and restarting must load a new Playlist object from the saved file, which is
		// why the object differs while the request count stays at 1.
		controller.pause().stop();
		pump();
		controller.restart().start().resume();
		pump();
		assertTrue(expanded != podcast.playlist);
		assertEquals(1, proxy.requests.get());
		assertEquals(java.util.Arrays.asList("Episode One", "Episode Two"), rows());

		// A full destroy followed by a new open from the dashboard also reads the file, still with
		// no second fetch.
		controller.pause().stop().destroy();
		pump();
		// Cleared so openFromDashboard sets a new controller and tearDown deals only with the live
		// screen.
		controller = null;
		openFromDashboard();
		assertEquals(1, proxy.requests.get());
		assertEquals(java.util.Arrays.asList("Episode One", "Episode Two"), rows());
	}

	@Test
	public void refreshFetchesTheFeedAgain() throws Exception {
		openFromDashboard();
		// The spinner is checked before pump, while the fetch is still pending, and again after
		// pump, once it has ended.
		shadowOf(podcast).clickMenuItem(R.id.refresh);
		assertTrue(spinnerShown());
		pump();
		assertEquals(2, proxy.requests.get());
		assertEquals(2, rows().size());
		assertFalse(spinnerShown());
	}

	@Test
	public void aFeedThatCannotBeFetchedEndsInErrorExpandingWithTheSpinnerHidden() throws Exception {
		// With status 404 the fetch fails: exactly one ERROR_EXPANDING broadcast, no spinner and
		// an empty list are expected.
		proxy.status = 404;
		openFromDashboard();
		assertEquals(1, managerErrors.size());
		assertEquals("ERROR_EXPANDING", managerErrors.get(0).getStringExtra(Podcast13626_PlaylistManager.EXTRA_STATUS));
		assertFalse(spinnerShown());
		assertEquals(0, podcast.getListView().getCount());
	}

	@Test
	public void aTapOpensTheEpisodeScreenAtThatIndex() {
		openFromDashboard();
		// Clicking row 1 must start the episode screen with TRACK_INDEX 1 and share the screen's
		// playlist through the manager's static holder.
		shadowOf(podcast.getListView()).performItemClick(1);
		Intent started = shadowOf(podcast).getNextStartedActivity();
		assertEquals(Podcast13626_Episode.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("TRACK_INDEX", -1));
		assertEquals(podcast.playlist, Podcast13626_PlaylistManager.getPlaylist());
	}

	@Test
	public void streamPlaysTheEpisodeThroughAudioService() {
		openFromDashboard();
		// A fresh start plays the first episode once the list and the service are both there.
		assertEquals(ONE, audioService.getCurrentItem().getUrl());
		// Group 14 on row 1 must leave the service playing TWO and move the playlist index to 1.
		choose(1, 14);
		assertTrue(audioService.isPlaying());
		assertEquals(TWO, audioService.getCurrentItem().getUrl());
		assertEquals(1, podcast.playlist.getCurrentIndex());
	}

	@Test
	public void pauseStopAndRewindActOnlyOnThePlayingEpisode() {
		openFromDashboard();
		// Advances the clock five seconds so playback of the first episode moves on, leaving a
		// position above 0 for the later checks.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		// Row 1 is not the playing episode, so it is expected to offer neither group 16 nor group
		// 17.
		assertNull(entry(contextMenu(1), 16));
		assertNull(entry(contextMenu(1), 17));
		choose(0, 16);
		assertTrue(audioService.isPaused());

		// Saved positions for both URLs: group 18 on row 1 clears only TWO's saved position and
		// leaves the playing position above 0, while on row 0 it resets both the service position
		// and ONE's saved one.
		cacheService.setPosition(TWO, 7000);
		cacheService.setPosition(ONE, 4000);
		choose(1, 18);
		assertEquals(0, cacheService.getPosition(TWO));
		assertTrue(audioService.getPosition() > 0);
		choose(0, 18);
		assertEquals(0, audioService.getPosition());
		assertEquals(0, cacheService.getPosition(ONE));

		choose(0, 17);
		assertTrue(audioService.isStopped());
	}

	@Test
	public void deleteRemovesTheChosenEpisodesFile() throws Exception {
		// Both files are created and marked as cached before the screen opens, so it sees them at
		// its first load.
		File one = keep(ONE);
		File two = keep(TWO);
		openFromDashboard();
		choose(1, 19);
		// Polls up to 500 times at 10 ms for the toast, because it can appear after choose has
		// returned.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(two.exists());
		assertTrue(one.exists());
		assertEquals(app.getString(R.string.file_successfully_deleted), ShadowToast.getTextOfLatestToast());
	}

	File keep(String url) throws IOException {
		// Names the file after the last path segment, so ONE becomes one.mp3 in the cache
		// directory; createNewFile must return true, so the file must not exist yet.
		File file = new File(app.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
		assertTrue(file.createNewFile());
		cacheService.setPath(url, file.getPath());
		cacheService.setCached(url, true);
		return file;
	}

	@Test
	public void shareSendsTheEpisodesText() {
		openFromDashboard();
		choose(1, 4);
		Intent shared = shadowOf(podcast).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		// The expected date is formatted here with DateUtils, so the text follows the test run's
		// locale and time zone instead of being a fixed string.
		String date = android.text.format.DateUtils.formatDateTime(podcast, DateParser.parse("Tue, 08 Dec 2026 10:00:00 +0000").getTime(),
				android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_ABBREV_ALL);
		assertEquals("Episode Two (Example Cast, The Host, " + date + ") " + TWO, shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aRepeatItemSetsTheMode() {
		openFromDashboard();
		// The mode must reach three places: the screen's playlist, the audio service's playlist
		// and the REPEAT_MODE preference, stored as the enum name.
		shadowOf(podcast).clickMenuItem(R.id.repeat_all);
		assertEquals(RepeatMode.ALL_TRACKS, podcast.playlist.getRepeatMode());
		assertEquals(RepeatMode.ALL_TRACKS, audioService.getPlaylist().getRepeatMode());
		assertEquals("ALL_TRACKS", app.getSharedPreferences(Podcast13626.SOUNDBOARD_PREFS_NAME, Context.MODE_PRIVATE)
				.getString(Podcast13626.REPEAT_MODE, null));
	}

	@Test
	public void settingsOpenThePreferencesWhereStreamingIsTheDefault() {
		openFromDashboard();
		shadowOf(podcast).clickMenuItem(R.id.settings);
		Intent started = shadowOf(podcast).getNextStartedActivity();
		assertEquals(PodcastPreferences.class.getName(), started.getComponent().getClassName());
		PodcastPreferences preferences = Robolectric.buildActivity(PodcastPreferences.class, started).setup().get();
		// STREAM is the value before any preference is set; setting the list preference to
		// DOWNLOAD must change what getPlayMode returns.
		assertEquals(PlayMode.STREAM, PodcastPreferences.getPlayMode(app));
		((android.preference.ListPreference) preferences.findPreference(PodcastPreferences.PLAY_MODE)).setValue("DOWNLOAD");
		assertEquals(PlayMode.DOWNLOAD, PodcastPreferences.getPlayMode(app));
	}

	@Test
	public void theLoopButtonStepsThroughTheRepeatModes() {
		openFromDashboard();
		View loop = podcast.findViewById(R.id.btnLoop);
		// Each click moves one step from the default: ONE_TRACK with its toast, then ALL_TRACKS,
		// then OFF, which is checked on the service's playlist.
		loop.performClick();
		assertEquals(RepeatMode.ONE_TRACK, podcast.playlist.getRepeatMode());
		assertEquals(app.getString(R.string.set_repeat_one), ShadowToast.getTextOfLatestToast());
		loop.performClick();
		assertEquals(RepeatMode.ALL_TRACKS, podcast.playlist.getRepeatMode());
		loop.performClick();
		assertEquals(RepeatMode.OFF, audioService.getPlaylist().getRepeatMode());
	}

	@Test
	public void aSavedPlaylistOlderThanADayIsFetchedAgain() throws Exception {
		openFromDashboard();
		controller.pause().stop().destroy();
		pump();
		controller = null;
		File saved = new File(app.getFilesDir(), "Podcast13626_playlist.json");
		org.json.JSONObject json = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
		// Backdates expandedAt by 25 hours, past one day, so the next open must fetch again and
		// the request count rises to 2.
		json.put("expandedAt", System.currentTimeMillis() - 25L * 60 * 60 * 1000);
		java.nio.file.Files.write(saved.toPath(), json.toString().getBytes("UTF-8"));
		openFromDashboard();
		assertEquals(2, proxy.requests.get());
		assertEquals(2, rows().size());
	}

	/**
	 * Sends every URI to its own local server, which acts both as the HTTP proxy and as the TLS
	 * origin behind the tunnel.
	 */
	static class FeedProxy extends java.net.ProxySelector {
		/**
		 * Counts requests whose headers were read and answered; tests expect 1 or 2.
		 */
		final AtomicInteger requests = new AtomicInteger();
		/**
		 * Volatile because the server thread reads it while the test thread sets it.
		 */
		volatile int status = 200;
		final SSLSocketFactory clientFactory;
		private final SSLContext serverContext;
		private final ServerSocket server;

		FeedProxy() throws Exception {
			// Reserves a unique temp name and then deletes the file, so keytool can create the key
			// store at that path.
			File store = File.createTempFile("example", ".p12");
			store.delete();
			// Generates an RSA key pair with a self-signed certificate for the feed host; the SAN
			// entry is there because hostname verification checks it.
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "feed", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=example.com",
					"-ext", "SAN=dns:example.com", "-storetype", "PKCS12", "-keystore", store.getPath(),
					"-storepass", "secret", "-keypass", "secret").redirectErrorStream(true).start();
			// A non-zero keytool exit fails the construction, and with it the first test's setUp.
			assertEquals(0, keytool.waitFor());
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (java.io.FileInputStream in = new java.io.FileInputStream(store)) {
				keys.load(in, "secret".toCharArray());
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, "secret".toCharArray());
			serverContext = SSLContext.getInstance("TLS");
			serverContext.init(keyManagers.getKeyManagers(), null, null);
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// The same key store is the only trust source, so the client factory accepts this
			// generated certificate and no other.
			trust.init(keys);
			SSLContext clientContext = SSLContext.getInstance("TLS");
			clientContext.init(null, trust.getTrustManagers(), null);
			clientFactory = clientContext.getSocketFactory();

			// Port 0 picks a free port, bound to loopback with a backlog of 10.
			server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
			// Serves one connection at a time; an exception from one connection is ignored unless
			// the server socket is closed, which ends the thread.
			Thread thread = new Thread(() -> {
				while (true) {
					try (Socket socket = server.accept()) {
						serve(socket);
					} catch (Exception e) {
						if (server.isClosed()) {
							return;
						}
					}
				}
			});
			// Daemon, so the thread does not keep the JVM alive once the tests are done.
			thread.setDaemon(true);
			thread.start();
		}

		private void serve(Socket socket) throws IOException {
			BufferedReader head = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			head.readLine(); // CONNECT example.com:443
			// Skips the remaining CONNECT headers up to the blank line that ends them.
			while (head.readLine().length() > 0) {
				// the rest of the CONNECT head
			}
			OutputStream out = socket.getOutputStream();
			// The 200 reply tells the client the tunnel is open, after which it starts the TLS
			// handshake on the same socket.
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
			out.flush();
			// Wraps the existing socket in server mode so TLS runs inside the tunnel; autoClose is
			// false, so the accept loop's try-with-resources still closes the plain socket.
			SSLSocket tls = (SSLSocket) serverContext.getSocketFactory().createSocket(socket, "example.com", 443, false);
			tls.setUseClientMode(false);
			BufferedReader request = new BufferedReader(new InputStreamReader(tls.getInputStream(), "ISO-8859-1"));
			request.readLine(); // GET /podcast/feed.xml
			while (request.readLine().length() > 0) {
				// headers
			}
			requests.incrementAndGet();
			// The body is the feed on status 200 and a short text otherwise; the status line
			// carries the status number, and Content-Length is the UTF-8 byte count of the body.
			byte[] body = (status == 200 ? FEED : "Not found").getBytes("UTF-8");
			OutputStream tlsOut = tls.getOutputStream();
			tlsOut.write(("HTTP/1.1 " + status + " X\r\nContent-Type: application/rss+xml; charset=UTF-8\r\nContent-Length: "
					+ body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
			tlsOut.write(body);
			tlsOut.flush();
			tls.close();
		}

		@Override
		public List<java.net.Proxy> select(URI uri) {
			// Every URI, whatever its scheme, goes to the local server as an HTTP proxy.
			return Collections.singletonList(new java.net.Proxy(java.net.Proxy.Type.HTTP, server.getLocalSocketAddress()));
		}

		/**
		 * Connection failures are ignored, and nothing is retried.
		 */
		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
		}
	}
}
