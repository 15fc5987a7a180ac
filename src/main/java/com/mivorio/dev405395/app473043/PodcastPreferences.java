/*
 * Shows the podcast preference screen from an XML resource and gives any screen a static way to
 * read the stored play mode without opening it.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Settings of the podcast screens: whether an episode is streamed or downloaded before it plays.
 * The value is kept in the default shared preferences under PLAY_MODE as a PlayMode name.
 */
public class PodcastPreferences extends SherlockPreferenceActivity {
	public static final String PLAY_MODE = "PLAY_MODE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference behind PLAY_MODE must store a PlayMode name for getPlayMode to read it.
		addPreferencesFromResource(R.xml.podcast_preferences);
	}

	/**
	 * STREAM when nothing is stored or the stored name is unknown.
	 */
	public static PlayMode getPlayMode(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String name = settings.getString(PLAY_MODE, PlayMode.STREAM.name());
		try {
			// valueOf matches case exactly, so a name that differs only in case also falls back.
			return PlayMode.valueOf(name);
		} catch (IllegalArgumentException e) {
			return PlayMode.STREAM;
		}
	}
}
