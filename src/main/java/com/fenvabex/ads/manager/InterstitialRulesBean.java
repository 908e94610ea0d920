/*
 * Holds interstitial settings: close-button timing, cooldown length, and how elements are ordered.
 * InterstitialMultipleAd reads interShowInterval once at construction, and the priority with its
 * three weights on every show. promoteAdShowTime starts at 3.
 */
package com.fenvabex.ads.manager;

/**
 * Interstitial rules.
 */
public class InterstitialRulesBean {
    /** Close button size in percent of 20 dp. */
    private int interCloseButtonScale;
    /** Seconds before the close button shows. */
    private int interCloseButtonShowDelay;
    /** Seconds counted down before the close button shows; 0: none. */
    private int interCountdown;
    /** Cooldown after an interstitial closes, in seconds. */
    private int interShowInterval;
    /** Element names by priority, "|" separated, or "pro" to pick by the weights below. */
    private String interPriority;
    /** Weight of showing nothing when the priority is "pro". */
    private int interVacancyValue;
    /**
     * Weight of drawing NATIVE first in "pro" mode; negative values count as 0. For example, with
     * native 3, SDK 5 and vacancy 2, NATIVE comes first in 3 of every 10 draws.
     */
    private int nativeInterProbabilityValue;
    /**
     * Weight of drawing SDK first in "pro" mode; negative values count as 0 here too.
     */
    private int sdkInterProbabilityValue;
    /** Every promoteAdShowTime-th interstitial call may show the promote interstitial. */
    private int promoteAdShowTime = 3;

    /**
     * For example, 120 gives a button of 24 dp.
     */
    public void setInterCloseButtonScale(int interCloseButtonScale) {
        this.interCloseButtonScale = interCloseButtonScale;
    }

    public int getInterCloseButtonShowDelay() {
        return interCloseButtonShowDelay;
    }

    public void setInterCloseButtonShowDelay(int interCloseButtonShowDelay) {
        this.interCloseButtonShowDelay = interCloseButtonShowDelay;
    }

    public int getInterCountdown() {
        return interCountdown;
    }

    public void setInterCountdown(int interCountdown) {
        this.interCountdown = interCountdown;
    }

    public int getInterShowInterval() {
        return interShowInterval;
    }

    /**
     * Seconds, turned into milliseconds once when InterstitialMultipleAd is built. For example, 15
     * gives 15000 ms, and a later change does not affect that instance.
     */
    public void setInterShowInterval(int interShowInterval) {
        this.interShowInterval = interShowInterval;
    }

    public String getInterPriority() {
        return interPriority;
    }

    /**
     * Only the exact value "pro" starts the weighted draw; anything else non-empty is split on
     * "|".
     */
    public void setInterPriority(String interPriority) {
        this.interPriority = interPriority;
    }

    public int getInterVacancyValue() {
        return interVacancyValue;
    }

    /**
     * With 0, every draw picks NATIVE or SDK as long as their weights add up to more than 0; when
     * all three weights are 0, every draw comes out as vacancy.
     */
    public void setInterVacancyValue(int interVacancyValue) {
        this.interVacancyValue = interVacancyValue;
    }

    public int getNativeInterProbabilityValue() {
        return nativeInterProbabilityValue;
    }

    public void setNativeInterProbabilityValue(int nativeInterProbabilityValue) {
        this.nativeInterProbabilityValue = nativeInterProbabilityValue;
    }

    public int getSdkInterProbabilityValue() {
        return sdkInterProbabilityValue;
    }

    public void setSdkInterProbabilityValue(int sdkInterProbabilityValue) {
        this.sdkInterProbabilityValue = sdkInterProbabilityValue;
    }

    public int getPromoteAdShowTime() {
        return promoteAdShowTime;
    }
}
