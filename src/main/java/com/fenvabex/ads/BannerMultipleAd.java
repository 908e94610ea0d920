/*
 * Keeps named banner elements in insertion order, all sharing one CDCalculator whose length is
 * taken from the banner rules at construction. showBanner reads the priority string again on every
 * call, hides every other element, shows the winner and remembers it for size queries. Hide,
 * shown-state and destroy go to every element.
 */
package com.fenvabex.ads;

import android.text.TextUtils;

import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.ads.manager.BannerRulesBean;
import com.fenvabex.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Banners by name. showBanner shows the first ready one in the rules' priority order (e.g.
 * "NATIVE|SDK"; no priority: the order they were added) and hides the others. Nothing shows while
 * the cooldown started by a banner's close runs (the rules' banner show interval, in seconds).
 */
public class BannerMultipleAd {
    private final Map<String, IGameBanner> mAds = new LinkedHashMap<>();
    private final CDCalculator mCdCalculator;
    private IGameBanner mLastShown;

    public BannerMultipleAd() {
        BannerRulesBean rules = AdManager.get().getBannerRules();
        // The interval is read only here, so rules set later do not change this cooldown's length.
        // Without rules the length is 0, which is never in cooldown. The long multiply avoids int
        // overflow; for example, 30 s becomes 30000 ms.
        mCdCalculator = new CDCalculator(rules == null ? 0 : rules.getBannerShowInterval() * 1000L);
    }

    /** Adds a banner under its priority name and hands it the shared cooldown. */
    public void addAdElement(String name, IGameBanner ad) {
        // All elements get the same calculator, so a cooldown started by any one banner blocks all
        // of them.
        ad.setCDCalculator(mCdCalculator);
        // Putting an existing name again replaces that element but keeps the name's first position
        // in the insertion order.
        mAds.put(name, ad);
    }

    public void showBanner(String param) {
        if (mCdCalculator.isInCD()) {
            LogUtils.D("banner in cd.");
            return;
        }
        BannerRulesBean rules = AdManager.get().getBannerRules();
        String priority = rules == null ? null : rules.getBannerPriority();
        // The separator is escaped because split takes a regex, and names are trimmed at lookup,
        // so "NATIVE | SDK" finds "NATIVE" and then "SDK". Names with no element added under them
        // are skipped.
        List<String> names = TextUtils.isEmpty(priority) ? new ArrayList<>(mAds.keySet()) : Arrays.asList(priority.split("\\|"));
        for (String name : names) {
            IGameBanner ad = mAds.get(name.trim());
            if (ad != null && ad.isBannerReady()) {
                // The others are hidden before the winner is shown, so among these elements only
                // the winner can stay visible.
                for (IGameBanner other : mAds.values()) {
                    if (other != ad) {
                        other.hideBanner();
                    }
                }
                ad.showBanner(param);
                // hideBanner never clears this, so getBannerSize keeps reporting the winner's size
                // after a hide.
                mLastShown = ad;
                return;
            }
        }
        // When nothing is ready, nothing is hidden either, so a banner already on screen stays
        // there.
        LogUtils.D("no banner ready.");
    }

    public void hideBanner() {
        for (IGameBanner ad : mAds.values()) {
            ad.hideBanner();
        }
    }

    public boolean isBannerShown() {
        for (IGameBanner ad : mAds.values()) {
            if (ad.isBannerShown()) {
                return true;
            }
        }
        return false;
    }

    /** The size of the banner shown last, or "{100,0}" while none has been shown. */
    public String getBannerSize() {
        return mLastShown != null ? mLastShown.getBannerSize() : "{100,0}";
    }

    public void destroyBanner() {
        for (IGameBanner ad : mAds.values()) {
            ad.destroyBanner();
        }
    }
}
