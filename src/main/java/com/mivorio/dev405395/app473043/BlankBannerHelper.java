/*
 * Banner helper that never shows anything: availability, canShow, loadBanner and addBanner all
 * return false, and both layout and container ids are 0, so callers relying on these checks skip
 * any banner.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class BlankBannerHelper extends BannerHelperBase {
  private static final String TAG = "BannerHelperBaseBlank";

  @Override
  protected final boolean isAvailable() {
    return false;
  }

  @Override
  public final boolean canShow(Activity container) {
    return false;
  }

  @Override
  protected final boolean loadBanner(Activity activity, View view) {
    return false;
  }

  @Override
  public final boolean addBanner(Activity activity, ViewGroup container, BannerPosition pos) {
    return false;
  }

  @Override
  protected final int getContainerId() {
    return 0;
  }

  @Override
  protected final int getLayoutId() {
    return 0;
  }
}
