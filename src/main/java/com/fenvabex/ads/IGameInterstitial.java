/*
 * One interstitial element as InterstitialMultipleAd drives it: readiness checks, loads on
 * request, and a cooldown shared with the other elements.
 */
package com.fenvabex.ads;

/**
 * An interstitial ad.
 */
public interface IGameInterstitial {
    void showInterstitial();

    boolean isInterstitialReady();

    void setCDCalculator(CDCalculator cdCalculator);

    void destroyInterstitial();

    /** Starts a load unless one is already on its way. */
    void doCacheCheck();
}
