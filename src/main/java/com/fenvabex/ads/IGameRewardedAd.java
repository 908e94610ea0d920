/*
 * One rewarded element; unlike interstitials and banners, it is given no cooldown calculator.
 */
package com.fenvabex.ads;

/**
 * A rewarded ad.
 */
public interface IGameRewardedAd {
    void showRewardedAd();

    boolean isRewardedAdReady();

    void destroyRewardedAd();

    /** Starts a load unless one is already on its way. */
    void doCacheCheck();
}
