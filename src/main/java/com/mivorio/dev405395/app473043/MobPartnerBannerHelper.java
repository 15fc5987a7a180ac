package com.mivorio.dev405395.app473043;

/**
 * Stand-in for the MobPartner ad network's banner, an outside service that is not part of this app: like
 * BannerHelperBaseBlank it never shows anything. BannerChooser's switch for this network is off.
 */
public final class MobPartnerBannerHelper extends BannerHelperBaseBlank
{
}
