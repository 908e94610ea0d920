/*
 * Maps the native engine's integer message codes to abstract ad hooks. Action codes arrive through
 * onReceiveCppMessage, and query codes arrive through onReceiveCppMessageAndReturn, which encodes
 * booleans as "1" or "0". All IModule lifecycle callbacks are empty, so a subclass overrides only
 * the ones it uses and implements the banner, interstitial and rewarded hooks, while the feed-list
 * hooks do nothing by default. No state is kept here, and every answer comes from the subclass at
 * the time of the call.
 */
package com.fenvabex.ads;

import android.content.Intent;

import com.fenvabex.modules.IModule;
import com.fenvabex.utils.LogUtils;

/**
 * Ads module base: turns the engine's messages into ad hooks.
 * <p>
 * onReceiveCppMessage: 30 show banner (text: banner param "position,offset,close"), 31 hide
 * banner, 34 show interstitial (text: index), 37 show rewarded, 38 show feed list (text: ad name),
 * 39 hide feed list.<br>
 * onReceiveCppMessageAndReturn: 32 banner shown ("1"/"0"), 33 banner size ("{width,height}"),
 * 35 interstitial ready ("1"/"0"), 36 rewarded ready ("1"/"0"); other codes return null.
 */
public abstract class AbstractGameAdsModule implements IModule {

    @Override
    public void onApplicationCreate() {
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onReceiveCppMessage(int msgCode, String message) {
        // Codes not listed here, including the query codes 32, 33, 35 and 36, match no case and
        // are ignored without a log.
        switch (msgCode) {
            case 30:
                showBanner(message);
                break;
            case 31:
                hideBanner();
                break;
            case 34:
                // The index reaches showInterstitial only when parsing succeeds. For example, "2"
                // gives 2, while "", "a" or a null message throws NumberFormatException, logs a
                // warning and returns without showing anything.
                int index;
                try {
                    index = Integer.parseInt(message);
                } catch (NumberFormatException e) {
                    LogUtils.W("bad interstitial index: " + message);
                    return;
                }
                showInterstitial(index);
                break;
            case 37:
                showRewardedAd();
                break;
            case 38:
                showFeedListAd(message);
                break;
            case 39:
                hideFeedListAd();
                break;
        }
    }

    @Override
    public String onReceiveCppMessageAndReturn(int msgCode, String message) {
        switch (msgCode) {
            case 32:
                // For example, a banner that is on screen gives "1" and a hidden one gives "0".
                return bannerIsShown() ? "1" : "0";
            case 33:
                return getBannerSize();
            case 35:
                return isInterstitialReady() ? "1" : "0";
            case 36:
                return isRewardedAdReady() ? "1" : "0";
        }
        // Any other code, including the action codes 30, 31, 34, 37, 38 and 39, returns null, so
        // the caller has to accept a null reply.
        return null;
    }

    protected abstract void showBanner(String param);

    protected abstract void hideBanner();

    protected abstract boolean bannerIsShown();

    protected abstract String getBannerSize();

    /** Shows the promote interstitial when it is its turn, else the monetize one. */
    protected void showInterstitial(int index) {
        // The promote hook decides first. Only when it returns false does the monetize
        // interstitial get the same index, so the two are never both shown by one call.
        if (!showPromoteInterstitial(index)) {
            showMonetizeInterstitial(index);
        }
    }

    protected abstract boolean isInterstitialReady();

    protected abstract void showMonetizeInterstitial(int index);

    /** Returns true when it showed the promote interstitial. */
    protected abstract boolean showPromoteInterstitial(int index);

    protected abstract boolean isRewardedAdReady();

    protected abstract void showRewardedAd();

    /**
     * Without an override, codes 38 and 39 have no effect.
     */
    protected void showFeedListAd(String adName) {
    }

    protected void hideFeedListAd() {
    }
}
