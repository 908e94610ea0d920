/*
 * Holds named rewarded elements in insertion order, with no cooldown. showRewardedAd reads the
 * priority from the rewarded rules on every call and shows the first ready element in that order.
 * When nothing is ready, both a readiness query and a show ask the elements that are not ready to
 * load.
 */
package com.fenvabex.ads;

import android.text.TextUtils;

import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.ads.manager.RewardedAdRulesBean;
import com.fenvabex.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rewarded ads by name. showRewardedAd shows the first ready one in the rules' priority order
 * (e.g. "SDK_VIDEO|NATIVE|SDK"; no priority: the order they were added). When none is ready, the
 * ones not ready are asked to load.
 */
public class RewardedMultipleAd {
    private final Map<String, IGameRewardedAd> mAds = new LinkedHashMap<>();

    /** Adds a rewarded ad under its priority name. */
    public void addAdElement(String name, IGameRewardedAd ad) {
        // Putting an existing name again replaces that element but keeps the name's first position
        // in the order.
        mAds.put(name, ad);
    }

    public boolean isRewardedAdReady() {
        for (IGameRewardedAd ad : mAds.values()) {
            if (ad.isRewardedAdReady()) {
                return true;
            }
        }
        cacheCheck();
        return false;
    }

    public void showRewardedAd() {
        RewardedAdRulesBean rules = AdManager.get().getRewardedAdRules();
        String priority = rules == null ? null : rules.getRewardedPriority();
        // A null or empty priority falls back to insertion order. Otherwise the string is split on
        // a literal "|" and each name is trimmed at lookup, so "SDK_VIDEO | NATIVE" tries
        // "SDK_VIDEO" and then "NATIVE".
        List<String> names = TextUtils.isEmpty(priority) ? new ArrayList<>(mAds.keySet()) : Arrays.asList(priority.split("\\|"));
        for (String name : names) {
            IGameRewardedAd ad = mAds.get(name.trim());
            if (ad != null && ad.isRewardedAdReady()) {
                ad.showRewardedAd();
                return;
            }
        }
        LogUtils.D("no rewarded ad ready.");
        // Elements that are already ready are not asked to load again.
        cacheCheck();
    }

    private void cacheCheck() {
        for (IGameRewardedAd ad : mAds.values()) {
            if (!ad.isRewardedAdReady()) {
                ad.doCacheCheck();
            }
        }
    }
}
