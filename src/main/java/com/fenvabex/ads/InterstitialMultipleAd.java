/*
 * Holds named interstitial elements in insertion order, sharing one cooldown whose length is taken
 * from the rules at construction. showInterstitial reads the priority on every call, either as a
 * fixed list or through a weighted draw, and shows the first ready element. A negative readiness
 * query and a show that finds nothing both ask every element that is not ready to load.
 */
package com.fenvabex.ads;

import android.text.TextUtils;

import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.ads.manager.InterstitialRulesBean;
import com.fenvabex.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Interstitials by name. showInterstitial shows the first ready one in the rules' priority order
 * (e.g. "NATIVE|SDK"; no priority: the order they were added). The priority "pro" draws NATIVE,
 * SDK or nothing, weighted by the native and SDK probability values and the vacancy value; the one
 * drawn is tried first and the other second. Nothing shows while the cooldown started by an
 * interstitial's close runs (the rules' inter show interval, in seconds). When none is ready, the
 * ones not ready are asked to load.
 */
public class InterstitialMultipleAd {
    private static final String PRIORITY_PROBABILITY = "pro";

    private final Map<String, IGameInterstitial> mAds = new LinkedHashMap<>();
    private final CDCalculator mCdCalculator;
    private final Random mRandom = new Random();

    public InterstitialMultipleAd() {
        InterstitialRulesBean rules = AdManager.get().getInterstitialRules();
        // The length is read only once, so changing the interval later does not change this
        // cooldown. Without rules the length is 0 and the cooldown never blocks.
        mCdCalculator = new CDCalculator(rules == null ? 0 : rules.getInterShowInterval() * 1000L);
    }

    /** Adds an interstitial under its priority name and hands it the shared cooldown. */
    public void addAdElement(String name, IGameInterstitial ad) {
        // One calculator for every element, so a cooldown started through any of them blocks all
        // of them.
        ad.setCDCalculator(mCdCalculator);
        mAds.put(name, ad);
    }

    /** True when any element is loaded (the cooldown is not looked at). */
    public boolean isInterstitialReady() {
        for (IGameInterstitial ad : mAds.values()) {
            if (ad.isInterstitialReady()) {
                return true;
            }
        }
        // This is reached only when no element is ready, so a readiness query also starts loads.
        cacheCheck();
        return false;
    }

    public void showInterstitial() {
        if (mCdCalculator.isInCD()) {
            LogUtils.D("inter in cd.");
            return;
        }
        // Names with no matching element are skipped. An empty list from a vacancy draw shows
        // nothing and goes straight to the cache check.
        for (String name : priorityNames()) {
            IGameInterstitial ad = mAds.get(name.trim());
            if (ad != null && ad.isInterstitialReady()) {
                ad.showInterstitial();
                return;
            }
        }
        LogUtils.D("no inter shown.");
        // After a vacancy draw, elements that are already ready are left alone here, because only
        // the ones that are not ready are asked to load.
        cacheCheck();
    }

    public void destroyInterstitial() {
        for (IGameInterstitial ad : mAds.values()) {
            ad.destroyInterstitial();
        }
    }

    private void cacheCheck() {
        for (IGameInterstitial ad : mAds.values()) {
            if (!ad.isInterstitialReady()) {
                ad.doCacheCheck();
            }
        }
    }

    /** The names to try, in order; "pro" gives NATIVE and SDK in drawn order, or none. */
    private List<String> priorityNames() {
        InterstitialRulesBean rules = AdManager.get().getInterstitialRules();
        String priority = rules == null ? null : rules.getInterPriority();
        if (TextUtils.isEmpty(priority)) {
            return new ArrayList<>(mAds.keySet());
        }
        // Only the exact string "pro" starts a draw; "PRO" or "pro|SDK" is split as a fixed list.
        if (!PRIORITY_PROBABILITY.equals(priority)) {
            return Arrays.asList(priority.split("\\|"));
        }
        // Negative weights count as 0, so they cannot shrink the other ranges.
        int nativeValue = Math.max(0, rules.getNativeInterProbabilityValue());
        int sdkValue = Math.max(0, rules.getSdkInterProbabilityValue());
        int total = nativeValue + sdkValue + Math.max(0, rules.getInterVacancyValue());
        // nextInt gives a value from 0 to total-1. For example, with weights of native 3, SDK 5
        // and vacancy 2, the total is 10: values 0-2 put NATIVE first, 3-7 put SDK first and 8-9
        // show nothing, which is 30/50/20 %. With all weights at 0 the value is 0 and falls
        // through to vacancy.
        int value = total > 0 ? mRandom.nextInt(total) : 0;
        if (value < nativeValue) {
            // The drawn name is tried first and the other is the fallback. These names are fixed,
            // so "pro" mode finds elements only when they were added as "NATIVE" and "SDK".
            return Arrays.asList("NATIVE", "SDK");
        }
        if (value < nativeValue + sdkValue) {
            return Arrays.asList("SDK", "NATIVE");
        }
        LogUtils.D("inter vacancy.");
        return Collections.emptyList();
    }
}
