package com.mivorio.dev405395.app473043;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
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

/**
 * Activity hosting a WebView that shows either a bundled asset page named by an intent extra or a
 * configured site URL, with a reload menu item, back navigation through web history and action-bar
 * styling. onCreate configures the WebView and picks what to load; lifecycle callbacks forward to
 * ActivityHooks and pause or resume the WebView and cookie syncing. showReloadProgress remembers
 * loading state so the reload item's spinner can be reapplied when the menu is created after
 * loading has begun.
 */
public class Website303867 extends SherlockActivity implements LoadingIndicatorHost {
  private static final String TAG = "WebView";

  private static ModuleChecker moduleChecker = new ModuleChecker();

  WebView webView;

  private MenuItem reloadItem;

  int themeId = -1;

  private int navigationIndex = -1;

  boolean cacheEnabled = false;

  boolean showReloadProgress = false;

  boolean geolocationEnabled = false;

  private static final int DIALOG_ABOUT = 0;
  
  private boolean zoomSupported = true;

  // Calls a no-argument WebView method by reflection, ignoring any failure.
  private void invokeWebViewMethod(String methodName) {
    if(webView != null) {
      try {
        // getMethod finds only public no-argument methods, so a missing onPause or onResume makes
        // the call a silent no-op.
        WebView.class.getMethod(methodName).invoke(webView);
      } catch (NoSuchMethodException e) {
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      }
    }
  }

  public final void showLoadingIndicator() {
    // The flag is set even while reloadItem is null, so onCreateOptionsMenu can replay the spinner
    // later.
    showReloadProgress = true;
    if(reloadItem != null) {
      reloadItem.setActionView(R.layout.refresh);
    }
  }

  public final void hideLoadingIndicator() {
    showReloadProgress = false;
    if(reloadItem != null) {
      reloadItem.setActionView(null);
    }
  }
  
  @Override
  public void onBackPressed() {
	ActivityHooks.onBackPressed(this);
    super.onBackPressed();
  }

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.worldpress);
    
    // -1 marks the theme as not yet resolved; it is looked up only once.
    if(this.themeId == -1) {
      this.themeId = ActionBarHelper.getActionBarStyle(this);
    }
    
    ActionBar actionBar = getSupportActionBar();
    
    if(actionBar != null) {
      // The third argument is true only when moduleChecker reports a "gallery" module for this
      // activity.
      ActionBarHelper.setupActionBar(actionBar, false, moduleChecker.hasModule(this, "gallery"));
      ActionBarHelper.applyStyle(this, actionBar, this.themeId);
    }
    
    CookieSyncManager.createInstance(this);
    webView = (WebView) findViewById(R.id.webview);
    webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
    
    if(geolocationEnabled) {
      // The same flag passed to the chrome client also turns on geolocation in the settings,
      // keeping both in step.
      webView.getSettings().setGeolocationEnabled(true);
    }
    
    webView.setWebViewClient(new PageWebViewClient(this));

    // Enable some features.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // For example, a package named a.b stores its web databases under /data/data/a.b/databases/.
    webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);
    
    // Plugin state is set only above ECLAIR_MR1, that is from API level 8 on.
    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }
    
    // One flag drives zoom controls, zoom support, overview mode and wide viewport together.
    webView.getSettings().setBuiltInZoomControls(zoomSupported);
    webView.getSettings().setSupportZoom(zoomSupported);
    webView.getSettings().setLoadWithOverviewMode(zoomSupported);
    webView.getSettings().setUseWideViewPort(zoomSupported);

    webView.setDownloadListener(new DownloadHandler(this));

    // Load content.
    String url = "";

    Intent intent = getIntent();
    
    if(intent != null) {
      url = intent.getStringExtra("com.mivorio.dev405395.app473043.NAVIGATION_PAGE");
    }

    if(url == null || url.equals("")) {
      if(savedInstanceState != null) {
        webView.restoreState(savedInstanceState);
      } else {
        webView.loadUrl(getString(R.string.website_url));
      }
    } else {
      String urlPath = "file:///android_asset/Website303867" + url;
      webView.loadUrl(urlPath);
    }

    LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.Bannerida550f854788d45df8f0853ec2c4669f9);
    // NONE asks the hooks for no banner in this layout.
    ActivityHooks.setupBanner(this, bannerLayout, BannerPosition.NONE);

    AnalyticsHelper.start(this);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;

    switch(id) {
      case DIALOG_ABOUT:
        dialog = DialogFactory.createAboutDialog(this);
        break;
      default:
        dialog = super.onCreateDialog(id);
        break;
    }

    return dialog;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getSupportMenuInflater();
    menuInflater.inflate(R.menu.refreshsettings, menu);
    boolean showHelp = false;
    ActionBarHelper.inflateMenu(menuInflater, menu, showHelp);

    reloadItem = menu.findItem(R.id.menu_reload);

    // Reapplies the spinner if loading started before the menu existed.
    if(showReloadProgress) {
      showLoadingIndicator();
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    ActivityHooks.onDestroy(this);
    super.onDestroy();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    
    // While the WebView has history, Back steps back a page and the key is consumed instead of
    // closing the activity.
    if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        webView.goBack();
	    result = true; // consume to prevent exit
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    
    switch(item.getItemId()) {
      case R.id.menu_reload:
        if(webView != null) {
          webView.reload();
        }
        
        break;
      default:
        // Items other than reload go to ActionBarHelper first and reach the superclass only if it
        // declines them.
        result = ActionBarHelper.handleMenuItem(this, item);
        
        if(!result) {
          result = super.onOptionsItemSelected(item);
        }
        break;
    }

    return result;
  }
  
  @Override
  protected void onPause() {
	ActivityHooks.onPause(this);
    super.onPause();
    // Pausing runs hooks, super, WebView, then stops cookie sync; onResume runs the same steps in
    // reverse order.
    invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    super.onPrepareDialog(id, dialog);
  }

  @Override
  protected void onResume() {
    super.onResume();
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    ActivityHooks.onResume(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The saved WebView state is what onCreate restores when no page extra is present.
    webView.saveState(outState);
  }

  @Override
  protected void onStart() {
    super.onStart();
    ActivityHooks.onStart(this);
    // The action bar style is reapplied from themeId on every start.
    ActionBarHelper.updateStyle(getSupportActionBar(), themeId);
  }

  @Override
  protected void onStop() {
    super.onStop();
    ActivityHooks.onStop(this);
  }
}
