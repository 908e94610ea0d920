/*
 * Plain holder of banner settings filled in through setters. BannerMultipleAd reads the show
 * interval once, for its cooldown length, and the priority on every show, for the selection order.
 */
package com.fenvabex.ads.manager;

/**
 * Banner rules.
 */
public class BannerRulesBean {
    private boolean enableBannerClose;
    /** Cooldown after a banner closes, in seconds. */
    private int bannerShowInterval;
    /** Close button size in percent of 20 dp. */
    private int bannerCloseButtonScale;
    /** Reload interval in milliseconds. */
    private int bannerRefreshInterval;
    /** Element names by priority, "|" separated, e.g. "NATIVE|SDK". */
    private String bannerPriority;
    private boolean enableBannerClickRefresh;

    public void setEnableBannerClose(boolean enableBannerClose) {
        this.enableBannerClose = enableBannerClose;
    }

    public int getBannerShowInterval() {
        return bannerShowInterval;
    }

    /**
     * An existing BannerMultipleAd keeps the length it read at construction. For example, 30 here
     * becomes a 30000 ms cooldown only for instances created afterwards.
     */
    public void setBannerShowInterval(int bannerShowInterval) {
        this.bannerShowInterval = bannerShowInterval;
    }

    public int getBannerCloseButtonScale() {
        return bannerCloseButtonScale;
    }

    /**
     * For example, 150 gives a button of 30 dp, which is 150 % of 20.
     */
    public void setBannerCloseButtonScale(int bannerCloseButtonScale) {
        this.bannerCloseButtonScale = bannerCloseButtonScale;
    }

    public int getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    /**
     * An int of milliseconds; for example, 30000 reloads every 30 s.
     */
    public void setBannerRefreshInterval(int bannerRefreshInterval) {
        this.bannerRefreshInterval = bannerRefreshInterval;
    }

    public String getBannerPriority() {
        return bannerPriority;
    }

    /**
     * This is read on every showBanner, so a new value applies to the next show. Null or empty
     * falls back to insertion order.
     */
    public void setBannerPriority(String bannerPriority) {
        this.bannerPriority = bannerPriority;
    }

    public void setEnableBannerClickRefresh(boolean enableBannerClickRefresh) {
        this.enableBannerClickRefresh = enableBannerClickRefresh;
    }
}
