/*
 * A Runnable that alternates Podcast13626's counter view between visible and invisible on each
 * run, using the shared counterVisible flag to remember which comes next.
 */
package com.mivorio.dev405395.app473043;

import android.view.View;

/**
 * Each run flips the counter view's visibility and the flag, so repeated posts make it blink.
 */
final class CounterCallback implements Runnable 
{
	final Podcast13626 podcast;
	
	CounterCallback(final Podcast13626 podcast)
	{
		this.podcast = podcast;
	}
	
    @Override
    public final void run() 
    {
    	// Without a counter view, nothing changes, including the flag.
    	if (podcast.counterView != null)
    	{
	    	// The flag tells the state to apply now; flipping it afterwards makes the next run
	    	// apply the opposite.
	    	if (podcast.counterVisible)
	    	{
	    		podcast.counterView.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		podcast.counterView.setVisibility(View.INVISIBLE);
	    	}
	    	
	    	podcast.counterVisible = !podcast.counterVisible;
    	}
    }
}
