/*
 * Robolectric tests start each web page activity and check its WebView through ShadowWebView. They
 * cover the loaded address and refresh, tab navigation, back through history, the loading spinner,
 * downloads and non-web links handed to other apps, saved view state, and the About link buttons.
 * start idles the main looper after setup so work posted during creation has run, and nextStarted
 * reads the application's queue of started activities.
 */
package com.mivorio.dev405395.app473043;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/**
 * The web pages (three shapes: the tabbed Custompage2535xx/255696, Custompage255722/255728 and
 * Website303867) and the About page, each started by its intent as the dashboard starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/**
	 * Idling after setup runs what the page posts during creation, so its load and menu are in
	 * place before the assertions.
	 */
	private static <T extends Activity> T start(Class<T> page) {
		T activity = Robolectric.buildActivity(page, new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Reads the application shadow's queue, so activities started through either context are seen;
	 * it returns null when none is queued.
	 */
	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	@Test
	public void pageLoadsItsUrlAndRefreshReloadsIt() {
		Custompage253589 page = start(Custompage253589.class);
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview));
		assertEquals(page.getString(R.string.custompage253589_url), web.getLastLoadedUrl());

		// clickMenuItem returns true only when the item was handled, and the refresh must reload
		// the WebView exactly once.
		assertTrue(shadowOf(page).clickMenuItem(R.id.menu_refresh));
		assertEquals(1, web.getReloadInvocations());
	}

	@Test
	public void tabOpensTheOtherPage() {
		Custompage253599 page = start(Custompage253599.class);
		ActionBar actionBar = page.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
		// The page opens on tab 1 without starting anything; only selecting another tab, here
		// index 3, starts the matching page.
		assertEquals(1, actionBar.getSelectedNavigationIndex());
		assertNull(nextStarted(page));

		actionBar.getTabAt(3).select();
		assertEquals(Custompage255696.class.getName(), nextStarted(page).getComponent().getClassName());
	}

	private static void pressBack(Activity activity) {
		// Sends both the down and the up event, as a real key press would, so back handling reacts
		// whichever event it listens for.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backGoesThroughHistoryThenLeavesThePage() {
		Custompage255722 page = start(Custompage255722.class);
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
		// With two history entries the first back goes back inside the WebView and the page stays
		// open; the second finds no earlier entry and finishes the page, with the goBack count
		// still 1.
		web.pushEntryToHistory("https://example.com/page-five");
		web.pushEntryToHistory("https://example.com/page-five/more");

		pressBack(page);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(page.isFinishing());

		pressBack(page);
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(page.isFinishing());
	}

	@Test
	public void spinnerShowsWhileAPageLoads() {
		Custompage255728 page = start(Custompage255728.class);
		WebView webView = (WebView) page.findViewById(R.id.webView);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		View decor = page.getWindow().getDecorView();
		// The progress view is absent until onPageStarted and is removed again by onPageFinished;
		// each step idles the looper because the change is posted.
		assertNull(decor.findViewById(R.id.refresh_progress));

		client.onPageStarted(webView, "https://example.com/page-six", null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(decor.findViewById(R.id.refresh_progress));

		client.onPageFinished(webView, "https://example.com/page-six");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(decor.findViewById(R.id.refresh_progress));
	}

	@Test
	public void downloadAndMailLinksGoToTheSystem() {
		Website303867 page = start(Website303867.class);
		WebView webView = (WebView) page.findViewById(R.id.webview);
		ShadowWebView web = shadowOf(webView);
		assertEquals(page.getString(R.string.website_url), web.getLastLoadedUrl());

		// The download listener must start an ACTION_VIEW intent for the file's address.
		web.getDownloadListener().onDownloadStart("https://example.com/file.pdf", "agent", "", "application/pdf", 10);
		Intent download = nextStarted(page);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Uri.parse("https://example.com/file.pdf"), download.getData());

		// An ordinary web address stays in the WebView (false, nothing started), while a mailto
		// link is taken over (true) and sent out as ACTION_VIEW.
		assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/next"));
		assertNull(nextStarted(page));
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:info@example.com"));
		Intent mail = nextStarted(page);
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals(Uri.parse("mailto:info@example.com"), mail.getData());

		// With no app for a link or a file, the page stays open and the WebView keeps out of it.
		shadowOf(page.getApplication()).checkActivities(true);
		// With checkActivities on, starting an intent that nothing resolves throws, so true here
		// shows the page catches it instead of letting it escape.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:123"));
		web.getDownloadListener().onDownloadStart("https://example.com/file.zip", "agent", "", "application/zip", 10);
		assertFalse(page.isFinishing());
	}

	@Test
	public void everyPageSavesItsViewsWithItsHistory() {
		for (Class<? extends Activity> type : Arrays.asList(Custompage253589.class, Custompage253599.class,
				Custompage253694.class, Custompage255696.class, Custompage255722.class, Custompage255728.class,
				Website303867.class)) {
			// Framework key for the window's view hierarchy state; its presence shows that the
			// layout's views were saved with the activity.
			Bundle state = new Bundle();
			Robolectric.buildActivity(type).setup().saveInstanceState(state);
			assertNotNull(type.getSimpleName(), state.getBundle("android:viewHierarchyState"));
		}
	}

	@Test
	public void aboutLinkButtonsOpenTheirAddresses() {
		About45839 about = start(About45839.class);
		// The Google Plus button is hidden, while the Facebook button opens its configured address
		// with ACTION_VIEW.
		assertEquals(View.GONE, about.findViewById(R.id.aboutUsGooglePlus).getVisibility());

		about.findViewById(R.id.aboutUsFacebook).performClick();
		Intent link = nextStarted(about);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse(about.getString(R.string.about45839_facebook_url)), link.getData());
	}
}
