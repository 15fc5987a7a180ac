package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Util for some screen checks.
 */
public final class ScreenSizeUtil {

  /**
   * @param context
   *          Activity or application context to check.
   * @return {@code true}, if the screen is taller than 500 pixels or cannot be measured.
   */
  public static boolean isLargeScreen(Context context) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    if (context != null) {
      if (context instanceof Activity) {
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      } else {
        // With null resources, heightPixels stays 0, so the result is false.
        Resources res = context.getResources();
        displayMetrics = new DisplayMetrics();
        if (res != null) {
          displayMetrics = res.getDisplayMetrics();
        }
      }
    }
    // A null context counts as large. For example, a height of 480 gives false and 800 gives true.
    return context == null || displayMetrics == null
        || displayMetrics.heightPixels > 500;
  }
}
