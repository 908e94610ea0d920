/*
 * Serves a VIVO native ad as an interstitial or, after setRewarded(true), as a rewarded ad,
 * through one NativeInterstitialAd dialog fed by one NativeInterstitialData. doCacheCheck requests
 * an ad unless a retry is still pending, and onADLoaded fills the data and sets isAdReady. Each
 * show clears the flag, so one load backs one show. Show, click and close report message codes to
 * the native side that depend on isRewarded, and closing requests the next ad.
 */
package com.fenvabex.ads.vivo;

import android.app.Activity;
import android.view.View;

import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.CDCalculator;
import com.fenvabex.ads.IGameInterstitial;
import com.fenvabex.ads.IGameRewardedAd;
import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.ovlayout.NativeInterstitialAd;
import com.fenvabex.ovlayout.NativeInterstitialData;
import com.fenvabex.ovlayout.OnAdLisenter;
import com.fenvabex.utils.AdsEventRecord;
import com.fenvabex.utils.LogUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

import wj.utils.WJUtils;

/**
 * VIVO 原生插屏广告
 *
 */
public class VIVONatInterAd extends AbstractRetryableAd implements IGameInterstitial, IGameRewardedAd,
        NativeAdListener, OnAdLisenter {
    private Activity mActivity;
    private VivoNativeAd mNativeAdRequest;
    private NativeAdParams.Builder builder;//广告流对象
    private boolean isAdReady = false; //标记广告是否加载成功
    private boolean isClick = false;
    /**
     * Selects which message codes and close handling apply; false means interstitial behaviour.
     */
    private boolean isRewarded = false;

    //组件参数
    private NativeResponse mAdData;
    private NativeInterstitialAd mInterstitialAd;
    private NativeInterstitialData mInterstitialData;
    private CDCalculator mCdCalculator;

    public VIVONatInterAd(Activity activity, final String id) {
        mActivity = activity;
        if (!Validator.idIsValid(id)) {
            LogUtils.W("id is null. please check!");
            return;
        }
        builder = new NativeAdParams.Builder(id);
        // Requests the first ad as soon as the request params exist.
        doCacheCheck();

        mInterstitialAd = new NativeInterstitialAd();
        mInterstitialAd.setOnAdLisenter(this);
        mInterstitialData = new NativeInterstitialData();
        // The interstitial rules are the defaults; setRewarded overwrites both counts with the
        // rewarded rules.
        mInterstitialData.setDelayShowCount(AdManager.get().getInterstitialRules().getInterCloseButtonShowDelay());
        mInterstitialData.setCountDownCount(AdManager.get().getInterstitialRules().getInterCountdown());
    }

    public void setRewarded(boolean rewarded) {
        isRewarded = rewarded;

        if (mInterstitialData != null) {
            mInterstitialData.setDelayShowCount(AdManager.get().getRewardedAdRules().getRewardedInterCloseButtonShowDelay());
            mInterstitialData.setCountDownCount(AdManager.get().getRewardedAdRules().getRewardedInterCountdown());
            // The close button is 20 scaled by the percentage and truncated to int, e.g. scale 150
            // gives 30 and scale 75 gives 15.
            int closeBtnSize = (int) (20 * AdManager.get().getRewardedAdRules().getRewardedInterCloseButtonScale() / 100f);
            mInterstitialAd.setCloseBtnSize(closeBtnSize);
        }
    }

    private void retryLoad() {
        if (builder != null) {
            LogUtils.D("doCacheCheck.");
            mNativeAdRequest = new VivoNativeAd(mActivity, builder.build(), this);
            mNativeAdRequest.loadAd();
        }
    }

    @Override
    protected void onExecute() {
        LogUtils.D("reload.");
        retryLoad();
    }

    @Override
    public void doCacheCheck() {
        // While a retry is scheduled and still has attempts left, no extra request is made;
        // otherwise any retry is cancelled and a fresh request replaces mNativeAdRequest.
        if (isRetryTaskRunning() && !isReachMaxRetryTime()) {
            // do not trigger retry.
            return;
        }
        if (builder != null) {
            cancelRetry();
            LogUtils.D("doCacheCheck.");
            mNativeAdRequest = new VivoNativeAd(mActivity, builder.build(), this);
            mNativeAdRequest.loadAd();
        }
    }

    @Override
    public void showInterstitial() {
        if (isAdReady) {
            // 119 is sent by onAdShow. The shown ad is used up: the next is ready once loaded.
            isAdReady = false;
            mInterstitialAd.show(mActivity.getFragmentManager());
        }
    }

    @Override
    public void destroyInterstitial() {

    }

    @Override
    public void setCDCalculator(CDCalculator cdCalculator) {
        mCdCalculator = cdCalculator;
    }

    @Override
    public boolean isInterstitialReady() {
        return isAdReady;
    }

    @Override
    public void showRewardedAd() {
        if (isAdReady) {
            // The rewarded path sends 119 here because onAdShow sends it only for interstitials.
            WJUtils.sendMessageToCppOnlyUnity(119, "2");
            isAdReady = false;
            mInterstitialAd.show(mActivity.getFragmentManager());
        } else {
            // When no ad is ready, this requests one instead of showing nothing.
            doCacheCheck();
        }
    }

    @Override
    public void destroyRewardedAd() {

    }

    @Override
    public boolean isRewardedAdReady() {
        return isAdReady;
    }

    @Override
    public void onAdClose() {
        LogUtils.D("onAdClose.");
        // A rewarded close sends 53 and then 55 with "3", the same codes VIVORewardedVideo sends
        // for completion and close, so closing this ad counts as earning the reward.
        if (isRewarded) {
            WJUtils.sendMessageToCpp(53, "3");
            WJUtils.sendMessageToCpp(55, "3");
        } else {
            if (mCdCalculator != null) {
                mCdCalculator.refreshOnPlayFinish();
            }
            AdsEventRecord.get().recordAdLastExposureTime("interstitial");
            WJUtils.sendMessageToCppOnlyUnity(120, "2");
        }
        // Both paths request the next ad, subject to the retry check in doCacheCheck.
        doCacheCheck();
    }

    @Override
    public void onAdShow(View view) {
        if (mAdData != null) {
            mAdData.registerView(view, view);
        }
        if (!isRewarded) {
            WJUtils.sendMessageToCppOnlyUnity(119, "2");
            AdsEventRecord.get().recordAdLastExposureTime("interstitial");
        }
    }

    @Override
    public void onAdClick(View view) {
        // do nothing
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        if (list != null && !list.isEmpty()) {
            //平台返回的广告数据
            mAdData = list.get(0);

            //组装插屏数据对象
            mInterstitialData.setAdTitle(mAdData.getTitle());
            mInterstitialData.setAdDes(mAdData.getDesc());
            mInterstitialData.setAdIcon(mAdData.getIconUrl());
            // Ad type 1 uses layout type 2, and every other type uses layout type 1.
            if (mAdData.getAdType() == 1) {
                mInterstitialData.setDataType(2);
            } else {
                mInterstitialData.setDataType(1);
            }
            if (mAdData.getImgUrl() != null && !mAdData.getImgUrl().isEmpty()) {
                mInterstitialData.setAdImage(mAdData.getImgUrl().get(0));
            }

            mInterstitialAd.data(mInterstitialData);
            // A load started by a click refreshes the dialog still on screen and does not mark an
            // ad ready, because the shown one is used up; the next ready ad comes from a later
            // load, such as the one onAdClose starts.
            if (isClick) {
                LogUtils.D("refresh data.");
                mInterstitialAd.refreshData();
            } else {
                isAdReady = true;
            }
            isClick = false;
            cancelRetry();
        } else {
            // A null or empty result requests again through doCacheCheck.
            isAdReady = false;
            doCacheCheck();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Readiness is cleared, but no new request is made here; a later doCacheCheck, for example
        // from showRewardedAd, requests again.
        isAdReady = false;
        LogUtils.W("onNoAD:" + adError.toString());
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        isClick = true;
        LogUtils.D("onAdClick.");
        // Requests replacement data for the dialog still shown; the isClick flag routes that data
        // into refreshData.
        doCacheCheck();
        if (isRewarded) {
            // Code 122 goes out with "3" through sendMessageToCpp for rewarded use, and with "2"
            // through the Unity-only sender otherwise.
            WJUtils.sendMessageToCpp(122, "3");
        } else {
            WJUtils.sendMessageToCppOnlyUnity(122, "2");
        }
    }
}
