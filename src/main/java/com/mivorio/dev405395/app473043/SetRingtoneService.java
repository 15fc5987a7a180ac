/*
 * Handles each intent on the IntentService worker thread. It opens the source stream and picks the
 * folder and media-store flag from the ringtone type. It then copies the bytes either through the
 * media store (Android Q and later) or into a public file that is then registered, and sets the
 * resulting uri as the default sound. Exactly one broadcast follows every intent, and it is
 * RINGTONE_SET only when a uri was stored and made default.
 */
package com.mivorio.dev405395.app473043;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a track (an asset of the playlist folder, a local file or the kept download) into the
 * public Ringtones, Notifications or Alarms folder, adds it to the media store with the matching
 * flag and makes it the default sound of RINGTONE_TYPE. Broadcasts RINGTONE_SET or ERROR.
 */
public class SetRingtoneService extends IntentService {
	public static final String AUDIO_ITEM = "com.mivorio.dev405395.app473043.SetRingtoneService.AUDIO_ITEM";
	public static final String AUDIO_FOLDER = "com.mivorio.dev405395.app473043.SetRingtoneService.AUDIO_FOLDER";
	public static final String RINGTONE_TYPE = "com.mivorio.dev405395.app473043.SetRingtoneService.RINGTONE_TYPE";
	public static final String BROADCAST_RINGTONE_SET = "com.mivorio.dev405395.app473043.SetRingtoneService.RINGTONE_SET";
	public static final String BROADCAST_ERROR = "com.mivorio.dev405395.app473043.SetRingtoneService.ERROR";

	public SetRingtoneService() {
		super("SetRingtoneService");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		// Starting from ERROR means a missing item, a null uri or any caught exception all end in
		// the ERROR broadcast.
		String action = BROADCAST_ERROR;
		try {
			final AudioItem item = intent.getParcelableExtra(AUDIO_ITEM);
			final String folder = intent.getStringExtra(AUDIO_FOLDER);
			final int type = intent.getIntExtra(RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
			if (item != null) {
				final Uri uri = store(item, folder, type);
				if (uri != null) {
					RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
					action = BROADCAST_RINGTONE_SET;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			// Includes the SecurityException when the app may not write system settings.
			e.printStackTrace();
		}
		// Sent after the try in every case, so a listener always hears back once per request.
		final Intent result = new Intent(action);
		result.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(result);
	}

	private InputStream open(final AudioItem item, final String folder) throws IOException {
		final String url = item.getUrl();
		// A remote item is read from the file name AudioCacheMap gives for its url. If no file is
		// there, FileInputStream throws and ERROR is broadcast.
		if (item.isRemote()) {
			// Only a kept download can be copied.
			return new FileInputStream(new AudioCacheMap().getFileName(url));
		} else if (item.isLocalFile()) {
			return new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
		}
		// Assets are looked up under the folder: folder "Podcast13626" and url "tone.mp3" open
		// "Podcast13626/tone.mp3". A null or empty folder uses the url alone.
		return getAssets().open((folder != null && folder.length() > 0) ? folder + "/" + url : url);
	}

	/**
	 * Copies the track and adds it to the media store; returns its media uri, or null.
	 */
	private Uri store(final AudioItem item, final String folder, final int type) throws IOException {
		final String directory;
		final String typeColumn;
		// Any other type, TYPE_ALL or an unknown value included, is stored as a ringtone.
		if (type == RingtoneManager.TYPE_NOTIFICATION) {
			directory = Environment.DIRECTORY_NOTIFICATIONS;
			typeColumn = MediaStore.Audio.Media.IS_NOTIFICATION;
		} else if (type == RingtoneManager.TYPE_ALARM) {
			directory = Environment.DIRECTORY_ALARMS;
			typeColumn = MediaStore.Audio.Media.IS_ALARM;
		} else {
			directory = Environment.DIRECTORY_RINGTONES;
			typeColumn = MediaStore.Audio.Media.IS_RINGTONE;
		}
		String name = item.getUrl().substring(item.getUrl().lastIndexOf('/') + 1);
		if (name.length() == 0) {
			name = "ringtone.mp3";
		}
		final ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.MediaColumns.TITLE, item.getTitle().length() > 0 ? item.getTitle() : name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(typeColumn, true);
		final ContentResolver resolver = getContentResolver();
		// Opened before the branch so that both paths share the close in the outer finally.
		final InputStream in = open(item, folder);
		try {
			// From Android Q the row is inserted first with RELATIVE_PATH and the bytes are
			// written through the resolver; no file path is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
				final Uri uri = resolver.insert(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
				if (uri != null) {
					final OutputStream out = resolver.openOutputStream(uri);
					try {
						copy(in, out);
					} finally {
						out.close();
					}
				}
				// A null insert returns null without copying, and the caller broadcasts that as
				// ERROR.
				return uri;
			}
			// Before Q the file is written first, replacing any file of the same name, and then
			// registered with its absolute path in DATA.
			final File target = new File(Environment.getExternalStoragePublicDirectory(directory), name);
			target.getParentFile().mkdirs();
			final OutputStream out = new FileOutputStream(target);
			try {
				copy(in, out);
			} finally {
				out.close();
			}
			values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
			return resolver.insert(MediaStore.Audio.Media.getContentUriForPath(target.getAbsolutePath()), values);
		} finally {
			in.close();
		}
	}

	/**
	 * Copies in 16 KiB blocks until read returns -1. Neither stream is closed here; the callers
	 * close both.
	 */
	private static void copy(final InputStream in, final OutputStream out) throws IOException {
		final byte[] buffer = new byte[16384];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}
