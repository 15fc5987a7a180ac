/*
 * Drives AudioCacheService, FileDownloader, the cache loader and saver, and SetRingtoneService
 * inside Robolectric against a local HTTP server. Started services are not run on their own here.
 * Each test takes the next recorded start with nextStart, hands it to a service instance built by
 * hand, and waits with await, which idles the main looper and scans the sent broadcasts. The cases
 * cover a full download and delete, cancelling, refusing an HTML answer, keeping cache maps per
 * file, and setting a ringtone.
 */
package com.mivorio.dev405395.app473043;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {
	private Application app;
	/**
	 * Serves a body per path; it is stopped after every test.
	 */
	private TestHttpServer server;
	private AudioCacheService cache;
	private FileDownloader downloader;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new TestHttpServer();
		// Both services are created once per test and their start commands are called directly.
		cache = Robolectric.buildService(AudioCacheService.class).create().get();
		downloader = Robolectric.buildService(FileDownloader.class).create().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Hands the next service start of the cache service to the service it names. */
	private Intent nextStart(final Class<?> expected) {
		// Takes the next recorded service start and fails at once if it is not for the expected
		// class.
		final Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Runs the main looper until a broadcast with this action arrives (the downloader works on its own thread). */
	private Intent await(final String action) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about ten seconds. Every round scans all broadcasts sent so
		// far, so an action sent earlier in the test matches at once.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent intent : shadowOf(app).getBroadcastIntents()) {
				if (action.equals(intent.getAction())) {
					return intent;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + action);
	}

	private List<String> actions() {
		final List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	private String startDownload(final String path, final String type, final byte[] body, final long chunkDelayMs) {
		// With 4096-byte chunks, 400000 bytes make 98 chunks, so a 50 ms delay per chunk stretches
		// the transfer to about 4.9 seconds.
		server.serve(path, type, body, 4096, chunkDelayMs);
		final String url = server.url(path);
		final Intent intent = new Intent(AudioCacheService.ACTION_DOWNLOAD, null, app, AudioCacheService.class);
		intent.putExtra(AudioCacheService.FROM_URI, url);
		intent.putExtra(AudioCacheService.AUTOPLAY, true);
		// The request is only queued until FileDownloader is run by hand on the next line.
		cache.onStartCommand(intent, 0, 1);
		assertEquals(DownloadState.QUEUED, cache.getState(url));
		downloader.onStartCommand(nextStart(FileDownloader.class), 0, 1);
		return url;
	}

	@Test
	public void downloadWritesTheFileReportsProgressAndKeepsItThenDeleteRemovesIt() throws Exception {
		final byte[] body = new byte[50000];
		// A nonzero last byte means a file whose tail was never written would not match.
		body[49999] = 7;
		final String url = startDownload("/episode.mp3", "audio/mpeg", body, 0);
		final Intent done = await(AudioCacheService.BROADCAST_DOWNLOADED);
		assertTrue(done.getBooleanExtra(AudioCacheService.AUTOPLAY, false));
		// PROGRESS may have been sent before DOWNLOADED; await still finds it because it searches
		// every recorded broadcast.
		final Intent progress = await(FileDownloader.BROADCAST_PROGRESS);
		assertEquals(50000L, progress.getLongExtra(FileDownloader.EXTRA_TOTAL_BYTES, 0));
		assertTrue(actions().contains(AudioCacheService.BROADCAST_DOWNLOADING));
		final String path = cache.getPath(url);
		assertEquals(path, done.getStringExtra(AudioCacheService.TO_PATH));
		assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
		assertTrue(cache.isKept(url));
		assertEquals(DownloadState.DOWNLOADED, cache.getState(url));
		assertTrue(actions().contains(AudioCacheService.BROADCAST_STATUS_CHANGE));

		// A kept file is not fetched again.
		assertTrue(cache.download(url, false, false));
		// Asking again for a kept url reports ALREADY_IN_CACHE and leaves the state READY instead
		// of starting a download.
		assertEquals(AudioCacheService.BROADCAST_ALREADY_IN_CACHE, await(AudioCacheService.BROADCAST_ALREADY_IN_CACHE).getAction());
		assertEquals(DownloadState.READY, cache.getState(url));

		// Deleting removes the file and the kept mark, and returns the state to READY.
		assertTrue(cache.deleteItem(url));
		final Intent deleted = await(AudioCacheService.BROADCAST_DELETED);
		assertEquals(url, deleted.getStringExtra(AudioCacheService.FROM_URI));
		assertFalse(new File(path).exists());
		assertFalse(cache.isKept(url));
		assertEquals(DownloadState.READY, cache.getState(url));
	}

	@Test
	public void cancelStopsARunningDownload() throws Exception {
		final String url = startDownload("/long.mp3", "audio/mpeg", new byte[400000], 50);
		await(AudioCacheService.BROADCAST_DOWNLOADING);
		assertEquals(DownloadState.DOWNLOADING, cache.getState(url));
		// Cancelling issues another FileDownloader start, which is passed on with start id 2.
		cache.cancelDownload(url);
		downloader.onStartCommand(nextStart(FileDownloader.class), 0, 2);
		assertEquals(url, await(FileDownloader.BROADCAST_CANCELLED).getStringExtra(AudioCacheService.FROM_URI));
		assertEquals(DownloadState.CANCELLED, cache.getState(url));
		// The partial file is removed and DOWNLOADED is never sent.
		assertFalse(new File(cache.getPath(url)).exists());
		assertFalse(actions().contains(AudioCacheService.BROADCAST_DOWNLOADED));
	}

	@Test
	public void anHtmlAnswerIsRefusedWithError() throws Exception {
		// A text/html reply with a charset parameter is refused: ERROR carries the
		// audio_error_html string and nothing is kept.
		final String url = startDownload("/page", "text/html; charset=utf-8", "<html></html>".getBytes("UTF-8"), 0);
		final Intent error = await(AudioCacheService.BROADCAST_ERROR);
		assertEquals(url, error.getStringExtra(AudioCacheService.FROM_URI));
		assertEquals(app.getString(R.string.audio_error_html), error.getStringExtra(AudioCacheService.ERROR_MESSAGE));
		assertEquals(DownloadState.ERROR, cache.getState(url));
		assertFalse(cache.isKept(url));
		assertFalse(new File(cache.getPath(url)).exists());
	}

	@Test
	public void theCacheMapSurvivesASaveAndALoad() throws Exception {
		cache.requestLoad("Podcast13626_cache.dat");
		// The loader's onHandleIntent runs here on the test thread.
		Robolectric.buildService(AudioCacheLoader.class).create().get().onHandleIntent(nextStart(AudioCacheLoader.class));
		await(AudioCacheService.BROADCAST_LOADED);
		cache.setPositionAndState("http://example.com/a.mp3", 1234, DownloadState.PAUSED);
		cache.setPath("http://example.com/a.mp3", "/kept/a.mp3");
		cache.setCached("http://example.com/a.mp3", true);

		// Switching to another file saves this one first, then loads the other.
		cache.requestLoad("Audio69674_cache.dat");
		Robolectric.buildService(AudioCacheSaver.class).create().get().onHandleIntent(nextStart(AudioCacheSaver.class));
		await(AudioCacheService.BROADCAST_SAVED);
		Robolectric.buildService(AudioCacheLoader.class).create().get().onHandleIntent(nextStart(AudioCacheLoader.class));
		// BROADCAST_LOADED from the first load is still in the list, so await would return at
		// once; loadedFileName is checked instead.
		idleUntilLoaded("Audio69674_cache.dat");
		// Position -1 after loading the other file shows the saved values belong to the first file
		// only.
		assertEquals(-1, cache.getPosition("http://example.com/a.mp3"));

		cache.requestLoad("Podcast13626_cache.dat");
		// No await for SAVED here, since the earlier SAVED broadcast would match anyway.
		Robolectric.buildService(AudioCacheSaver.class).create().get().onHandleIntent(nextStart(AudioCacheSaver.class));
		Robolectric.buildService(AudioCacheLoader.class).create().get().onHandleIntent(nextStart(AudioCacheLoader.class));
		idleUntilLoaded("Podcast13626_cache.dat");
		// All four values come back after reloading the first file, so the save kept them.
		assertEquals(1234, cache.getPosition("http://example.com/a.mp3"));
		assertEquals(DownloadState.PAUSED, cache.getState("http://example.com/a.mp3"));
		assertEquals("/kept/a.mp3", cache.getPath("http://example.com/a.mp3"));
		assertTrue(cache.isKept("http://example.com/a.mp3"));
	}

	/**
	 * Runs pending main-looper work once, without polling, then requires the named file to be the
	 * loaded one.
	 */
	private void idleUntilLoaded(final String fileName) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fileName, cache.loadedFileName);
	}

	@Test
	public void theRingtoneServiceSetsTheDefaultRingtone() throws Exception {
		final File file = new File(app.getFilesDir(), "tone.mp3");
		Files.write(file.toPath(), new byte[]{1, 2, 3});
		final AudioItemBuilder builder = new AudioItemBuilder();
		builder.url = file.getAbsolutePath();
		// A FILE item is opened by its path, so the AUDIO_FOLDER extra has no effect here.
		builder.sourceType = SourceType.FILE;
		final Intent intent = new Intent(app, SetRingtoneService.class);
		intent.putExtra(SetRingtoneService.AUDIO_ITEM, builder.build());
		intent.putExtra(SetRingtoneService.AUDIO_FOLDER, "Podcast13626");
		intent.putExtra(SetRingtoneService.RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		// The media store of the test keeps the copied bytes.
		final Uri media = Uri.parse(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) + "/1");
		final ByteArrayOutputStream copy = new ByteArrayOutputStream();
		// Id 1 for the next insert makes the inserted uri match media. These resolver stubs serve
		// the path the service takes from Android Q on.
		shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(1);
		shadowOf(app.getContentResolver()).registerOutputStream(media, copy);
		shadowOf(app.getContentResolver()).registerInputStream(media, new ByteArrayInputStream(new byte[]{1, 2, 3}));
		// onHandleIntent runs synchronously, so the broadcast is already recorded when await first
		// looks.
		Robolectric.buildService(SetRingtoneService.class).create().get().onHandleIntent(intent);
		await(SetRingtoneService.BROADCAST_RINGTONE_SET);
		assertArrayEquals(new byte[]{1, 2, 3}, copy.toByteArray());
		// The first insert carries IS_RINGTONE true, the flag chosen for TYPE_RINGTONE.
		assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertEquals(media, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
	}
}
