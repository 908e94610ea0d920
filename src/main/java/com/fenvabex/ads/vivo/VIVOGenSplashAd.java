/*
 * Requests a vivo splash ad as soon as it is constructed and reports the outcome to the given
 * OnSplashLisenter. An invalid id, a missing ad object or an SDK no-ad callback calls onFailed. A
 * dismiss calls onDismiss directly unless the user clicked. After a click, onDismiss waits until
 * the caller invokes onResumeAfterClick, so the game continues only when the user comes back from
 * the ad.
 */
package com.fenvabex.ads.vivo;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenvabex.ads.IGameSplashAd;
import com.fenvabex.utils.BuildConfigUtils;
import com.fenvabex.utils.LogUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

public class VIVOGenSplashAd implements IGameSplashAd, SplashAdListener {

	private boolean isClick = false;
	/**
	 * Fetch timeout passed to the SDK builder, in milliseconds.
	 */
	private final static int FETCH_TIMEOUT = 3 * 1000;

	private VivoSplashAd vivoSplashAd;
	private OnSplashLisenter mLisenter;

	public VIVOGenSplashAd(Activity activity, String id, OnSplashLisenter lisenter) {
		mLisenter = lisenter;
		// On an invalid id onFailed is sent and vivoSplashAd stays null, so a later showSplash
		// sends onFailed again.
		if (!Validator.idIsValid(id)) {
			LogUtils.W("is is empty.");
			mLisenter.onFailed();
			return;
		}
		SplashAdParams.Builder builder = new SplashAdParams.Builder(id);
		builder.setFetchTimeout(FETCH_TIMEOUT)
				// 设置需要在图片底部展示的文本内容
				.setAppTitle("示例游戏").setAppDesc("带你畅游童话世界");

		int screenOrientation = BuildConfigUtils.getScreenOrientation();
		// A landscape game activity maps to splash orientation 2, any other orientation to 1.
		if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			builder.setSplashOrientation(1);
		} else {
			builder.setSplashOrientation(2);
		}
		vivoSplashAd = new VivoSplashAd(activity, this, builder.build());
		showSplash();
	}

	@Override
	public void showSplash() {
		if (vivoSplashAd != null) {
			vivoSplashAd.loadAd();
		} else {
			mLisenter.onFailed();
		}
	}

	@Override
	public void onADDismissed() {
		// After a click, onDismiss is sent from onResumeAfterClick instead.
		if (!isClick) {
			mLisenter.onDismiss();
		}
	}

	@Override
	public void onADPresent() {
	}

	@Override
	public void onNoAD(AdError error) {
		mLisenter.onFailed();
	}

	@Override
	public void onADClicked() {
		isClick = true;
	}

	public void onResumeAfterClick() {
		if (isClick) {
			mLisenter.onDismiss();
		}
	}

	@Override
	public void destroySplash() {
	}

}
