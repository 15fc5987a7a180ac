/*
 * Runs LOAD, EXPAND and SAVE requests, delivered as intents, one at a time on the IntentService
 * worker thread. onStartCommand counts each request as it arrives and onHandleIntent uncounts it
 * when done, so the static isBusy, isLoading and isExpanding checks see queued work before it
 * starts. EXPAND needs a template playlist put in place through setPlaylist first; it rebuilds the
 * shared playlist from resource arrays and fetched feeds, and can chain a SAVE. SAVE writes the
 * shared playlist and its fetch time as JSON into the app's private files, and LOAD reads that
 * file back when it is young enough.
 */
package com.mivorio.dev405395.app473043;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads, expands and saves the podcast playlist, one request at a time on a worker thread. The
 * playlist it works on is kept in a static slot shared with the podcast screens, and each result
 * is broadcast with CATEGORY_DEFAULT.
 */
public class Podcast13626_PlaylistManager extends IntentService {
	/**
	 * Actions understood by onHandleIntent; an intent with any other action is counted and
	 * uncounted but does nothing.
	 */
	static final String ACTION_LOAD = "com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.action.LOAD";
	static final String ACTION_EXPAND = "com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.action.EXPAND";
	static final String ACTION_SAVE = "com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.action.SAVE";

	/**
	 * PLAYLIST_LOADED follows only a FRESH load; NOT_LOADED covers NOT_FOUND, STALE and
	 * ERROR_LOADING; ERROR covers failed expands and saves. Each carries the status name in
	 * EXTRA_STATUS.
	 */
	static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_LOADED";
	static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_SAVED";
	static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	static final String BROADCAST_ERROR = "com.mivorio.dev405395.app473043.Podcast13626.PlaylistManager.broadcast.ERROR";

	/**
	 * Missing extras fall back to a null filename, resource ids of 0, a maximum age of 0 (no age
	 * limit) and no save after expanding.
	 */
	static final String EXTRA_FILENAME = "com.mivorio.dev405395.app473043.PlaylistManager.extra.FILENAME";
	static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev405395.app473043.PlaylistManager.extra.MAX_AGE_MILLISECS";
	static final String EXTRA_FILES_RES_ID = "com.mivorio.dev405395.app473043.PlaylistManager.extra.FILES_RES_ID";
	static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev405395.app473043.PlaylistManager.extra.TITLES_RES_ID";
	static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev405395.app473043.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev405395.app473043.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev405395.app473043.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	static final String EXTRA_STATUS = "com.mivorio.dev405395.app473043.PlaylistManager.extra.STATUS";

	/**
	 * Limits for fetching a feed during EXPAND; a timeout surfaces as an IOException and fails the
	 * whole expand.
	 */
	private static final int CONNECT_TIMEOUT_MILLISECS = 15000;
	private static final int READ_TIMEOUT_MILLISECS = 30000;

	/**
	 * Guarded by the class lock: the static synchronized accessors and the synchronized blocks
	 * below all lock Podcast13626_PlaylistManager.class, so playlist and expandedAt change
	 * together.
	 */
	private static Playlist playlist;
	/**
	 * When the shared playlist was last fetched from its feed; saved with it and compared with the
	 * maximum age on LOAD.
	 */
	private static long expandedAt;
	private static PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Requests received and not yet handled: all of them, the LOADs and EXPANDs among them, and the
	 * EXPANDs alone.
	 */
	private static int pendingRequests;
	private static int pendingResults;
	private static int pendingExpands;

	public Podcast13626_PlaylistManager() {
		// The name given to the worker thread.
		super("Podcast13626_PlaylistManager");
	}

	public static synchronized Playlist getPlaylist() {
		return playlist;
	}

	public static synchronized void setPlaylist(Playlist newPlaylist) {
		playlist = newPlaylist;
	}

	/**
	 * The status of the last request handled.
	 */
	public static synchronized PlaylistStatus getStatus(Context context) {
		return status;
	}

	public static synchronized boolean isExpanding(Context context) {
		return pendingExpands > 0;
	}

	/**
	 * True while a LOAD or EXPAND has been received whose result is still to be broadcast.
	 */
	public static synchronized boolean isLoading(Context context) {
		return pendingResults > 0;
	}

	public static synchronized boolean isBusy(Context context) {
		return pendingRequests > 0;
	}

	private static synchronized void setStatus(PlaylistStatus newStatus) {
		status = newStatus;
	}

	/**
	 * Called with +1 on arrival and -1 after handling. A null or unknown action moves only
	 * pendingRequests; e.g. a queued LOAD and EXPAND set the three counters to 2, 2 and 1.
	 */
	private static synchronized void countRequest(String action, int step) {
		pendingRequests += step;
		if (ACTION_LOAD.equals(action) || ACTION_EXPAND.equals(action)) {
			pendingResults += step;
		}
		if (ACTION_EXPAND.equals(action)) {
			pendingExpands += step;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is never counted, which matches onHandleIntent returning before its
		// finally block for null.
		if (intent != null) {
			countRequest(intent.getAction(), 1);
		}
		// This runs on the main thread, so the counters rise before the worker picks the request
		// up.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		try {
			String filename = intent.getStringExtra(EXTRA_FILENAME);
			if (ACTION_LOAD.equals(action)) {
				load(filename, intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 0));
			} else if (ACTION_EXPAND.equals(action)) {
				expand(intent.getIntExtra(EXTRA_FILES_RES_ID, 0),
						intent.getIntExtra(EXTRA_TITLES_RES_ID, 0),
						intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0),
						intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0),
						filename,
						intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));
			} else if (ACTION_SAVE.equals(action)) {
				save(filename);
			}
		} finally {
			// Runs even when a handler throws, so a failure can't leave isBusy stuck at true.
			countRequest(action, -1);
		}
	}

	/**
	 * A saved playlist no older than maxAge (no limit when maxAge is 0 or less) becomes the shared
	 * playlist; otherwise NOT_LOADED asks the screen to expand it again.
	 */
	private void load(String filename, long maxAge) {
		setStatus(PlaylistStatus.LOADING);
		// getFileStreamPath resolves the name in the same private files directory that
		// openFileOutput writes to in save.
		File file = (filename != null) ? getFileStreamPath(filename) : null;
		if (file == null || !file.exists()) {
			setStatus(PlaylistStatus.NOT_FOUND);
			broadcast(BROADCAST_PLAYLIST_NOT_LOADED, PlaylistStatus.NOT_FOUND);
			return;
		}
		try {
			JSONObject json = new JSONObject(new String(readAll(new FileInputStream(file)), "UTF-8"));
			// A file without expandedAt reads as 0, so any positive maximum age marks it STALE.
			// Example: maxAge 3600000 and a save two hours old give 7200000 > 3600000, so STALE.
			long savedAt = json.optLong("expandedAt", 0);
			if (maxAge > 0 && System.currentTimeMillis() - savedAt > maxAge) {
				setStatus(PlaylistStatus.STALE);
				broadcast(BROADCAST_PLAYLIST_NOT_LOADED, PlaylistStatus.STALE);
				return;
			}
			// Parsed before any shared state changes, so a bad file leaves the current playlist in
			// place.
			Playlist loaded = fromJson(json);
			synchronized (Podcast13626_PlaylistManager.class) {
				playlist = loaded;
				expandedAt = savedAt;
			}
			setStatus(PlaylistStatus.FRESH);
			broadcast(BROADCAST_PLAYLIST_LOADED, PlaylistStatus.FRESH);
		} catch (IOException e) {
			loadFailed(e);
		} catch (JSONException e) {
			loadFailed(e);
		} catch (IllegalArgumentException e) {
			// Thrown by an enum valueOf in fromJson when a stored name is unknown.
			loadFailed(e);
		}
	}

	private void loadFailed(Exception e) {
		e.printStackTrace();
		setStatus(PlaylistStatus.ERROR_LOADING);
		broadcast(BROADCAST_PLAYLIST_NOT_LOADED, PlaylistStatus.ERROR_LOADING);
	}

	/**
	 * Builds the playlist from the four parallel resource arrays: a FEED row is fetched and parsed
	 * into its episodes, any other row is one item. The shared playlist is the template that gives
	 * the folder, the episode activity and the modes.
	 */
	private void expand(int filesId, int titlesId, int descriptionsId, int trackTypesId,
						String filename, boolean saveAfterExpanding) {
		setStatus(PlaylistStatus.EXPANDING);
		// Read once; later setPlaylist calls don't affect this run.
		Playlist template = getPlaylist();
		try {
			if (template == null) {
				// Reported like any other expand failure: ERROR_EXPANDING through BROADCAST_ERROR.
				throw new IOException("No playlist template");
			}
			Resources resources = getResources();
			String[] files = resources.getStringArray(filesId);
			String[] titles = resources.getStringArray(titlesId);
			String[] descriptions = resources.getStringArray(descriptionsId);
			String[] trackTypes = resources.getStringArray(trackTypesId);

			List<AudioItem> items = new ArrayList<AudioItem>();
			for (int i = 0; i < files.length; i++) {
				String trackType = PlaylistBuilder.element(trackTypes, i);
				// Matched trimmed and ignoring case, as createItem does when it upper-cases the
				// type.
				if (SourceType.FEED.name().equalsIgnoreCase(trackType.trim())) {
					// One FEED row may add any number of episodes in feed order; one failed fetch
					// aborts the whole expand and keeps the old playlist.
					items.addAll(fetchFeed(files[i]));
				} else {
					items.add(PlaylistBuilder.createItem(files[i], PlaylistBuilder.element(titles, i),
							PlaylistBuilder.element(descriptions, i), trackType));
				}
			}

			// Rows keep their resource order, and the template's folder, activity and modes carry
			// over.
			Playlist expanded = new Playlist(template.getFolder(), template.getActivityClass(), items);
			expanded.setRepeatMode(template.getRepeatMode());
			expanded.setPlayOrder(template.getPlayOrder());
			synchronized (Podcast13626_PlaylistManager.class) {
				playlist = expanded;
				// This fetch time is what save stores and what LOAD later measures age against.
				expandedAt = System.currentTimeMillis();
			}
			setStatus(PlaylistStatus.EXPANDED);
			broadcast(BROADCAST_PLAYLIST_EXPANDED, PlaylistStatus.EXPANDED);
		} catch (IOException e) {
			expandFailed(e);
			// Returning here skips the chained save, so a failed expand never overwrites the saved
			// file.
			return;
		} catch (RuntimeException e) {
			expandFailed(e);
			return;
		}
		if (saveAfterExpanding) {
			// Runs after EXPANDED is broadcast, so listeners see EXPANDED before SAVED or the save
			// error.
			save(filename);
		}
	}

	private void expandFailed(Exception e) {
		e.printStackTrace();
		setStatus(PlaylistStatus.ERROR_EXPANDING);
		broadcast(BROADCAST_ERROR, PlaylistStatus.ERROR_EXPANDING);
	}

	/**
	 * GETs the feed and parses it; an HTTP error status or an unparsable body is an IOException.
	 */
	private List<AudioItem> fetchFeed(String feedUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT_MILLISECS);
			connection.setReadTimeout(READ_TIMEOUT_MILLISECS);
			int responseCode = connection.getResponseCode();
			// Only a 2xx status counts as success; e.g. 304 or 404 throws.
			if (responseCode < 200 || responseCode >= 300) {
				throw new IOException("HTTP " + responseCode + " for " + feedUrl);
			}
			String contentType = connection.getContentType();
			// The whole body is read into memory so parsing runs from a byte stream and the
			// connection can be closed in finally.
			byte[] body = readAll(connection.getInputStream());

			PlaylistParser parser = new RssFeedParser();
			// A new parser is reset and checked before parse is called; a parser that is not ready
			// counts as an IO failure.
			parser.reset();
			if (!parser.isReady()) {
				throw new IOException("Feed parser not ready");
			}
			PlaylistParseResult result = parser.parse(new ByteArrayInputStream(body),
					charsetOf(contentType), feedUrl, getCacheDir().getAbsolutePath(), SourceType.FEED, contentType);
			if (result == null || result.items == null) {
				throw new IOException("Not a feed: " + feedUrl);
			}
			List<AudioItem> items = new ArrayList<AudioItem>();
			for (Object item : result.items) {
				// Each result item is cast to AudioItem; any other type throws ClassCastException,
				// which expand catches.
				items.add((AudioItem) item);
			}
			return items;
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The charset parameter of a Content-Type, or null when there is none.
	 */
	static String charsetOf(String contentType) {
		// Example: application/rss+xml; charset="UTF-8" splits into two parameters, the second
		// matches case-insensitively, and stripping the quotes gives UTF-8.
		if (contentType != null) {
			for (String parameter : contentType.split(";")) {
				parameter = parameter.trim();
				if (parameter.toLowerCase().startsWith("charset=")) {
					return parameter.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return null;
	}

	private void save(String filename) {
		setStatus(PlaylistStatus.SAVING);
		Playlist toSave;
		long savedAt;
		// Snapshot taken under the class lock, so the playlist and its fetch time come from the
		// same expand or load.
		synchronized (Podcast13626_PlaylistManager.class) {
			toSave = playlist;
			savedAt = expandedAt;
		}
		// Having nothing to save or no name to save it under is reported as a save error.
		if (toSave == null || filename == null) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcast(BROADCAST_ERROR, PlaylistStatus.ERROR_SAVING);
			return;
		}
		FileOutputStream out = null;
		try {
			// Serialized before the file is opened, so a JSONException leaves the existing file
			// untouched.
			byte[] data = toJson(toSave, savedAt).toString().getBytes("UTF-8");
			// MODE_PRIVATE replaces any earlier file of that name.
			out = openFileOutput(filename, Context.MODE_PRIVATE);
			out.write(data);
			out.close();
			// Cleared after a successful close, so finally closes only a stream left open by a
			// failure.
			out = null;
			setStatus(PlaylistStatus.SAVED);
			broadcast(BROADCAST_PLAYLIST_SAVED, PlaylistStatus.SAVED);
		} catch (IOException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcast(BROADCAST_ERROR, PlaylistStatus.ERROR_SAVING);
		} catch (JSONException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcast(BROADCAST_ERROR, PlaylistStatus.ERROR_SAVING);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// already failed
				}
			}
		}
	}

	/**
	 * The keys and enum names written here are the ones fromJson and load read back; expandedAt is
	 * stored with the playlist.
	 */
	static JSONObject toJson(Playlist source, long savedAt) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("folder", source.getFolder());
		json.put("activityClass", source.getActivityClass());
		json.put("repeatMode", source.getRepeatMode().name());
		json.put("playOrder", source.getPlayOrder().name());
		json.put("expandedAt", savedAt);
		JSONArray items = new JSONArray();
		for (AudioItem item : source.getItems()) {
			JSONObject entry = new JSONObject();
			entry.put("id", item.getId());
			entry.put("url", item.getUrl());
			entry.put("title", item.getTitle());
			entry.put("sourceType", item.getSourceType().name());
			entry.put("artist", item.getArtist());
			entry.put("album", item.getAlbum());
			entry.put("artwork", item.getArtwork());
			entry.put("duration", item.getDuration());
			entry.put("description", item.getDescription());
			entry.put("date", item.getDate());
			items.put(entry);
		}
		json.put("items", items);
		return json;
	}

	/**
	 * A missing items array throws JSONException; missing item fields become "" or 0, a missing
	 * source type becomes URI, and missing modes become OFF and SEQUENTIAL. An unknown enum name
	 * throws IllegalArgumentException. expandedAt is read by load, not here.
	 */
	static Playlist fromJson(JSONObject json) throws JSONException {
		JSONArray entries = json.getJSONArray("items");
		List<AudioItem> items = new ArrayList<AudioItem>();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			AudioItemBuilder builder = new AudioItemBuilder();
			builder.id = entry.optString("id");
			builder.url = entry.optString("url");
			builder.title = entry.optString("title");
			builder.sourceType = SourceType.valueOf(entry.optString("sourceType", SourceType.URI.name()));
			builder.artist = entry.optString("artist");
			builder.album = entry.optString("album");
			builder.artwork = entry.optString("artwork");
			builder.duration = entry.optInt("duration");
			builder.description = entry.optString("description");
			builder.date = entry.optString("date");
			items.add(builder.build());
		}
		Playlist loaded = new Playlist(json.optString("folder"), json.optString("activityClass"), items);
		loaded.setRepeatMode(RepeatMode.valueOf(json.optString("repeatMode", RepeatMode.OFF.name())));
		loaded.setPlayOrder(PlayOrder.valueOf(json.optString("playOrder", PlayOrder.SEQUENTIAL.name())));
		return loaded;
	}

	/**
	 * Reads to the end of the stream in 8192-byte chunks and always closes the stream, also when
	 * reading fails.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private void broadcast(String action, PlaylistStatus resultStatus) {
		Intent intent = new Intent(action);
		// A receiver's filter must list CATEGORY_DEFAULT to match, since every category of an
		// intent has to appear in the filter.
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_STATUS, resultStatus.name());
		sendBroadcast(intent);
	}
}
