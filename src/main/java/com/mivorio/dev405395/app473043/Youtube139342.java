/*
 * Reads a YouTube URL string resource through the application context and opens it with
 * IntentHelper, doing nothing when the string is empty.
 */
package com.mivorio.dev405395.app473043;

import android.content.Context;
import android.content.res.Resources;

public class Youtube139342 {

  private static final String TAG = "YouTube_Single";

  public void runIntent(Context context) {
    Resources resources = context.getApplicationContext().getResources();
    String videoURL = resources.getString(R.string.YouTubeURL);

    if(videoURL != null && !videoURL.equals("")) {
      IntentHelper.openUrl(context, videoURL);
    }
  }
}
