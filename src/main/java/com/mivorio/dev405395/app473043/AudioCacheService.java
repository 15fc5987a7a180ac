/*
 * An Android service that owns an audio cache map and turns cache requests into work for the
 * FileDownloader, AudioCacheSaver and AudioCacheLoader services, then reports results as
 * broadcasts. Intents arrive in onStartCommand, which hands them to download, deleteItem,
 * startSave or startLoad; these update the item's state in the map and start the worker service.
 * onCreate registers one receiver per worker for its result broadcasts, and onDestroy unregisters
 * them, saves the loaded cache file and drops the map. requestLoad saves the loaded cache first
 * and keeps the new name in pendingFileName. The CacheMap methods forward to the map and return
 * fixed defaults once it is null.
 */
package com.mivorio.dev405395.app473043;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class AudioCacheService extends Service implements CacheMap {
	private final static String TAG = "AudioCacheService"; 

    /**
     * Action to start
     */
    public static final String ACTION_START = "com.mivorio.dev405395.app473043.AudioCache.action.START";

    /**
     * Save the cache to a file.
     * In: FILENAME
     */
    public static final String ACTION_SAVE_CACHE = "com.mivorio.dev405395.app473043.AudioCache.action.SAVE_CACHE";
    /**
     * Broadcast action that the cache has been saved to the file
     * In: FILENAME
     */
    public static final String BROADCAST_SAVED = "com.mivorio.dev405395.app473043.AudioCache.broadcast.SAVED";

    /**
     * Load the cache from a file.
     * In: FILENAME
     */
    public static final String ACTION_LOAD_CACHE = "com.mivorio.dev405395.app473043.AudioCache.action.LOAD_CACHE";
    /**
     * Broadcast action that the cache has been loaded from the file
     * In: FILENAME
     */
    public static final String BROADCAST_LOADED = "com.mivorio.dev405395.app473043.AudioCache.broadcast.LOADED";

    /**
     * Accepted, but currently has no effect
     */
    public static final String ACTION_SET_ITEM = "com.mivorio.dev405395.app473043.AudioCache.action.SET_ITEM";
    /**
     * Broadcast action that the status has changed
     * In: STATUS, FILE
     */
    public static final String BROADCAST_STATUS_CHANGE = "com.mivorio.dev405395.app473043.AudioCache.broadcast.STATUS_CHANGE";

    /**
     * Download a file and update the cache.
     * In: FROM_URI, OVERWRITE, AUTOPLAY
     */
    public static final String ACTION_DOWNLOAD = "com.mivorio.dev405395.app473043.AudioCache.action.DOWNLOAD";

    /**
     * Sent by broadcastDownloaded with FROM_URI, TO_PATH and AUTOPLAY extras.
     */
    public static final String BROADCAST_DOWNLOADED = "com.mivorio.dev405395.app473043.AudioCache.broadcast.DOWNLOADED";
    /**
     * extra.TO_PATH has already been downloaded.
     */
    public static final String BROADCAST_ALREADY_IN_CACHE = "com.mivorio.dev405395.app473043.AudioCache.broadcast.ALREADY_IN_CACHE";
    /**
     * Sent by broadcastDownloading with FROM_URI and TO_PATH extras.
     */
    public static final String BROADCAST_DOWNLOADING = "com.mivorio.dev405395.app473043.AudioCache.broadcast.DOWNLOADING";
    /**
     * Sent by broadcastCancelled, which puts the cancelled key under FILENAME rather than
     * FROM_URI.
     */
    public static final String BROADCAST_CANCELLED = "com.mivorio.dev405395.app473043.AudioCache.broadcast.CANCELLED";
    /**
     * Audio cache had an unhandled error
     */
    public static final String BROADCAST_ERROR = "com.mivorio.dev405395.app473043.AudioCache.broadcast.ERROR";

    /**
     * Delete a file and remove it from the cache
     * In: FROM_URI
     */
    public static final String ACTION_DELETE = "com.mivorio.dev405395.app473043.AudioCache.action.DELETE";
    /**
     * Sent by broadcastDeleted with FROM_URI and TO_PATH extras.
     */
    public static final String BROADCAST_DELETED = "com.mivorio.dev405395.app473043.AudioCache.broadcast.DELETED";

    // Keys
    public static final String KEY = "com.mivorio.dev405395.app473043.extra.KEY";
    /**
     * Extra keys shared by the action intents this service accepts, the intents it starts and the
     * broadcasts it sends.
     */
    public static final String FROM_URI = "com.mivorio.dev405395.app473043.extra.FROM_URI";
    public static final String TO_PATH = "com.mivorio.dev405395.app473043.extra.TO_PATH";
    public static final String FILE = "com.mivorio.dev405395.app473043.extra.FILE";
    public static final String AUTOPLAY = "com.mivorio.dev405395.app473043.extra.AUTOPLAY";
    public static final String ERROR_MESSAGE = "com.mivorio.dev405395.app473043.extra.ERROR_MESSAGE";
    public static final String FILENAME = "com.mivorio.dev405395.app473043.extra.FILENAME";
    public static final String STATUS = "com.mivorio.dev405395.app473043.extra.STATUS";
    public static final String OVERWRITE = "com.mivorio.dev405395.app473043.extra.OVERWRITE";

	    
    /**
     * Name given to the latest startSave; a save request with the same name is ignored while it
     * matches. onCreate and onDestroy reset it to "".
     */
    String savingFileName;
    
    /**
     * Name given to the latest startLoad; a load request with the same name is ignored while it
     * matches. onCreate and onDestroy reset it to "".
     */
    String loadingFileName;
    
    /**
     * Empty means no cache file is loaded, so requestLoad loads at once. onDestroy saves to this
     * name, and startSave does nothing when it is empty.
     */
    String loadedFileName = "";
    
    /**
     * Set by requestLoad when another file is wanted; it is cleared only by startLoad for that
     * same name or by requestLoad for the already loaded name.
     */
    String pendingFileName = "";
    
    /**
     * Set true when a save is started; set false only in onCreate and onDestroy.
     */
    boolean saving;
    
    /**
     * Set true when a load is started; set false only in onCreate and onDestroy.
     */
    boolean loading;
    
    /**
     * Holds only the last listener passed to addListener; each call replaces the previous one.
     */
    CacheStateListener listener;
    

	/**
	 * Nulled by onDestroy; onCreate builds a new map if it finds it null or equal to
	 * AudioCacheMap.EMPTY.
	 */
	CacheMap cache = new AudioCacheMap();

	/**
	 * The no-argument Handler binds to the looper of the thread creating the service, and
	 * receivers registered before Android 13 get their onReceive calls through it.
	 */
	private final Handler handler = new Handler();
	
	// ************************************************************************************ //
	// Downloader methods
	
	final void broadcastDownloaded(String uri, String path, boolean autoPlay) {
    	Intent intent = new Intent();
        intent.setAction(BROADCAST_DOWNLOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(FROM_URI, uri);
        intent.putExtra(TO_PATH, path);
        intent.putExtra(AUTOPLAY, autoPlay);
        sendBroadcast(intent);
    }
    
    /**
     * Returns true when the item was reported as already cached or a download was started. It
     * returns false for no map, a null or empty uri, or no network, and then the item's state is
     * not changed.
     */
    public final boolean download(String uri, boolean overWrite, boolean autoPlay) {
    	
		if (cache == null || uri == null || uri.length() <= 0) {
			return false;
		}
		
		// Without overwrite, a kept item whose file exists is marked READY and reported as
		// already cached, with no network use.
		if (!overWrite && cache.isKept(uri)) {
			// Check the file
    		String path = cache.getPath(uri);
    		// A kept item whose file is gone falls through and is downloaded again.
    		if ((new File(path)).exists()) {
    			cache.setState(uri, DownloadState.READY);

    	    	Intent intent = new Intent();
    	        intent.setAction(BROADCAST_ALREADY_IN_CACHE);
    	        intent.addCategory(Intent.CATEGORY_DEFAULT);
    	        intent.putExtra(FROM_URI, uri);
    	        intent.putExtra(TO_PATH, path);
    	        intent.putExtra(AUTOPLAY, autoPlay);
    	        sendBroadcast(intent);
                	        
    	        return true;
    		}
    	}
		
		// The network is checked only after the cache check, so cached files are reported even
		// when offline.
		if (!NetworkUtil.isNetworkAvailable()) {
			return false;
		}
		// Create the dirs
		cache.setState(uri, DownloadState.QUEUED);
		(new File(cache.getCacheDirPath())).mkdirs();
		// The target path comes from the map's file naming for the uri and is stored first, so
		// TO_PATH below reads it back from the map.
		String path = cache.getFileName(uri);
		cache.setPath(uri, path);
		
		Intent intent = new Intent(this, FileDownloader.class);
        intent.putExtra(FROM_URI, uri);
        intent.putExtra(TO_PATH, cache.getPath(uri));
        intent.putExtra("com.mivorio.dev405395.app473043.extra.ACCEPT_HEADER", "audio/*");
        intent.putExtra(AUTOPLAY, autoPlay);
        intent.putExtra(OVERWRITE, false);
        
        ArrayList<String> unacceptable = new ArrayList<String>();
        unacceptable.add("text/html");
        intent.putStringArrayListExtra("com.mivorio.dev405395.app473043.extra.UNACCEPTABLE_MIME_TYPES", unacceptable);
        	        
        startService(intent);

		return true;
    }

    /**
     * Only an item in DOWNLOADING state gets a cancel intent sent to FileDownloader; QUEUED and
     * every other state return without action.
     */
    public final void cancelDownload(String uri) {
    	if (cache == null || uri == null || uri.length() <= 0) {
			return;
		}
    	// Can't stop it if it hasn't started
    	DownloadState state = cache.getState(uri);
    	if (state == DownloadState.QUEUED) {
    		return;
    	}
    	if (state == DownloadState.DOWNLOADING) {
	    	Intent intent = new Intent("com.mivorio.dev405395.app473043.FileDownloader.action.CANCEL",
	        		null, getApplicationContext(), FileDownloader.class);
	        intent.putExtra(FROM_URI, uri);
	        startService(intent);
    	}
    }
		
    /**
     * Returns false with no cache, an empty uri, no network, or an item that is not kept. A
     * kept item returns true even when its path is empty and nothing is done.
     */
    public final boolean deleteItem(String uri) {
    	if (cache == null || uri == null || uri.length() <= 0) {
			return false;
		}
		
    	if (!NetworkUtil.isNetworkAvailable()) {
    		return false;
    	}
    	
		// A kept item whose file exists is deleted asynchronously, and CacheDeleteCallback gets
		// the uri and path. If the file is missing, the item is marked not cached and READY right
		// away, with no broadcast.
		if (cache.isKept(uri)) {
    		String path = cache.getPath(uri);
    		if (path != null && path.length() > 0) {
    			if ((new File(path)).exists()) {
		            FileDeleteTask deleteTask = new FileDeleteTask(new CacheDeleteCallback(this, uri, path));
		            deleteTask.execute(new String[]{path});
	    		} else {
	    			// No file available
	    			cache.setCached(uri, false);
	    			cache.setState(uri, DownloadState.READY);
	    		}
    		}
    		return true;
    	} else {
    		return false;
    	}
    }
	
	// ************************************************************************************ //
	// Loader tasks
    
    final void broadcastSaved(String filename) {
    	Intent intent = new Intent();
        intent.setAction(BROADCAST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(FILENAME, filename);
        sendBroadcast(intent);
    }
    
    final void broadcastLoaded(String filename) {
    	Intent intent = new Intent();
        intent.setAction(BROADCAST_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(FILENAME, filename);
        sendBroadcast(intent);
    }
    
    /**
     * Ignores a null or empty name, a missing map, or the name of the save already started.
     * Otherwise it hands the whole map to AudioCacheSaver as an extra.
     */
    final void startSave(String fileName) {
    	if (fileName == null || fileName.length() <= 0) {
    		return;
    	}
    	if (cache == null) {
			return;
		}
    	if (fileName.equals(savingFileName)) {
    		return;
    	}
    	Intent intent = new Intent(this, AudioCacheSaver.class);
        // The cast requires the map to be an AudioCacheMap; any other CacheMap would throw
        // ClassCastException here.
        intent.putExtra("com.mivorio.dev405395.app473043.extra.AUDIO_CACHE", (AudioCacheMap)cache);
        intent.putExtra(FILENAME, fileName);
        saving = true;
        savingFileName = fileName;
        startService(intent);
    }
    
    /**
     * Ignores a null or empty name, a missing map, or the name of the load already started.
     * Otherwise it starts AudioCacheLoader with only the file name.
     */
    final void startLoad(String fileName) {
    	if (fileName == null || fileName.length() <= 0) {
    		return;
    	}
    	if (cache == null) {
			return;
		}
    	if (fileName.equals(loadingFileName)) {
    		return;
    	}
    	Intent intent = new Intent(this, AudioCacheLoader.class);
        intent.putExtra(FILENAME, fileName);
        loading = true;
        loadingFileName = fileName;
        startService(intent);
        
        // Example: requestLoad("b.dat") set pendingFileName to "b.dat"; startLoad("b.dat") then
        // clears it so the load is not requested twice.
        if (fileName.equals(pendingFileName)) {
        	pendingFileName = "";
        }
    }
    
    /**
     * Saves the current cache and then loads the new one.
     * Loads immediately if no cache is loaded.
     * @param fileName The cache file to load
     */
    public final void requestLoad(String fileName) {
    	if (fileName == null || fileName.length() <= 0) {
    		return;
    	}
    	if (loadedFileName == null || loadedFileName.length() == 0) {
    		startLoad(fileName);
    		return;
    	}
    	// Example: with "a.dat" loaded, requestLoad("b.dat") stores "b.dat" as pending and saves
    	// "a.dat"; requestLoad("a.dat") only clears any pending name.
    	if (!fileName.equals(loadedFileName)) {
    		pendingFileName = fileName;
    		startSave(loadedFileName);
    	} else {
    		pendingFileName = "";
    	}
    }
	
    /**
     * The CacheMap methods below forward to the map. When it is null they return
     * CacheItem.empty(), "", -1, false or DownloadState.NONE, and setters do nothing.
     */
    @Override
	public final CacheItem getItem(String uri) {
		return (cache != null) ? cache.getItem(uri) : CacheItem.empty();
	}

	@Override
	public final String getCacheDirPath() {
		return (cache != null) ? cache.getCacheDirPath() : "";
	}

    /**
     * The listener is kept on the service and not passed to the map, whose own listener is the
     * ServiceCacheListener attached in onCreate.
     */
    @Override
    public final void addListener(CacheStateListener listener) {
    	this.listener = listener;
    }

	@Override
	public final void setPosition(String uri, int position) {
    	if (cache != null) cache.setPosition(uri, position);
	}

	@Override
	public final void setPositionAndState(String uri, int position, DownloadState state) {
    	if (cache != null) cache.setPositionAndState(uri, position, state);
	}
	
	@Override
	public final void setState(String uri, DownloadState state) {
		if (cache != null) cache.setState(uri, state);
	}
	
	@Override
	public final void setPath(String uri, String path) {
		if (cache != null) cache.setPath(uri, path);
	}
	
	@Override
	public final void setCached(String uri, boolean cached) {
		if (cache != null) cache.setCached(uri, cached);
	}
	
	@Override
	public final boolean isCached(String uri) {
		return (cache != null) ? cache.isCached(uri) : false;
	}
	
	@Override
	public final boolean isKept(String uri) {
		return (cache != null) ? cache.isKept(uri) : false;
	}
	
	@Override
	public final int getPosition(String uri) {
    	return (cache != null) ? cache.getPosition(uri) : -1;
	}
		
	@Override
	public final DownloadState getState(String uri) {
		return (cache != null) ? cache.getState(uri) : DownloadState.NONE;
	}
	
	@Override
	public final String getPath(String uri) {
		return (cache != null) ? cache.getPath(uri) : "";
	}
	
	@Override
	public final String getUrl(String path) {
		return (cache != null) ? cache.getUrl(path) : "";
	}
	
	@Override
	public final String getFileName(String url) {
		return (cache != null) ? cache.getFileName(url) : "";
	}
	
	// ************************************************************************************ //
	// Receivers and broadcasts
	
	private AudioCacheSaverReceiver saverReceiver;
	
	private AudioCacheLoaderReceiver loaderReceiver;

    /**
     * Sends BROADCAST_ERROR with the uri under FROM_URI and the text under ERROR_MESSAGE.
     */
    final void broadcastFileError(String uri, String message) {
    	Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(FROM_URI, uri);
        intent.putExtra(ERROR_MESSAGE, message);
        sendBroadcast(intent);
    }
    
    /**
     * Builds the same intent as broadcastFileError; only the order in which the two extras are
     * added differs.
     */
    final void broadcastErrorMessage(String uri, String message) {
    	Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(ERROR_MESSAGE, message);
        intent.putExtra(FROM_URI, uri);
        sendBroadcast(intent);
    }
    
    /**
     * Error broadcast with no uri or message, only FILE set to an empty string.
     */
    final void broadcastError() {
    	Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(FILE, "");
        sendBroadcast(intent);
    }

    /**
     * The state goes out as its enum name string, so receivers must map it back with valueOf; a
     * null status throws NullPointerException here.
     */
    final void broadcastStatusChange(String key, DownloadState status) {
    	Intent intent = new Intent();
        intent.setAction(BROADCAST_STATUS_CHANGE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(STATUS, status.name());
        intent.putExtra(FILE, key);
        sendBroadcast(intent);
    }
    
    final void broadcastCancelled(String key) {
    	Intent intent = new Intent();
        intent.setAction(BROADCAST_CANCELLED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(FILENAME, key);
        sendBroadcast(intent);
    }
    
    final void broadcastDownloading(String uri, String path) {
    	Intent intent = new Intent();
        intent.setAction(BROADCAST_DOWNLOADING);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(FROM_URI, uri);
        intent.putExtra(TO_PATH, path);
        sendBroadcast(intent);
    }
	
	final void broadcastDeleted(String uri, String path) {
		Intent intent = new Intent();
        intent.setAction(BROADCAST_DELETED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(FROM_URI, uri);
        intent.putExtra(TO_PATH, path);
        sendBroadcast(intent);
    }
	
	private CacheFileDownloaderReceiver downloaderReceiver;
	
	/**
	 * On Android 13 and later the receiver is registered as not exported. Earlier versions
	 * register it without a permission and deliver to the service's handler.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, null, handler);
		}
	}
	
	// ************************************************************************************ //
	// Service methods
	
	@Override
	public IBinder onBind(Intent intent) {
		// A new binder wrapping this service is built for every bind.
		return new WeakBinder(this);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Have onRebind called when clients bind again
		return true;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Actions not listed here, and a missing action, are ignored.
		String action = String.valueOf(intent.getAction());
		if (action.equals(ACTION_START)) {
			// Nothing to do
        } else if (action.equals(ACTION_SAVE_CACHE)) {
        	String fileName = intent.getStringExtra(FILENAME);
    		if (fileName == null || fileName.length() == 0) {
    			// A missing or empty FILENAME falls back to this fixed cache file name; the load
    			// branch below uses the same name.
    			fileName = "com.mivorio.dev405395.app473043_cache.dat";
    		}
    		startSave(fileName);
        } else if (action.equals(ACTION_LOAD_CACHE)) {
        	String fileName = intent.getStringExtra(FILENAME);
    		if (fileName == null || fileName.length() == 0) {
    			fileName = "com.mivorio.dev405395.app473043_cache.dat";
    		}
    		startLoad(fileName);
        } else if (action.equals(ACTION_SET_ITEM)) {
			// Nothing to do
		} else if (action.equals(ACTION_DOWNLOAD)) {
            String uri = intent.getStringExtra(FROM_URI);
            // Both flags default to false when the extras are absent.
            boolean overWrite = intent.getBooleanExtra(OVERWRITE, false);
            boolean autoPlay = intent.getBooleanExtra(AUTOPLAY, false);
            download(uri, overWrite, autoPlay);
		} else if (action.equals(ACTION_DELETE)) {
			String uri = intent.getStringExtra(FROM_URI);
			deleteItem(uri);
		}
		// Don't restart the service if it gets killed
		return START_NOT_STICKY;
	}
	
	@Override
    public void onCreate() {	
		// NetworkUtil is set up with the application context before any download or delete can
		// query network availability.
		NetworkUtil.init(getApplicationContext());
		// Rebuilds the map when onDestroy nulled it, or when it is the shared EMPTY instance.
		if (cache == null || cache == AudioCacheMap.EMPTY) {
			cache = new AudioCacheMap();
		}
		// The map reports its state changes to a ServiceCacheListener that refers back to this
		// service.
		cache.addListener(new ServiceCacheListener(this));
		
		// Each receiver is registered only when its field is null, so a second onCreate on the
		// same instance does not register it twice.
		if (downloaderReceiver == null) {
			// register receiver to listen for intent results
	        IntentFilter filter = new IntentFilter("com.mivorio.dev405395.app473043.FileDownloader.broadcast.DOWNLOADED");
	        filter.addAction("com.mivorio.dev405395.app473043.FileDownloader.broadcast.DOWNLOADING");
	        filter.addAction("com.mivorio.dev405395.app473043.FileDownloader.broadcast.CANCELLED");
	        filter.addAction("com.mivorio.dev405395.app473043.FileDownloader.broadcast.ERROR");
	        filter.addCategory(Intent.CATEGORY_DEFAULT);
	        downloaderReceiver = new CacheFileDownloaderReceiver(this);
	        if (downloaderReceiver != null) {
	        	registerAppReceiver(downloaderReceiver, filter);
	        }
        }
		
		if (saverReceiver == null) {
	        // register receiver to listen for intent results
	        IntentFilter filter = new IntentFilter("com.mivorio.dev405395.app473043.AudioCacheSaver.broadcast.SAVED");
	        filter.addAction("com.mivorio.dev405395.app473043.AudioCacheSaver.broadcast.CANCELLED");
	        filter.addAction("com.mivorio.dev405395.app473043.AudioCacheSaver.broadcast.ERROR");
	        filter.addCategory(Intent.CATEGORY_DEFAULT);
	        saverReceiver = new AudioCacheSaverReceiver(this);
	        if (saverReceiver != null) {
	        	registerAppReceiver(saverReceiver, filter);
		        // The save tracking is reset only when the saver receiver is newly registered, so
		        // no earlier save name blocks a new save.
		        saving = false;
		        savingFileName = "";
	        }
		}
		
		if (loaderReceiver == null) {
	        // register receiver to listen for intent results
	        IntentFilter filter = new IntentFilter("com.mivorio.dev405395.app473043.AudioCacheLoader.broadcast.LOADED");
	        filter.addAction("com.mivorio.dev405395.app473043.AudioCacheLoader.broadcast.CANCELLED");
	        filter.addAction("com.mivorio.dev405395.app473043.AudioCacheLoader.broadcast.ERROR");
	        filter.addCategory(Intent.CATEGORY_DEFAULT);
	        loaderReceiver = new AudioCacheLoaderReceiver(this);
	        if (loaderReceiver != null) {
	        	registerAppReceiver(loaderReceiver, filter);
	        	// The load tracking is reset only when the loader receiver is newly registered,
	        	// matching the save case above.
	        	loading = false;
		        loadingFileName = "";
	        }
		}
    }

	@Override
	public void onDestroy() {
		// Receivers are unregistered and nulled first, so a later onCreate registers them again.
		if (downloaderReceiver != null) {
        	unregisterReceiver(downloaderReceiver);
            downloaderReceiver = null;
        }
		if (saverReceiver != null) {
        	unregisterReceiver(saverReceiver);
            saverReceiver = null;
            saving = false;
	        savingFileName = "";
        }
		if (loaderReceiver != null) {
        	unregisterReceiver(loaderReceiver);
            loaderReceiver = null;
            loading = false;
	        loadingFileName = "";
        }
		
		// savingFileName was just reset to "", so this save of the loaded file is not skipped as a
		// duplicate. An empty loadedFileName makes it do nothing.
		startSave(loadedFileName);
		
		// The map's listener is removed before the map is dropped; afterwards every delegating
		// method returns its default.
		if (cache != null) cache.addListener(null);
		cache = null;
	}
}
