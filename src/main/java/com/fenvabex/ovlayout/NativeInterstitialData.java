/*
 * Adds the two close-button timings that NativeInterstitialAd.bindView reads once per bind. Both
 * default to 0, which lets the close button show on the first tick.
 */
package com.fenvabex.ovlayout;

/**
 * Native interstitial data: adds when the close button shows.
 */
public class NativeInterstitialData extends NativeAdData {
    /** Seconds before the close button shows. */
    private int delayShowCount;
    /** Seconds counted down before the close button shows; 0: no countdown. */
    private int countDownCount;

    public int getDelayShowCount() {
        return delayShowCount;
    }

    public void setDelayShowCount(int delayShowCount) {
        this.delayShowCount = delayShowCount;
    }

    public int getCountDownCount() {
        return countDownCount;
    }

    public void setCountDownCount(int countDownCount) {
        this.countDownCount = countDownCount;
    }
}
