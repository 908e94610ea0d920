/*
 * Shows a VIVO native ad as a banner. The constructor puts a NativeBannerAd in a FrameLayout on
 * the SDK view frame, and a Timer calls load() at once and then at each refresh interval. Each
 * load() clears isAdReady and passes this object to a new VivoNativeAd as its listener. onADLoaded
 * copies the first response into one reused NativeInterstitialData, feeds the view and sets
 * isAdReady. showBanner displays only once that flag is set, a click starts an immediate reload
 * whose data replaces the banner on screen, and destroyBanner stops the timer.
 */
package com.fenvabex.ads.vivo;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.CDCalculator;
import com.fenvabex.ads.IGameBanner;
import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.libraryvivounit.R;
import com.fenvabex.ovlayout.NativeBannerAd;
import com.fenvabex.ovlayout.NativeInterstitialData;
import com.fenvabex.ovlayout.OnAdLisenter;
import com.fenvabex.utils.AdsEventRecord;
import com.fenvabex.utils.AdsUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wj.utils.WJUtils;

/**
 * VIVO 原生横幅广告
 *
 */
public class VIVONatBnAd extends AbstractRetryableAd implements IGameBanner, NativeAdListener,
        OnAdLisenter {
    private Activity mActivity;
    private VivoNativeAd mNativeAdRequest;
    /**
     * Stays null when the id fails validation, which turns load() into a no-op; every load builds
     * fresh params from it.
     */
    private NativeAdParams.Builder builder;//广告流对象
    private boolean isAdReady = false; //标记广告是否加载成功
    /**
     * Set by onClick so the reload it starts swaps the content of the banner on screen; onADLoaded
     * clears it.
     */
    private boolean isClick = false;

    //组件参数
    private NativeResponse mAdData;
    private NativeBannerAd mBannerAd;
    private FrameLayout mAdContainer;
    private NativeInterstitialData mBannerData;
    /**
     * Supplied through setCDCalculator; onAdClose calls it without a null check, so it must be set
     * before the banner can be closed.
     */
    private CDCalculator mCdCalculator;
    /**
     * One timer per banner; after destroyBanner cancels it, a java.util.Timer accepts no new
     * tasks, so this instance cannot resume refreshing.
     */
    private final Timer timer = new Timer();
    private TimerTask requestTask;

    public VIVONatBnAd(Activity activity, final String id) {
        if (!Validator.idIsValid(id)) {
            LogUtils.W("id is empty.");
            return;
        }
        mActivity = activity;
        builder = new NativeAdParams.Builder(id);
        mAdContainer = new FrameLayout(mActivity);
        mBannerAd = new NativeBannerAd(activity, mAdContainer, this);
        // The close button is 20 dp scaled by the percentage rule, e.g. scale 150 gives 150 * 20 /
        // 100 = 30 dp before conversion to pixels.
        mBannerAd.closeButtonSize(ConvertUtils.dip2px(AdManager.get().getBannerRules().getBannerCloseButtonScale() * 20 / 100), true);
        mBannerData = new NativeInterstitialData();
        requestTask = new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(() -> load());
            }
        };
        // The first request fires at once (delay 0), then repeats every refresh interval in
        // milliseconds. load() runs on the main thread, as a click's reload does.
        timer.schedule(requestTask, 0, AdManager.get().getBannerRules().getBannerRefreshInterval());
        AdsUtils.getSDKViewFrame().addView(mAdContainer);
    }

    private void load() {
        if (builder != null) {
            LogUtils.D("load.");
            isAdReady = false;
            mNativeAdRequest = new VivoNativeAd(mActivity, builder.build(), this);
            mNativeAdRequest.loadAd();
        }
    }

    /**
     * Retry hook from AbstractRetryableAd; it reloads the same way a timer tick does.
     */
    @Override
    protected void onExecute() {
        LogUtils.D("reload.");
        load();
    }


    @Override
    public void showBanner(String param) {
        if (isAdReady) {
            if (mBannerAd != null) {
                // param is comma separated, and a third field of "-1" hides the close button, e.g.
                // "a,b,-1" hides it while "a,b" keeps it; AdsUtils.isBannerInTop reads the same
                // string for placement.
                String[] values = param.split(",");
                boolean isHideClosed = false;
                if (values.length >= 3) {
                    isHideClosed = "-1".equals(values[2]);
                }
                if (isHideClosed)
                    mBannerAd.hideCloseButton();
                mBannerAd.show(AdsUtils.isBannerInTop(param));
            } else {
                LogUtils.W("ad not ready.");
            }
        }
    }

    @Override
    public void hideBanner() {
        if (mBannerAd != null) {
            mBannerAd.hide();
        }
    }

    @Override
    public void destroyBanner() {
        timer.cancel();
    }

    @Override
    public boolean isBannerShown() {
        // isAdReady can only become true after a load, which needs the views the constructor
        // creates, so the short-circuit keeps this off a null mBannerAd.
        return isAdReady && mBannerAd.isShown();
    }

    @Override
    public boolean isBannerReady() {
        return isAdReady;
    }

    @Override
    public String getBannerSize() {
        // Width is reported as 100 next to the view's height, e.g. a height of 150 gives
        // "{100,150}", and "{100,0}" when no view exists.
        return "{100," + (mBannerAd == null ? 0 : mBannerAd.getHeight()) + "}";
    }

    @Override
    public void setCDCalculator(CDCalculator cdCalculator) {
        mCdCalculator = cdCalculator;
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // A null or empty result requests again at once instead of waiting for the next timer
        // tick.
        if (list == null || list.isEmpty()) {
            load();
            return;
        }

        //平台返回的广告数据
        mAdData = list.get(0);

        //组装横幅数据对象
        mBannerData.setAdTitle(mAdData.getTitle());
        mBannerData.setAdDes(mAdData.getDesc());
        mBannerData.setAdIcon(mAdData.getIconUrl());
        // Status 0 labels the button with the download text, 1 with the open text, and any other
        // value with the details text.
        int appStatus = mAdData.getAPPStatus();
        String typeStr;
        switch (appStatus) {
            case 0:
                typeStr = mActivity.getResources().getString(R.string.click_download);
                break;
            case 1:
                typeStr = mActivity.getResources().getString(R.string.click_open);
                break;
            default:
                typeStr = mActivity.getResources().getString(R.string.click_detail);
                break;
        }
        mBannerData.setBtnText(typeStr);
        // Ad type 1 switches the layout data to type 2; other types leave the data type as it was.
        if (mAdData.getAdType() == 1) {
            mBannerData.setDataType(2);
        }
        if (mAdData.getImgUrl() != null && !mAdData.getImgUrl().isEmpty()) {
            mBannerData.setAdImage(mAdData.getImgUrl().get(0));
        }

        mBannerAd.data(mBannerData);
        // After a click the banner stays on screen and only its content is replaced with the new
        // ad.
        if (isClick) {
            LogUtils.D("refresh data.");
            mBannerAd.refreshData();
            isClick = false;
        } else if (mBannerAd.isShown()) {
            // 如果当前横幅广告正在展示，则刷新数据
            // (load() has cleared isAdReady, so the view itself is asked)
            mBannerAd.refreshData();
        }

        // Ready is set only after the view holds the new data; cancelRetry drops any pending retry
        // because a load succeeded.
        isAdReady = true;
        cancelRetry();
    }

    @Override
    public void onNoAD(AdError adError) {
        // No retry starts here; the timer's next tick issues the next request.
        LogUtils.W("onNoAD:" + adError.toString());
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        LogUtils.D("on ad click.");
        isClick = true;
        // Reports the click with code 122 and value "1", then fetches a replacement ad.
        WJUtils.sendMessageToCppOnlyUnity(122, "1");
        load();
    }

    @Override
    public void onAdClose() {
        // Closing starts the cooldown and records the banner exposure time before hiding.
        mCdCalculator.refreshOnPlayFinish();
        AdsEventRecord.get().recordAdLastExposureTime("banner");
        hideBanner();
    }

    @Override
    public void onAdShow(View view) {
        LogUtils.D("onAdShow" + isBannerShown());
        // Registers the shown view with the current response, passing the view for both arguments.
        mAdData.registerView(view, view);
    }

    @Override
    public void onAdClick(View view) {
        // do nothing
    }

}
