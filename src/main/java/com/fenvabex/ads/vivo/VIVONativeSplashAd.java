/*
 * Requests one VIVO native ad for a splash screen, shows it in a NativeSplashAd and reports back
 * through OnSplashLisenter. A loaded ad is shown at once, an empty result dismisses, and a load
 * error reports failure. A 4000 ms watchdog dismisses if no ad data has arrived by then, and
 * isDismissed keeps a late ad from showing after dismissal.
 */
package com.fenvabex.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.fenvabex.ads.IGameSplashAd;
import com.fenvabex.ovlayout.NativeAdData;
import com.fenvabex.ovlayout.NativeSplashAd;
import com.fenvabex.ovlayout.OnAdLisenter;
import com.fenvabex.utils.LogUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

/**
 * VIVO 原生开屏广告
 *
 */
public class VIVONativeSplashAd implements IGameSplashAd, OnAdLisenter,
        NativeAdListener {
    /**
     * Shortest skip countdown in milliseconds; smaller requested values are raised to this.
     */
    private static final long MIN_SKIP_TIME = 3000;

    private VivoNativeAd mSplashRequest;//广告请求回调

    //组件参数
    private NativeResponse mAdData = null;
    private NativeSplashAd splashAd;
    private OnSplashLisenter mLisenter;
    /** Set once the splash is dismissed; a dismissal is then not sent again, nor a late ad shown. */
    private boolean isDismissed = false;

    public VIVONativeSplashAd(Activity activity, ViewGroup adLayout, final long skipTime, String id, OnSplashLisenter lisenter) {
        this.mLisenter = lisenter;
        if (!Validator.idIsValid(id)) {
            // An invalid id reports failure at once, and no request, view or watchdog is set up.
            mLisenter.onFailed();
            return;
        }

        long finalSkipTime = skipTime;
        // For example, skipTime 1000 becomes 3000, while 5000 is kept.
        if (skipTime < MIN_SKIP_TIME) {
            LogUtils.W("skipTime =" + MIN_SKIP_TIME);
            finalSkipTime = MIN_SKIP_TIME;
        }

        NativeAdParams.Builder builder = new NativeAdParams.Builder(id);

        LogUtils.D("VIVONativeSplashAd create.");
        mSplashRequest = new VivoNativeAd(activity, builder.build(), this);
        mSplashRequest.loadAd();
        splashAd = new NativeSplashAd(activity, adLayout, finalSkipTime, this);
        checkTimeOut();
    }

    private void checkTimeOut() {
        // A Handler built without arguments binds to the calling thread's Looper, so the
        // constructor must run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs once after 4000 ms. With no ad data and no earlier dismissal it dismisses
                // the splash; onNoAD does not set isDismissed, so a load error with no data is
                // still followed by this dismissal.
                if (mAdData == null && !isDismissed) {
                    LogUtils.D("mAdData is null");
                    onAdClose();
                }
            }
        }, 4000);
    }

    @Override
    public void showSplash() {
        if (mAdData != null) {
            LogUtils.D("show splash.");
            splashAd.show();
        } else {
            mLisenter.onFailed();
        }
    }

    @Override
    public void destroySplash() {

    }

    @Override
    public void onAdClose() {
        isDismissed = true;
        mLisenter.onDismiss();
    }

    @Override
    public void onAdShow(View view) {
        // mAdData is set here, because the splash view is shown only after data has arrived.
        mAdData.registerView(view, view);
    }

    @Override
    public void onAdClick(View view) {
        // do nothing
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        LogUtils.D("ad loaded. ");
        // A response that arrives after the watchdog or a close is dropped.
        if (isDismissed) {
            return;
        }
        if (list != null && list.size() > 0) {
            mAdData = list.get(0);

            //组装开屏数据对象
            NativeAdData adData = new NativeAdData();
            adData.setAdTitle(mAdData.getTitle());
            adData.setAdDes(mAdData.getDesc());
            adData.setAdIcon(mAdData.getIconUrl());
            if (mAdData.getAdType() == 1) {
                adData.setDataType(2);
            }
            if (mAdData.getImgUrl() != null && !mAdData.getImgUrl().isEmpty()) {
                adData.setAdImage(mAdData.getImgUrl().get(0));
            }

            splashAd.data(adData);
            showSplash();
        } else {
            onAdClose();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.E("ad failed. " + adError.getErrorCode() + "|" + adError.getErrorMsg());
        mLisenter.onFailed();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        // do nothing
    }
}
