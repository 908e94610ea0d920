/*
 * Wraps a vivo SDK interstitial that serves either as a plain interstitial or, after
 * setRewarded(true), as a rewarded ad. doCacheCheck is the main load path: it runs from the
 * constructor, from show calls made while nothing is ready, after a click and after each close.
 * Each run builds a new VivoInterstitialAd and clears isReady until onAdReady. The rewarded flag
 * changes the callbacks: plain mode reports show and close to the game and updates the cooldown
 * and exposure time, while rewarded mode reports after showAd and on close.
 */
package com.fenvabex.ads.vivo;

import android.app.Activity;

import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.CDCalculator;
import com.fenvabex.ads.IGameInterstitial;
import com.fenvabex.ads.IGameRewardedAd;
import com.fenvabex.utils.AdsEventRecord;
import com.fenvabex.utils.LogUtils;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import wj.utils.WJUtils;

public class VIVOGenInterAd extends AbstractRetryableAd implements IGameInterstitial, IGameRewardedAd, IAdListener {

    private VivoInterstitialAd mInter;

    private boolean isReady = false;

    private boolean isRewarded = false;

    private Activity mActivity;

    private CDCalculator mCdCalculator;

    private InterstitialAdParams.Builder builder;

    public VIVOGenInterAd(Activity activity, String interstitialId) {
        // An invalid id leaves builder null; every later load path then returns early and isReady
        // stays false.
        if (!Validator.idIsValid(interstitialId)) {
            LogUtils.W("id is empty.");
            return;
        }

        mActivity = activity;
        builder = new InterstitialAdParams
                .Builder(interstitialId);

        doCacheCheck();
    }

    /**
     * Load path used by the retry cycle; unlike doCacheCheck it leaves the retry task alone.
     */
    private void retryLoad() {
        if (builder == null) {
            return;
        }
        mInter = new VivoInterstitialAd(mActivity, builder.build(), this);
        // isReady tells of the ad just requested.
        isReady = false;
        mInter.load();

    }

    public void setRewarded(boolean rewarded) {
        this.isRewarded = rewarded;
    }

    @Override
    protected void onExecute() {
        LogUtils.D("reload.");
        retryLoad();
    }

    @Override
    public void doCacheCheck() {
        // While a retry task is running and under its limit, the retry does the loading, so no
        // second request is started.
        if (isRetryTaskRunning() && !isReachMaxRetryTime()) {
            return;
        }
        if (builder == null) {
            return;
        }
        // 先前请求失败，取消重试
        cancelRetry();
        mInter = new VivoInterstitialAd(mActivity, builder.build(), this);
        // isReady tells of the ad just requested.
        isReady = false;
        mInter.load();
    }

    @Override
    public void showInterstitial() {
        if (mInter == null || !isReady) {
            doCacheCheck();
            return;
        }
        // 119 is sent by onAdShow.
        mInter.showAd();
    }

    @Override
    public void setCDCalculator(CDCalculator cdCalculator) {
        this.mCdCalculator = cdCalculator;
    }

    @Override
    public boolean isInterstitialReady() {
        return isReady;
    }

    @Override
    public void showRewardedAd() {
        if (mInter == null || !isReady) {
            doCacheCheck();
            return;
        }
        mInter.showAd();
        // Sent right after showAd is called, not when the SDK reports the show.
        WJUtils.sendMessageToCpp(54, 3 + "");
    }

    @Override
    public boolean isRewardedAdReady() {
        return isReady;
    }

    @Override
    public void onAdShow() {
        // Rewarded mode skips the interstitial show message and exposure record.
        if (isRewarded)
            return;
        WJUtils.sendMessageToCppOnlyUnity(119, 2 + "");
        AdsEventRecord.get().recordAdLastExposureTime("interstitial");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // A failure only logs; the next request comes from doCacheCheck on the next show attempt,
        // click or close.
        LogUtils.W("onAdFailed:" + vivoAdError.toString());
    }

    @Override
    public void onAdReady() {
        isReady = true;
    }

    @Override
    public void onAdClick() {
        WJUtils.sendMessageToCppOnlyUnity(122, 2 + "");
        // 重新加载
        doCacheCheck();
    }

    @Override
    public void onAdClosed() {
        LogUtils.D("onAdClose");
        if (isRewarded) {
            WJUtils.sendMessageToCpp(53, 3 + "");
            WJUtils.sendMessageToCpp(55, 3 + "");
        } else {
            if (mCdCalculator != null)
                mCdCalculator.refreshOnPlayFinish();
            AdsEventRecord.get().recordAdLastExposureTime("interstitial");
            WJUtils.sendMessageToCppOnlyUnity(120, 2 + "");
        }
        // In either mode, closing starts loading the next ad.
        doCacheCheck();
    }

    @Override
    public void destroyRewardedAd() {

    }

    @Override
    public void destroyInterstitial() {

    }

}
