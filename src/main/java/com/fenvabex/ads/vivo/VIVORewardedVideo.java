/*
 * Loads and plays VIVO rewarded videos and reports the outcome to the native side by message code.
 * The first request runs 1000 ms after construction. doCacheCheck or the retry hook creates a new
 * VivoVideoAd and clears isAdReady, and onAdLoad sets it again. Load failures and frequency limits
 * start the retry from AbstractRetryableAd. Completion sends 53, both close callbacks and play
 * errors send 55, and completion, onVideoClose and errors each request the next video.
 */
package com.fenvabex.ads.vivo;

import android.app.Activity;
import android.os.Handler;
import android.view.WindowManager;

import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.IGameRewardedAd;
import com.fenvabex.utils.LogUtils;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import wj.utils.WJUtils;

/**
 * VIVO 激励视频广告
 *
 */
public class VIVORewardedVideo extends AbstractRetryableAd implements IGameRewardedAd, VideoAdListener {
    private Activity mActivity;
    private VideoAdParams.Builder builder;
    private VivoVideoAd videoAD;

    private boolean isAdReady = false;

    public VIVORewardedVideo(Activity activity, String id) {
        if (!Validator.idIsValid(id)) {
            LogUtils.W("id is empty.");
            return;
        }
        mActivity = activity;
        // Hardware acceleration is turned on for the activity window before any video is
        // requested.
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        builder = new VideoAdParams.Builder(id);

        // A Handler without a Looper argument uses the calling thread's Looper, so construction
        // belongs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.D("create doCacheCheck.");
                doCacheCheck();
            }
        }, 1000);
    }

    @Override
    protected void onExecute() {
        LogUtils.D("reload.");
        retryLoad();
    }

    private void retryLoad() {
        if (builder != null) {
            videoAD = new VivoVideoAd(mActivity, builder.build(), this);
            isAdReady = false;
            videoAD.loadAd();
        }
    }

    @Override
    public void doCacheCheck() {
        if (isRetryTaskRunning() && !isReachMaxRetryTime()) {
            // do not trigger retry.
            return;
        }
        if (builder != null) {
            cancelRetry();
            videoAD = new VivoVideoAd(mActivity, builder.build(), this);
            // Readiness is cleared before loadAd, so showRewardedAd waits for the new video's
            // onAdLoad.
            isAdReady = false;
            videoAD.loadAd();
        }
    }

    @Override
    public void showRewardedAd() {
        if (isAdReady) {
            // Sends 54 before playing, and nothing is shown when no video is ready; isAdReady is
            // cleared not here but by the reload that completion or close starts.
            WJUtils.sendMessageToCpp(54, "3");
            videoAD.showAd(mActivity);
        }
    }

    @Override
    public void destroyRewardedAd() {
        // do nothing.
    }

    @Override
    public boolean isRewardedAdReady() {
        return isAdReady;
    }

    @Override
    public void onAdLoad() {
        isAdReady = true;
        cancelRetry();
    }

    @Override
    public void onAdFailed(String msg) {
        LogUtils.W("onAdFailed:" + msg);
        // A failure goes to the retry schedule rather than to an immediate new request.
        startRetry();
    }

    @Override
    public void onVideoStart() {
        // do nothing.
    }

    @Override
    public void onVideoCompletion() {
        //视频播放已完成
        WJUtils.sendMessageToCpp(53, "3");
        doCacheCheck();
    }

    @Override
    public void onVideoClose(int playTime) {
        // 广告视频关闭
        LogUtils.D("onVideoClose");
        WJUtils.sendMessageToCpp(55, "3");
        doCacheCheck();
    }

    @Override
    public void onVideoCloseAfterComplete() {
        //视频播放完成后，点击关闭
        LogUtils.D("onVideoCloseAfterComplete");
        // Reports the close only; the next video was already requested from onVideoCompletion.
        WJUtils.sendMessageToCpp(55, "3");
    }

    @Override
    public void onVideoError(String msg) {
        //播放错误
        LogUtils.D("onVideoError : " + msg);
        // A playback error sends 55 without 53 and loads the next ad.
        WJUtils.sendMessageToCpp(55, "3");
        doCacheCheck();
    }

    @Override
    public void onFrequency() {
        LogUtils.D("onFrequency");
        startRetry();
    }

    @Override
    public void onNetError(String msg) {
        //联网请求错误
        LogUtils.D("onNetError : " + msg);
    }

    @Override
    public void onRequestLimit() {
        LogUtils.D("onRequestLimit ");
    }

}
