package com.mivorio.dev405395.app473043;

/**
 * Stand-in for the AdZerk ad network's banner, an outside service that is not part of this app: like
 * BannerHelperBaseBlank it never shows anything. BannerChooser's switch for this network is off.
 */
public final class AdZerkBannerHelper extends BannerHelperBaseBlank
{
}
