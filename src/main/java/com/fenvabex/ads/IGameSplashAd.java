/*
 * showSplash starts the splash and destroySplash frees it. The listener's two outcomes let a
 * caller such as VIVOSplashActivity tell a failure apart from a normal end.
 */
package com.fenvabex.ads;

/**
 * A splash ad. It reports its end through OnSplashLisenter.
 */
public interface IGameSplashAd {
    void showSplash();

    void destroySplash();

    interface OnSplashLisenter {
        /** No splash could be shown. */
        void onFailed();

        /** The splash was shown and is gone. */
        void onDismiss();
    }
}
