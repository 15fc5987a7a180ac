/*
 * Presents one web page in an ActionBarSherlock activity that also has tab navigation, a refresh
 * menu item and a banner. onCreate sets up the WebView and chooses the content. A non-empty
 * NAVIGATION_PAGE extra on the Intent points to a page under this activity's asset folder. Without
 * it, the configured URL is loaded, or the saved WebView state is restored when the activity is
 * recreated. showMenuProgress holds the refresh item's wanted busy state until the menu exists.
 * Lifecycle callbacks pause and resume the WebView and cookie syncing and forward each event to
 * ActivityHooks.
 */
package com.mivorio.dev405395.app473043;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage255696 extends SherlockActivity implements LoadingIndicatorHost {
    private static final int DIALOG_ABOUT = 0;
    private static final String TAG = "WebView";
    /**
     * Static and shared by every instance of this activity; it is used only for the "gallery"
     * check in onCreate.
     */
    private static ModuleChecker moduleChecker = new ModuleChecker();
    WebView webView;
    private MenuItem refreshItem;
	/**
	 * -1 means unset; onCreate asks ActionBarHelper for a tab only then, and onStart selects that
	 * tab again on every start.
	 */
	int selectedTab = -1;

    private int pendingTab = -1;

	boolean cacheEnabled = true;
	/**
	 * Stores a busy state asked for before refreshItem exists, so onCreateOptionsMenu can show it
	 * once the item is found.
	 */
	boolean showMenuProgress = false;
	boolean geolocationEnabled = false;
    // Zoom enable disable
 	private boolean zoomEnabled = true;
      
      //Pass method as string  
	private void callWebViewMethod(String name) {
		// Calls the named public no-argument WebView method on webView, with no effect when
		// webView is null. Reflection keeps this running where the method is missing: that case,
		// exceptions from inside the method and access errors are all dropped, so nothing reaches
		// the caller.
		if (this.webView != null) {
			try {
				// With no parameter types, only a public no-argument method matches, e.g.
				// "onResume" gives WebView.onResume().
				Method method = WebView.class.getMethod(name);
				method.invoke(this.webView);
			} catch (NoSuchMethodException ig) {
				// Not available on this platform version.
			} catch (InvocationTargetException it) {
			} catch (IllegalAccessException ia) {
			}
		}
	}
  
        /**
         * Setting the flag before the null check keeps the request alive when there is no menu
         * yet; an existing item gets the progress layout.
         */
        public final void showLoadingIndicator() {
            showMenuProgress = true;
            if (refreshItem != null) {
                refreshItem.setActionView(R.layout.menu_refresh_progress);
            }
        }

        /**
         * Id 0 (DIALOG_ABOUT) produces the about dialog; any other id is passed to the base
         * Activity, which returns null for ids it does not know.
         */
        @Override
        protected Dialog onCreateDialog(int id) {
            Dialog dialog;

            switch (id) {
                case DIALOG_ABOUT:
                    dialog = DialogFactory.createAboutDialog(this);
                    break;

                default:
                    dialog = super.onCreateDialog(id);
                    break;
            }

            return dialog;
        }

        /**
         * Clearing the action view brings back the item's normal look; before the menu exists,
         * only the flag resets, and the item is later built without progress.
         */
        public final void hideLoadingIndicator() {
            showMenuProgress = false;
            if (refreshItem != null) {
                refreshItem.setActionView(null);
            }
        }


        @Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.custompage255696);
		    if (selectedTab == -1) selectedTab = ActionBarHelper.getSelectedTab(this);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Under a theme without an action bar, getSupportActionBar returns null and tab
                // setup is skipped.
                ActionBarHelper.setupActionBar(actionBar, false, moduleChecker.hasModule(this, "gallery"));
                ActionBarHelper.setupNavigation(this, actionBar, selectedTab);
            }


			// This must come before the CookieSyncManager.getInstance calls in onPause and
			// onResume, which throw IllegalStateException without a prior createInstance.
			CookieSyncManager.createInstance(this);

			webView = (WebView) findViewById(R.id.webview);
			// The chrome client and the geolocation setting both read geolocationEnabled; while it
			// is false, geolocation is never enabled.
			webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
			if (geolocationEnabled)
				webView.getSettings().setGeolocationEnabled(true);
			webView.setWebViewClient(new PageWebViewClient(this));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
			webView.getSettings().setLightTouchEnabled(true);
			webView.getSettings().setDatabaseEnabled(true);
			// The folder is derived from the package name: package "a.b" gives
			// "/data/data/a.b/databases/".
			webView.getSettings().setDatabasePath(
					"/data/data/" + getPackageName() + "/databases/");
			webView.getSettings().setDomStorageEnabled(true);
			// setPluginState exists only after ECLAIR_MR1, so older platforms skip this call.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			}
           	// All four zoom and viewport settings take zoomEnabled, so pinch zoom and the
           	// wide-viewport overview layout switch together.
           	webView.getSettings().setBuiltInZoomControls(zoomEnabled);
			webView.getSettings().setSupportZoom(zoomEnabled);
                        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
			webView.getSettings().setUseWideViewPort(zoomEnabled);
			
			webView.setDownloadListener(new DownloadHandler(this));



			String url = "";
            Intent i = getIntent();
            if (i != null)
            {
                url = i.getStringExtra("com.mivorio.dev405395.app473043.NAVIGATION_PAGE");
            }

            if ((url == null) || (url.equals(""))) {
                url = getString(R.string.custompage255696_url);
                // Restoring saved state happens only on the default-URL path; a page named by the
                // extra reloads from assets even after recreation.
                if (savedInstanceState != null) {
                    webView.restoreState(savedInstanceState);
                } else {
                    webView.loadUrl(url);
                }
            } else {
                url = "file:///android_asset/Custompage255696" + url;
                webView.loadUrl(url);
            }



            LinearLayout banner = (LinearLayout) findViewById(R.id.banner);
            ActivityHooks.setupBanner(this, banner, BannerPosition.NONE);

            AnalyticsHelper.start(this);
	}
    	
    	
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            final MenuInflater inflater = getSupportMenuInflater();
            inflater.inflate(R.menu.main_menu, menu);
            ActionBarHelper.inflateMenu(inflater, menu, false);
            // refreshItem is only set here, so the indicator methods change no item before
            // the menu exists.
            refreshItem = menu.findItem(R.id.menu_refresh);
            if (showMenuProgress) {
                showLoadingIndicator();
            }

            return super.onCreateOptionsMenu(menu);
        }

            @Override
            protected void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                // Stores the WebView history in the bundle; onCreate reads it back only when no
                // navigation extra is present.
                webView.saveState(outState);
            }


    	
    	@Override
    	public boolean onOptionsItemSelected(MenuItem item) {
            // Refresh reloads the page; other items go to ActionBarHelper first and then to the
            // superclass.
            boolean handled = false;

            switch (item.getItemId()) {
                case R.id.menu_refresh:
                    handled = true;
                    if (webView != null) {
                            webView.reload();
                    }
                    break;

                default:
                    if (ActionBarHelper.handleMenuItem(this, item)) {
                        handled = true;
                    } else {
                        handled = super.onOptionsItemSelected(item);
                    }
                    break;
            }

            return handled;
    	}
    	
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // With WebView history, Back moves one page back and consumes the event; without it,
            // default handling takes over and reaches onBackPressed below.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    	
    	
        @Override
        protected void onPause() {
            // ActivityHooks is called before the superclass; then the WebView pauses and cookie
            // syncing stops, and onResume undoes these in reverse order.
            ActivityHooks.onPause(this);
            super.onPause();
            callWebViewMethod("onPause");
            CookieSyncManager.getInstance().stopSync();
        }

        @Override
        protected void onPrepareDialog(int id, Dialog dialog) {
            super.onPrepareDialog(id, dialog);
        }

        @Override
        protected void onResume() {
            super.onResume();
            callWebViewMethod("onResume");
            CookieSyncManager.getInstance().startSync();
            ActivityHooks.onResume(this);
        }

        @Override
        protected void onStart() {
            // The stored tab is selected again on every start, so the action bar shows this page's
            // tab after the user returns from another activity.
            super.onStart();
            ActivityHooks.onStart(this);

            ActionBar actionBar = getSupportActionBar();
            ActionBarHelper.selectTab(actionBar, selectedTab);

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
