/*
 * Show, hide and teardown for one feed-list ad, which the engine picks by ad name.
 */
package com.fenvabex.ads;

/**
 * A feed-list (native in-game) ad.
 */
public interface IGameFeedListAd {
    void showFeedListAd(String adName);

    void hideFeedListAd();

    void destroyFeedListAd();
}
