/*
 * Keeps static state for choosing a banner helper: compile-time enable flags, a fallback counter,
 * and one lazily created field per helper type. notifyFirst, notifySecond and notifyThird forward
 * an activity event to every helper created so far, in the fixed order helper1 to helper15.
 * showBanner advances the counter and scans indexes up to MAX_FALLBACK_INDEX for a helper to
 * create and load into a container found under the given view. hideBanner resets the counter so
 * the next scan starts again at index 1. All state is static, so every BannerChooser instance
 * shares the same counter and helpers.
 */
package com.mivorio.dev405395.app473043;

import android.app.Activity;
import android.view.View;

public final class BannerChooser implements BannerHost
{
    /**
     * The enable flags are compile-time constants, so every condition that tests them is fixed
     * when compiled. All of them are false except the last flag of this group.
     */
    private static final boolean mAmazonEnabled = false;
    private static final boolean mLeadBoltEnabled = false;
    private static final boolean mFacebookEnabled = false;
    private static final boolean mJavascriptAdEnabled = false;
    private static final boolean mAdMobEnabled = false;
    private static final boolean mStaticAdEnabled = false;
    private static final boolean mSamsungAdHubEnabled = false;
    private static final boolean mAppLovinEnabled = false;
    private static final boolean mMillennialMediaEnabled = false;
    private static final boolean mAdZerkEnabled = false;
    private static final boolean mAirpushEnabled = false;
    private static final boolean mAirpush360Enabled = false;
    private static final boolean mMobPartnerEnabled = false;
    private static final boolean mStartAppEnabled = false;
    private static final boolean mAdIQuityEnabled = false;
    private static final boolean mIsMivorioAd = true;

    private static final boolean mAdsEnabled = false;

    private static int slot1 = -1;
    private static int slot2 = -1;
    private static int slot3 = -1;
    private static int slot4 = -1;
    private static int slot5 = -1;
    private static int slot6 = -1;
    private static int slot7 = 0;
    private static int slot8 = -1;
    private static int slot9 = -1;
    private static int slot10 = -1;
    private static int slot11 = -1;
    private static int slot12 = -1;
    private static int slot13 = -1;
    private static int slot14 = -1;
    private static int slot15 = -1;
    private static int slot16 = -1;
    private static int slot17 = -1;
    private static int slot18 = -1;
    private static int slot19 = -1;
    private static int slot20 = -1;
    private static int slot21 = -1;
    private static int slot22 = -1;
    private static int slot23 = -1;
    private static int slot24 = -1;
    private static int slot25 = -1;
    private static int slot26 = -1;
    private static int slot27 = -1;
    private static int slot28 = -1;
    private static int slot29 = -1;
    private static int slot30 = -1;

    private static boolean flag = false;

    /**
     * Shared fallback position. showBanner increments it before scanning, so after a reset the
     * first scan starts at index 1.
     */
    private static int fallbackIndex = 0;
    /**
     * With the flag false this is Math.max(0, 9) = 9, and with it true it would be Math.max(1, 9)
     * = 9, so scans stop after index 9.
     */
    private static final int MAX_FALLBACK_INDEX = Math.max(mLeadBoltEnabled ? 1 : 0, 9);

    private static final String TAG = "MivorioBannerChooser";

    /**
     * Each helper field is private and starts null, so only this class can create a helper; within
     * this class only helper7 is created, in showBanner. The notify methods skip any helper that
     * is still null.
     */
    private static JavascriptBannerHelper helper1;
    private static StartAppBannerHelper helper2;
    private static AdZerkBannerHelper helper3;
    private static AirpushBannerHelper helper4;
    private static AdMobBannerHelper helper5;
    private static NoOpBannerHelper helper6;
    private static LeadBoltBannerHelper helper7;
    private static BlankBannerHelper helper8;
    private static FacebookBannerHelper helper9;
    private static AmazonBannerHelper helper10;
    private static BannerHelperBaseBlank helper11;
    private static Airpush360BannerHelper helper12;
    private static AdIQuityBannerHelper helper13;
    private static MivorioBannerHelper helper14;
    private static MobPartnerBannerHelper helper15;


    /**
     * Calls notifyFirst on each helper created so far, from helper1 to helper15; when none exists
     * it does nothing.
     */
    static void notifyFirst(Activity activity)
    {
        if ((BannerChooser.helper1) != null)
        {
            // Assigning to BannerHelperBase works because each helper type extends it, so the call
            // dispatches to that helper's own override.
            BannerHelperBase helper = BannerChooser.helper1;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper2) != null)
        {
            BannerHelperBase helper = BannerChooser.helper2;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper3) != null)
        {
            BannerHelperBase helper = BannerChooser.helper3;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper4) != null)
        {
            BannerHelperBase helper = BannerChooser.helper4;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper5) != null)
        {
            BannerHelperBase helper = BannerChooser.helper5;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper6) != null)
        {
            BannerHelperBase helper = BannerChooser.helper6;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper7) != null)
        {
            BannerHelperBase helper = BannerChooser.helper7;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper8) != null)
        {
            BannerHelperBase helper = BannerChooser.helper8;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper9) != null)
        {
            BannerHelperBase helper = BannerChooser.helper9;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper10) != null)
        {
            BannerHelperBase helper = BannerChooser.helper10;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper11) != null)
        {
            BannerHelperBase helper = BannerChooser.helper11;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper12) != null)
        {
            BannerHelperBase helper = BannerChooser.helper12;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper13) != null)
        {
            BannerHelperBase helper = BannerChooser.helper13;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper14) != null)
        {
            BannerHelperBase helper = BannerChooser.helper14;
            helper.notifyFirst(activity);
        }
        if ((BannerChooser.helper15) != null)
        {
            BannerHelperBase helper = BannerChooser.helper15;
            helper.notifyFirst(activity);
        }
    }

    static void checkAll()
    {
        if (BannerChooser.helper1 != null)
        {
            JavascriptBannerHelper helper = BannerChooser.helper1;
        }
        if ((BannerChooser.helper2) != null)
        {
            StartAppBannerHelper helper = BannerChooser.helper2;
        }
        if ((BannerChooser.helper3) != null)
        {
            AdZerkBannerHelper helper = BannerChooser.helper3;
        }
        if ((BannerChooser.helper4) != null)
        {
            AirpushBannerHelper helper = BannerChooser.helper4;
        }
        if ((BannerChooser.helper5) != null)
        {
            AdMobBannerHelper helper = BannerChooser.helper5;
        }
        if ((BannerChooser.helper6) != null)
        {
            NoOpBannerHelper helper = BannerChooser.helper6;
        }
        if ((BannerChooser.helper7) != null)
        {
            LeadBoltBannerHelper helper = BannerChooser.helper7;
        }
        if ((BannerChooser.helper8) != null)
        {
            BlankBannerHelper helper = BannerChooser.helper8;
        }
        if ((BannerChooser.helper9) != null)
        {
            FacebookBannerHelper helper = BannerChooser.helper9;
        }
        if ((BannerChooser.helper10) != null)
        {
            AmazonBannerHelper helper = BannerChooser.helper10;
        }
        if ((BannerChooser.helper11) != null)
        {
            BannerHelperBaseBlank helper = BannerChooser.helper11;
        }
        if ((BannerChooser.helper12) != null)
        {
            Airpush360BannerHelper helper = BannerChooser.helper12;
        }
        if ((BannerChooser.helper13) != null)
        {
            AdIQuityBannerHelper helper = BannerChooser.helper13;
        }
        if ((BannerChooser.helper14) != null)
        {
            MivorioBannerHelper helper = BannerChooser.helper14;
        }
        if ((BannerChooser.helper15) != null)
        {
            MobPartnerBannerHelper helper = BannerChooser.helper15;
        }
    }

    /**
     * Uses the same order and null checks as notifyFirst; a helper created between calls receives
     * only the events that follow its creation.
     */
    static void notifySecond(Activity activity)
    {
        if ((BannerChooser.helper1) != null)
        {
            BannerHelperBase helper = BannerChooser.helper1;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper2) != null)
        {
            BannerHelperBase helper = BannerChooser.helper2;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper3) != null)
        {
            BannerHelperBase helper = BannerChooser.helper3;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper4) != null)
        {
            BannerHelperBase helper = BannerChooser.helper4;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper5) != null)
        {
            BannerHelperBase helper = BannerChooser.helper5;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper6) != null)
        {
            BannerHelperBase helper = BannerChooser.helper6;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper7) != null)
        {
            BannerHelperBase helper = BannerChooser.helper7;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper8) != null)
        {
            BannerHelperBase helper = BannerChooser.helper8;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper9) != null)
        {
            BannerHelperBase helper = BannerChooser.helper9;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper10) != null)
        {
            BannerHelperBase helper = BannerChooser.helper10;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper11) != null)
        {
            BannerHelperBase helper = BannerChooser.helper11;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper12) != null)
        {
            BannerHelperBase helper = BannerChooser.helper12;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper13) != null)
        {
            BannerHelperBase helper = BannerChooser.helper13;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper14) != null)
        {
            BannerHelperBase helper = BannerChooser.helper14;
            helper.notifySecond(activity);
        }
        if ((BannerChooser.helper15) != null)
        {
            BannerHelperBase helper = BannerChooser.helper15;
            helper.notifySecond(activity);
        }
    }

    static void checkAllAgain()
    {
    }

    static void notifyNothing()
    {
        if ((BannerChooser.helper1) != null)
        {
            JavascriptBannerHelper helper = BannerChooser.helper1;
        }
        if ((BannerChooser.helper2) != null)
        {
            StartAppBannerHelper helper = BannerChooser.helper2;
        }
        if ((BannerChooser.helper3) != null)
        {
            AdZerkBannerHelper helper = BannerChooser.helper3;
        }
        if ((BannerChooser.helper4) != null)
        {
            AirpushBannerHelper helper = BannerChooser.helper4;
        }
        if ((BannerChooser.helper5) != null)
        {
            AdMobBannerHelper helper = BannerChooser.helper5;
        }
        if ((BannerChooser.helper6) != null)
        {
            NoOpBannerHelper helper = BannerChooser.helper6;
        }
        if ((BannerChooser.helper7) != null)
        {
            LeadBoltBannerHelper helper = BannerChooser.helper7;
        }
        if ((BannerChooser.helper8) != null)
        {
            BlankBannerHelper helper = BannerChooser.helper8;
        }
        if ((BannerChooser.helper9) != null)
        {
            FacebookBannerHelper helper = BannerChooser.helper9;
        }
        if ((BannerChooser.helper10) != null)
        {
            AmazonBannerHelper helper = BannerChooser.helper10;
        }
        if ((BannerChooser.helper11) != null)
        {
            BannerHelperBaseBlank helper = BannerChooser.helper11;
        }
        if ((BannerChooser.helper12) != null)
        {
            Airpush360BannerHelper helper = BannerChooser.helper12;
        }
        if ((BannerChooser.helper13) != null)
        {
            AdIQuityBannerHelper helper = BannerChooser.helper13;
        }
        if ((BannerChooser.helper14) != null)
        {
            MivorioBannerHelper helper = BannerChooser.helper14;
        }
        if ((BannerChooser.helper15) != null)
        {
            MobPartnerBannerHelper helper = BannerChooser.helper15;
        }
    }

    /**
     * Forwards the third event with the same order and null checks as the other notify methods.
     */
    static void notifyThird(Activity activity)
    {
        if ((BannerChooser.helper1) != null)
        {
            BannerHelperBase helper = BannerChooser.helper1;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper2) != null)
        {
            BannerHelperBase helper = BannerChooser.helper2;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper3) != null)
        {
            BannerHelperBase helper = BannerChooser.helper3;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper4) != null)
        {
            BannerHelperBase helper = BannerChooser.helper4;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper5) != null)
        {
            BannerHelperBase helper = BannerChooser.helper5;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper6) != null)
        {
            BannerHelperBase helper = BannerChooser.helper6;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper7) != null)
        {
            BannerHelperBase helper = BannerChooser.helper7;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper8) != null)
        {
            BannerHelperBase helper = BannerChooser.helper8;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper9) != null)
        {
            BannerHelperBase helper = BannerChooser.helper9;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper10) != null)
        {
            BannerHelperBase helper = BannerChooser.helper10;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper11) != null)
        {
            BannerHelperBase helper = BannerChooser.helper11;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper12) != null)
        {
            BannerHelperBase helper = BannerChooser.helper12;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper13) != null)
        {
            BannerHelperBase helper = BannerChooser.helper13;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper14) != null)
        {
            BannerHelperBase helper = BannerChooser.helper14;
            helper.notifyThird(activity);
        }
        if ((BannerChooser.helper15) != null)
        {
            BannerHelperBase helper = BannerChooser.helper15;
            helper.notifyThird(activity);
        }
    }

    @Override
    public final void hideBanner()
    {
        // Only the counter is reset; no banner view is removed. The next showBanner computes index
        // 1.
        BannerChooser.fallbackIndex = 0;
    }

    @Override
    public final void showBanner(Activity activity, View view)
    {
        // A null view returns before the counter changes, so the call leaves no trace.
        if (view != null)
        {

        }
        else
        {
            return;
        }

        BannerHelperBase chosenHelper = null;

        // The new position is stored before the scan, so the next call starts one index later even
        // if nothing was chosen. Example: a counter of 0 gives index 1, and the loop tests 1
        // through 9. After nine calls without hideBanner the index is 10 and the loop body never
        // runs.
        int index = fallbackIndex + 1;
        fallbackIndex = index;

        while (index <= BannerChooser.MAX_FALLBACK_INDEX)
        {
            // fallbackIndex is only ever incremented or reset to 0, so index is at least 1.
            // Together with the constant flag, the test is false for every index and chosenHelper
            // stays null with the shown constants.
            if ((mLeadBoltEnabled && (index == -1)))
            {
                if (BannerChooser.helper7 == null)
                {
                    // Created once and then reused by later calls, because the field is static.
                    BannerChooser.helper7 = new LeadBoltBannerHelper();
                }
                chosenHelper = BannerChooser.helper7;
                break;
            }
            index++;
        }
        // The chosen helper's host and fallback fields are set before it loads.
        if (chosenHelper != null)
            chosenHelper.host = this;
        if (chosenHelper != null)
            chosenHelper.fallback = true;
        if (chosenHelper != null)
        {
            // The helper supplies its container id, and ViewUtils.findView searches for it from
            // the given view. If no container is found nothing is loaded; the result of loadBanner
            // is not used.
            int containerId = chosenHelper.getContainerId();
            View container = ViewUtils.findView(view, containerId);
            if (container != null)
                chosenHelper.loadBanner(activity, container);
        }
    }
}
