/*
 * Holds the three rule sets for the whole process in one lazily created instance. An ad type
 * counts as enabled exactly while its rules reference is non-null. The multiple-ad classes read
 * these rules at construction for cooldown lengths and on every show for priorities. Only creation
 * is synchronized, and the setters and getters are not.
 */
package com.fenvabex.ads.manager;

import com.fenvabex.utils.LogUtils;

/**
 * Holds the ad rules. An ad type is enabled once its rules are set.
 */
public class AdManager {
    /**
     * This flag is static, so it can be set before the instance exists, which the init log needs.
     */
    private static boolean isDebug;
    private static AdManager sInstance;

    private BannerRulesBean mBannerRules;
    private InterstitialRulesBean mInterstitialRules;
    private RewardedAdRulesBean mRewardedAdRules;

    /** When on, init and the rules setters log what they do. */
    public static void setDebugModule(boolean debug) {
        isDebug = debug;
    }

    /** Creates the instance; later calls keep it. */
    public static synchronized void init() {
        // The log line comes only when the instance is created, so it appears at most once per
        // process, and only if debug mode was on before that first call.
        if (sInstance == null) {
            sInstance = new AdManager();
            log("AdManager init.");
        }
    }

    /** The instance, created on first use when init() has not run. */
    public static synchronized AdManager get() {
        // get() always goes through init(), so callers never receive null. The class lock covers
        // both steps.
        init();
        return sInstance;
    }

    private static void log(String msg) {
        if (isDebug) {
            LogUtils.D(msg);
        }
    }

    public void setDefaultBannerRules(BannerRulesBean rules) {
        log("set banner rules.");
        // Passing null turns banners off again, because isEnableBannerAd only tests for null. The
        // same holds for the other two setters.
        mBannerRules = rules;
    }

    public BannerRulesBean getBannerRules() {
        return mBannerRules;
    }

    public void setDefaultInterstitialRules(InterstitialRulesBean rules) {
        log("set interstitial rules.");
        mInterstitialRules = rules;
    }

    public InterstitialRulesBean getInterstitialRules() {
        return mInterstitialRules;
    }

    public void setDefaultRewardedAdRules(RewardedAdRulesBean rules) {
        log("set rewarded rules.");
        mRewardedAdRules = rules;
    }

    public RewardedAdRulesBean getRewardedAdRules() {
        return mRewardedAdRules;
    }

    public boolean isEnableBannerAd() {
        return mBannerRules != null;
    }

    public boolean isEnableInterstitialAd() {
        return mInterstitialRules != null;
    }

    public boolean isEnableRewardedAd() {
        return mRewardedAdRules != null;
    }
}
