/*
 * Shows a three-column grid of entries and opens the activity named for the tapped cell. onCreate
 * sets up the action bar, the grid with its GalleryAdapter and a layout listener, an optional
 * banner and analytics. Each tapped position indexes two parallel string arrays, titles and class
 * names, and the pair is handed to ItemLauncher. The adapter is refreshed on every resume and
 * released on destroy. Lifecycle calls are forwarded to ActivityHooks.
 */
package com.mivorio.dev405395.app473043;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class Dashboard_000 extends SherlockActivity implements AdapterView.OnItemClickListener, ClassNamesProvider {
	private static final String TAG = "GalleryDashboard";
	private static final int DIALOG_ABOUT = 0; 
	private static ModuleChecker moduleChecker = new ModuleChecker();
	int actionBarStyle = -1;
	private boolean isHomeMode = true;
	
	private boolean showBanner = true;
	private boolean showShareMenu = true;
	
	private ImageView backgroundImage;
	
	/**
	 * With CLEAR_TOP, if this dashboard is already in the task, the activities above it are
	 * finished instead of a second copy being stacked.
	 */
	public static Intent createIntent(Context context) {
		Intent i = new Intent(context, Dashboard_000.class);
		 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}
	
	int selectedIndex = 0;
	int scrollOffset = 0;
	
	GalleryAdapter gridAdapter = null;
	
	@Override
	public String[] getClassNamesArray(Context context) {
		// This is the same array onItemClick indexes to pick the activity to launch.
		return (context.getResources().getStringArray(R.array.activity_classes));
	}
	
	public int getClassNamesArrayResId() {
		return R.array.activity_classes;
	}
	
	@Override
	public void onBackPressed()
	{
		ActivityHooks.onBackPressed(this);
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gallery);

		// The custom transition is applied only on API levels up to GINGERBREAD_MR1.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			this.overridePendingTransition(
				R.anim.slide_in_right_to_left, 
		        R.anim.zoom_exit);
		}

		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			
			// In home mode the bar gets the home title with the home button disabled, and the
			// style is never read. onStart checks the same flag.
			if (isHomeMode) {
	        	ActionBarHelper.setupActionBar(ab, true, false);
	        	ActionBarHelper.setTitle(ab, this.getString(R.string.gallery_home_title));
	        	ab.setHomeButtonEnabled(false);
	        }
	        else {
	
				if (actionBarStyle == -1) {
					actionBarStyle = com.mivorio.dev405395.app473043.ActionBarHelper.getActionBarStyle(this);
				}
				
				ActionBarHelper.setupActionBar(ab, false, moduleChecker.hasModule(this, "gallery"));
				
				ActionBarHelper.applyStyle(this, ab, actionBarStyle);
				
			}
		}
        
  
	    GridView gridView = (GridView)findViewById(R.id.gridView);
	    if (gridView != null) {
	    	
	        gridView.setOnItemClickListener(this);

			int numColumns = 3;
	        gridView.setNumColumns(numColumns);

			// onResume and onDestroy call this adapter without a null check, so the layout must
			// contain R.id.gridView for those calls to work.
			gridAdapter = new GalleryAdapter(this);
			
			ViewTreeObserver vto = gridView.getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new LayoutListener(this));
			
	    }
	    
		if (showBanner) {
			ActivityHooks.showBanner(this, (LinearLayout) findViewById(R.id.galleryAdLayout));
		}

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
		
		if (showShareMenu) {
			inflater.inflate(R.menu.share_menu, menu);	

			MenuItem item = menu.findItem(R.id.menu_share);
			if (item != null) {
				// Access the share item defined in menu XML
				ShareActionProvider shareActionProvider = (ShareActionProvider)
				        item.getActionProvider();
				if (shareActionProvider != null) {
				    // The share provider keeps its share history in this file.
				    shareActionProvider.setShareHistoryFileName("share_history.xml");
		
				    // Create the intent and set it on the ShareActionProvider
				    shareActionProvider.setShareIntent(
				        IntentHelper.createShareIntent(this));
				}
			}
		}
		
        ActionBarHelper.inflateMenu(inflater, menu, false);
        
		return super.onCreateOptionsMenu(menu);    
	}
	
	@Override
	protected void onDestroy() {
		ActivityHooks.onDestroy(this);
		super.onDestroy();
		
		// The adapter is released after the activity's own teardown, and the background image's
		// drawables are then cleared.
		gridAdapter.release();
		
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

        {
    		// These two arrays are parallel by index.
    		String[] titles = getResources().getStringArray(R.array.activity_titles);
    		String[] classNamesArray = getResources().getStringArray(R.array.activity_classes);
    		
    		// The title is read before the bounds check, so titles needs an entry for every grid
    		// position.
    		String title = titles[position];
    		
    		
    		// A position beyond the class list launches nothing. With 4 classes, position 4 reads
    		// its title and stops.
    		if (position < classNamesArray.length)
    		{
    			ItemLauncher.launch(this, classNamesArray[position], title);
    		}
        	
        }
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	
		switch (item.getItemId()) {
		default:
	    	// Every item goes to ActionBarHelper. Unhandled ones fall back to the superclass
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
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	    super.onPrepareDialog(id, dialog);

	}
	
   	@Override
	protected void onResume() {
		super.onResume();
		// The grid contents are refreshed on every resume, not only when the activity is created.
		gridAdapter.refresh(this);
   		ActivityHooks.onResume(this); 
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The style is updated only outside home mode, since actionBarStyle is read only in that
		// branch.
		if (!isHomeMode) {
       	ActionBarHelper.updateStyle(getSupportActionBar(), actionBarStyle);
		}
        
		ActivityHooks.onStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ActivityHooks.onStop(this);
	}

}
