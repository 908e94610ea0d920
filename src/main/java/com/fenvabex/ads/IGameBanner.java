/*
 * One banner element as BannerMultipleAd drives it: readiness decides which element is chosen, and
 * the shared cooldown arrives through setCDCalculator as soon as the element is added.
 */
package com.fenvabex.ads;

/**
 * A banner ad. The show param is the engine's banner param "position,offset,close".
 */
public interface IGameBanner {
    void showBanner(String param);

    void hideBanner();

    boolean isBannerShown();

    boolean isBannerReady();

    /** The banner size as "{width,height}", e.g. "{100,150}". */
    String getBannerSize();

    void setCDCalculator(CDCalculator cdCalculator);

    void destroyBanner();
}
