/*
 * Contract for placing a banner view into an activity and removing it.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.view.View;

public interface BannerHost {

  public void showBanner(Activity activity, View bannerView);

  public void hideBanner();
}
