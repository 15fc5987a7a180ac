/*
 * Shows a web page in a WebView inside an action-bar activity. The page is an asset page named by
 * an intent extra, a state restored from a saved bundle, or a default URL from string resources.
 * onCreate sets up the action bar, the WebView settings and clients, and the start page, then adds
 * a banner and starts analytics. Lifecycle callbacks forward to ActivityHooks and pause or resume
 * the WebView and cookie syncing. The showReloadProgress flag links the loading-indicator methods
 * with onCreateOptionsMenu, so a request made before the menu exists still takes effect once the
 * reload item is found.
 */
package com.mivorio.dev405395.app473043;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import java.lang.reflect.Method;

@SuppressLint("NewApi") public class Custompage255722 extends SherlockActivity implements LoadingIndicatorHost {
	private static final String TAG = "WebView"; 
	private static final int DIALOG_ABOUT = 0; 

	/**
	 * -1 means the style has not been read yet. onCreate fills it in once, and onStart passes it
	 * to updateStyle on every start.
	 */
	int actionBarStyle = -1;
	private static ModuleChecker moduleChecker = new ModuleChecker(); 

	WebView webView;
	
	private MenuItem reloadMenuItem = null;
	private int pendingIndex = -1;
	@SuppressWarnings("unused")
	boolean preferMobileView = true;   
	@SuppressWarnings("unused")
	boolean showReloadProgress = false;
	@SuppressWarnings("unused")
	boolean geolocationEnabled = false;
	private boolean zoomControlsEnabled = true;
	
    // Calls the named WebView method by reflection; missing or failing methods are ignored.
    @SuppressLint("DefaultLocale")
	private void invokeWebViewMethod(String method)
    {
    	if (webView != null)
    	{
			try 
			{
				Method m;
				// getMethod finds only a public no-argument method, inherited ones included.
				// Because the call is resolved at run time, a name the WebView class lacks does
				// nothing instead of failing.
				m = WebView.class.getMethod(method);
				m.invoke(webView); 
			} 
			catch (NoSuchMethodException ex) 
			{
			    // ignore
			}
			catch (IllegalAccessException ex2)
			{
				// ignore
			}
			catch (InvocationTargetException ex3)
			{
				// ignore
			}
    	}
    }
	
	// Returns false if the path would leave the page's asset folder.
	private static boolean isAssetRelativePath(String path) {
		// Decoding comes first so that encoded dots are caught too. For example, "a/%2E%2E/b"
		// decodes to "a/../b", splits on slash or backslash into "a", "..", "b", and returns
		// false. "a/b.html" returns true.
		String decoded = Uri.decode(path);
		for (String segment : decoded.split("[/\\\\]")) {
			if (segment.equals("..")) {
				return false;
			}
		}
		return true;
	}

	public final void showLoadingIndicator() {
		// The flag is set even when there is no menu item yet, so that onCreateOptionsMenu can
		// apply the indicator later.
		showReloadProgress = true;
		if (reloadMenuItem != null) {
			// The ab_loading layout replaces the reload icon. hideLoadingIndicator passes null to
			// restore it.
			reloadMenuItem.setActionView(R.layout.ab_loading);
		}
	}

	public final void hideLoadingIndicator() {
		showReloadProgress = false;
		if (reloadMenuItem != null) {
			reloadMenuItem.setActionView(null);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		ActivityHooks.onBackPressed(this);
		super.onBackPressed();
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_view);

        if (actionBarStyle == -1) {
        	actionBarStyle = com.mivorio.dev405395.app473043.ActionBarHelper.getActionBarStyle(this);
        }
        
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
        	ActionBarHelper.setupActionBar(ab, false, moduleChecker.hasModule(this, "gallery"));
        	ActionBarHelper.applyStyle(this, ab, actionBarStyle);
        }
        
        
        // This must run before the getInstance calls in onPause and onResume, which need an
        // existing CookieSyncManager instance.
        CookieSyncManager.createInstance(this);
        
        webView = (WebView) findViewById(R.id.webView);

        webView.setWebChromeClient(new PageChromeClient(geolocationEnabled));
        // The same flag also goes to the chrome client, so both follow one setting.
        if (Custompage255722.this.geolocationEnabled) {
        	webView.getSettings().setGeolocationEnabled(true);
        }
        
        webView.setWebViewClient(new PageWebViewClient(this));
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // For package "p", databases go to "/data/data/p/databases/".
        webView.getSettings().setDatabasePath("/data/data/"+getPackageName()+"/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        
	    
	    // Plugin state is set only on API levels above ECLAIR_MR1.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
	    	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	    }
	        
        	// All four zoom and viewport settings follow one flag, so changing zoomControlsEnabled
        	// switches them together.
        	webView.getSettings().setBuiltInZoomControls(zoomControlsEnabled); 
        	webView.getSettings().setSupportZoom(zoomControlsEnabled);
        	webView.getSettings().setLoadWithOverviewMode(zoomControlsEnabled);
        	webView.getSettings().setUseWideViewPort(zoomControlsEnabled);

        webView.setDownloadListener(new DownloadHandler(this));

        String initialUrl = "";
        Intent genericIntent = getIntent();
        if (genericIntent != null) {
        	// getStringExtra returns null when the extra is absent, which the next check allows
        	// for.
        	initialUrl = genericIntent.getStringExtra("com.mivorio.dev405395.app473043.NAVIGATION_PAGE");
        }
        if (initialUrl != null && initialUrl.equals("") == false && isAssetRelativePath(initialUrl)) {
        	String urlScheme = "file:///android_asset/Custompage255722";
        	String startUrl = urlScheme + initialUrl;
        	webView.loadUrl(startUrl);
        }
        else if (savedInstanceState != null) {
        	// This brings back the history that onSaveInstanceState stored in the bundle.
        	webView.restoreState(savedInstanceState);
		} else {
        	String defaultUrl = getString(R.string.url_255722);
        	webView.loadUrl(defaultUrl);
		} 
        
        ActivityHooks.setupBanner(this, (LinearLayout) findViewById(R.id.adLayout), BannerPosition.NONE);

		AnalyticsHelper.start(this);
    } 

    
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
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getSupportMenuInflater();
    	inflater.inflate(R.menu.gallery, menu);
        
    	ActionBarHelper.inflateMenu(inflater, menu, false);
        
    	// Stored so that the loading indicator methods can reach the reload item later.
    	reloadMenuItem = menu.findItem(R.id.reload);
    	// If showLoadingIndicator ran before the menu existed, it had no item to change, so the
    	// indicator is applied now.
    	if (showReloadProgress) {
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
		boolean handled = false;
		// Back first steps through the page history. Only when there is none does the key fall
		// through to the activity's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	switch (item.getItemId()) {
		case R.id.reload:
			if (webView != null) {
				webView.reload();
			}
			break;
		default:
	    	// Other items go to ActionBarHelper first. Only unhandled items get the superclass
	    	// result, and handled ones return true.
	    	if (!ActionBarHelper.handleMenuItem(this, item)) {
	    		return super.onOptionsItemSelected(item);
	    	}   	
			break;
		}
        
        return true;
    }  
    
    
    @Override
    protected void onPause() {
        ActivityHooks.onPause(this);
		super.onPause();
		// The WebView is paused after the activity, and cookie syncing stops last. onResume runs
		// these steps in the opposite order.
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
		// The history goes into the same bundle that onCreate restores when no asset extra is
		// given.
		webView.saveState(outState);
	}

    @Override
    protected void onStart() {
        super.onStart();
        ActivityHooks.onStart(this);
        ActionBarHelper.updateStyle(getSupportActionBar(), actionBarStyle);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        ActivityHooks.onStop(this);
    }
   
}
