package com.mivorio.dev405395.app473043;

import android.content.Context;

/**
 * Screen Helper.
 * 
 */
public final class ScreenHelper {

  /**
   * @return true if the device has a small screen, false otherwise.
   */
  public static boolean isSmallScreen(Context context) {
    // Exact inverse of isLargeScreen, so a null context never counts as small.
    return !ScreenSizeUtil.isLargeScreen(context);
  }

}
