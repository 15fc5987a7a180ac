/*
 * Builds the about screen, wires five link buttons from string resources and passes every
 * lifecycle step to ActivityHooks. The action bar shows the title, and shows an up arrow only when
 * moduleChecker reports the gallery module. Menu choices go first to ActionBarHelper, whose about
 * item calls showDialog with 0, which onCreateDialog answers through DialogFactory. Each link
 * button click goes through LinkClickListener, which holds this activity and the address.
 */
package com.mivorio.dev405395.app473043;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The about page: an image, the name, title and description texts, and a button for each of the
 * five links. A link with an empty address has no button.
 */
public class About45839 extends SherlockActivity {
	/**
	 * Must equal the id ActionBarHelper.handleMenuItem passes to showDialog for the about item, or
	 * onCreateDialog falls through to the superclass.
	 */
	private static final int DIALOG_ABOUT = 0;
	private static ModuleChecker moduleChecker = new ModuleChecker();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about45839);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupActionBar(actionBar, true, moduleChecker.hasModule(this, "gallery"));
		}

		setupLink(R.id.aboutUsFacebook, R.string.about45839_facebook_url);
		setupLink(R.id.aboutUsTwitter, R.string.about45839_twitter_url);
		setupLink(R.id.aboutUsLinkedIn, R.string.about45839_linkedin_url);
		setupLink(R.id.aboutUsGooglePlus, R.string.about45839_googleplus_url);
		setupLink(R.id.aboutUsWebsite, R.string.about45839_website_url);

		ActivityHooks.onCreate(this);
		AnalyticsHelper.start(this);
	}

	/**
	 * GONE rather than INVISIBLE lets the remaining buttons close the gap. Any non-empty string
	 * becomes the address the listener carries.
	 */
	private void setupLink(int buttonId, int urlId) {
		String url = getString(urlId);
		View button = findViewById(buttonId);
		if (url.length() == 0) {
			button.setVisibility(View.GONE);
		} else {
			button.setOnClickListener(new LinkClickListener(this, url));
		}
	}

	/**
	 * Called by the link buttons: opens the address with the system.
	 */
	void openLink(String url) {
		IntentHelper.openUrl(this, url);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_ABOUT) {
			return DialogFactory.createAboutDialog(this);
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBarHelper.inflateMenu(getSupportMenuInflater(), menu, false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Short-circuits, so the superclass sees only items the helper returned false for, which
		// is anything other than home and about.
		return ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityHooks.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityHooks.onResume(this);
	}

	@Override
	protected void onPause() {
		// Hooks run before super for pause, destroy and back, and after super for start, resume
		// and stop.
		ActivityHooks.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityHooks.onStop(this);
	}

	@Override
	protected void onDestroy() {
		ActivityHooks.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		ActivityHooks.onBackPressed(this);
		super.onBackPressed();
	}
}
