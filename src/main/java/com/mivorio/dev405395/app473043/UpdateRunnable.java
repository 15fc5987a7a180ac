/*
 * Copies the service position into the seek bar and label, then reposts podcast.updateRunnable
 * while playback runs. When playback has stopped, or the service or seek bar is null, the loop
 * ends until something posts it again.
 */
package com.mivorio.dev405395.app473043;

/**
 * Updates the seek bar and the position label. Posts pendingRunnable one second later, but only
 * while audio is playing.
 */
final class UpdateRunnable implements Runnable
{
	final Podcast13626 podcast;
	
	UpdateRunnable(final Podcast13626 podcast)
	{
		this.podcast = podcast;
	}
	
    @Override
    public final void run()
    {
    	if (podcast.audioService != null)
    	{
    		if (podcast.seekBar != null) 
    		{
    			final int position = podcast.audioService.getPosition();
    			// A position of -1 shows "0:00" instead of a formatted time.
    			if (position != -1)
    			{
    				podcast.seekBar.setProgress(position);
    				Podcast13626.setPositionLabel(podcast, FormatUtils.formatMillis(position));
    			}
    			else
    			{
    				podcast.seekBar.setProgress(position);
    				Podcast13626.setPositionLabel(podcast, "0:00");
    			}
    			
            	if (podcast.audioService.isPlaying())
            	{
	    			podcast.seekBar.postDelayed(podcast.updateRunnable, 1000);
            	}
    		}
    	}
    }
}
