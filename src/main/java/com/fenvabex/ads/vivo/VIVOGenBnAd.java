/*
 * Shows a vivo SDK banner in a FrameLayout that it adds to the SDK view frame, and reports
 * readiness, visibility and size to the banner container. The refresh interval comes from
 * AdManager's banner rules in milliseconds and is converted to seconds for the SDK builder. Each
 * load replaces the container's child with a new banner view. onAdReady marks the ad ready and
 * cancels retries, and onAdFailed starts the retry cycle, which calls onExecute and loads again. A
 * click triggers a reload that keeps the container visible, and a close records the exposure time
 * and hides it.
 */
package com.fenvabex.ads.vivo;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.CDCalculator;
import com.fenvabex.ads.IGameBanner;
import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.utils.AdsEventRecord;
import com.fenvabex.utils.AdsUtils;
import com.fenvabex.utils.LogUtils;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import wj.utils.WJUtils;

public class VIVOGenBnAd extends AbstractRetryableAd implements IGameBanner, IAdListener {

	private CDCalculator mCdCalculator;

	/**
	 * Fallback refresh period in milliseconds, used when the rules give less than 10 s.
	 */
	private static final long REFRESH_TIME = 45 * 1000;

	private FrameLayout mAdContainer;

	private VivoBannerAd mBanner;

	private BannerAdParams.Builder builder;

	/**
	 * Nothing here clears it after the first onAdReady, so once true the banner can be shown while
	 * a newer one loads.
	 */
	private boolean isAdReady = false;

	private boolean isClick = false;

	private Activity mActivity;

	public VIVOGenBnAd(Activity activity) {
		initAd(activity, VIVOIds.SDK_BANNER);
	}

	public VIVOGenBnAd(Activity activity, String bannerId) {
		initAd(activity, bannerId);
	}

	private void initAd(Activity activity, String bannerId) {
		// With an invalid id, builder stays null and load() does nothing; mAdContainer also stays
		// null, which show, hide, isBannerShown and getBannerSize check.
		if (!Validator.idIsValid(bannerId)) {
			LogUtils.D("ad id is empty.");
			return;
		}
		mActivity = activity;
		mAdContainer = new FrameLayout(activity);
		AdsUtils.getSDKViewFrame().addView(mAdContainer);
		builder = new BannerAdParams.Builder(bannerId);

		// Integer division: 45000 ms gives 45 s, while 9500 ms gives 9, which is under 10 and
		// becomes 45.
		int bannerRefreshInterval = AdManager.get().getBannerRules().getBannerRefreshInterval() / 1000;
		if (bannerRefreshInterval < 10) {
			bannerRefreshInterval = (int) (REFRESH_TIME / 1000);
		}
		builder.setRefreshIntervalSeconds(bannerRefreshInterval);
		load();
	}

	@Override
	protected void onExecute() {
		LogUtils.D("reload.");
		load();
	}

	/** 加载广告 */
	private void load() {
		if (builder == null) {
			LogUtils.I("sdk banner id is empty");
			return;
		}

		LogUtils.D("load.");
		// Each load puts the new banner view in the container in place of the earlier one.
		mBanner = new VivoBannerAd(mActivity, builder.build(), this);
		View adView = mBanner.getAdView();
		if (mAdContainer != null) {
			mAdContainer.removeAllViews();
			if (adView != null)
				mAdContainer.addView(adView);
			// Before any click, a load leaves the container hidden until showBanner. Once
			// onAdClick has set isClick, loads keep it visible.
			if (isClick) {
				mAdContainer.setVisibility(View.VISIBLE);
			} else {
				mAdContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showBanner(String alignType) {
		// Does nothing until the first onAdReady.
		if (isAdReady) {
			if (mAdContainer != null) {
				AdsUtils.changeBannerTopOrBottomAlign(alignType, mAdContainer);
				mAdContainer.setVisibility(View.VISIBLE);
			} else {
				LogUtils.W("ad not ready.");
			}

		}
	}

	@Override
	public void hideBanner() {
		if (mAdContainer != null) {
			mAdContainer.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean isBannerShown() {
		if (isAdReady && mAdContainer != null && mAdContainer.isShown()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isBannerReady() {
		return isAdReady;
	}

	@Override
	public String getBannerSize() {
		// Width is always reported as 100. Height is the container's height in pixels (0 without an id).
		return "{100," + (mAdContainer == null ? 0 : mAdContainer.getHeight()) + "}";
	}

	@Override
	public void setCDCalculator(CDCalculator cdCalculator) {
		this.mCdCalculator = cdCalculator;
	}

	@Override
	public void onAdShow() {
		LogUtils.D("onAdShow.");
	}

	@Override
	public void onAdFailed(VivoAdError error) {
		LogUtils.W("onAdFailed:" + error.toString());
		startRetry();
	}

	@Override
	public void onAdReady() {
		isAdReady = true;
		LogUtils.D("onAdReady.");
		cancelRetry();
	}

	@Override
	public void onAdClick() {
		LogUtils.D("onAdClick.");
		isClick = true;
		WJUtils.sendMessageToCppOnlyUnity(122, 1 + "");
		load();
	}

	@Override
	public void onAdClosed() {
		// The cooldown and last-exposure time start from the close, then the banner is hidden.
		mCdCalculator.refreshOnPlayFinish();
		AdsEventRecord.get().recordAdLastExposureTime("banner");
		hideBanner();
	}

	@Override
	public void destroyBanner() {

	}

}
