/*
 * Holds rewarded-ad settings filled in through setters. RewardedMultipleAd reads only the
 * priority, on every show, so a new priority applies to the next show. The close-button values
 * play the same role for rewarded interstitials that InterstitialRulesBean's play for
 * interstitials.
 */
package com.fenvabex.ads.manager;

/**
 * Rewarded ad rules.
 */
public class RewardedAdRulesBean {
    private boolean enableRewardImmediately;
    /** Close button size of the rewarded interstitials in percent of 20 dp. */
    private int rewardedInterCloseButtonScale;
    /** Element names by priority, "|" separated, e.g. "SDK_VIDEO|NATIVE|SDK". */
    private String rewardedPriority;
    /** Seconds counted down before the close button shows; 0: none. */
    private int rewardedInterCountdown;
    /** Seconds before the close button shows. */
    private int rewardedInterCloseButtonShowDelay;

    public void setEnableRewardImmediately(boolean enableRewardImmediately) {
        this.enableRewardImmediately = enableRewardImmediately;
    }

    public int getRewardedInterCloseButtonScale() {
        return rewardedInterCloseButtonScale;
    }

    /**
     * For example, 150 gives a button of 30 dp.
     */
    public void setRewardedInterCloseButtonScale(int rewardedInterCloseButtonScale) {
        this.rewardedInterCloseButtonScale = rewardedInterCloseButtonScale;
    }

    public String getRewardedPriority() {
        return rewardedPriority;
    }

    /**
     * Null or empty falls back to the order in which elements were added; names are trimmed when
     * they are looked up.
     */
    public void setRewardedPriority(String rewardedPriority) {
        this.rewardedPriority = rewardedPriority;
    }

    public int getRewardedInterCountdown() {
        return rewardedInterCountdown;
    }

    /**
     * For example, 5 counts down five seconds before the close button shows.
     */
    public void setRewardedInterCountdown(int rewardedInterCountdown) {
        this.rewardedInterCountdown = rewardedInterCountdown;
    }

    public int getRewardedInterCloseButtonShowDelay() {
        return rewardedInterCloseButtonShowDelay;
    }

    /**
     * Seconds; for example, 3 shows the close button after three seconds.
     */
    public void setRewardedInterCloseButtonShowDelay(int rewardedInterCloseButtonShowDelay) {
        this.rewardedInterCloseButtonShowDelay = rewardedInterCloseButtonShowDelay;
    }
}
