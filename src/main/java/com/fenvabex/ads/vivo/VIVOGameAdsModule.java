/*
 * Builds the game's ad units when the activity is created and routes the base module's show, hide
 * and readiness calls to them. Banner, interstitial and rewarded units are grouped in
 * BannerMultipleAd, InterstitialMultipleAd and RewardedMultipleAd under keys that match the
 * priority strings set in createDefaltParams. The feed list and a promoted interstitial are held
 * separately. Default rule beans are registered with AdManager first, and the
 * promoted-interstitial frequency is read from AdManager's rules afterwards. A click on the
 * promoted ad sets a flag that makes the next resume show a supplementary native interstitial.
 */
package com.fenvabex.ads.vivo;

import android.app.Activity;

import com.fenvabex.MyApplication;
import com.fenvabex.ads.AbstractGameAdsModule;
import com.fenvabex.ads.BannerMultipleAd;
import com.fenvabex.ads.InterstitialMultipleAd;
import com.fenvabex.ads.RewardedMultipleAd;
import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.ads.manager.BannerRulesBean;
import com.fenvabex.ads.manager.InterstitialRulesBean;
import com.fenvabex.ads.manager.RewardedAdRulesBean;
import com.fenvabex.libpromo.IPromoteAdListener;
import com.fenvabex.libpromo.PromoteInterstitialAd;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.utils.AdsEventRecord;
import com.fenvabex.utils.AppHelper;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.NetworkUtils;

import wj.utils.WJUtils;

public class VIVOGameAdsModule extends AbstractGameAdsModule implements IPromoteAdListener {

	private final MyApplication application;

	public VIVOGameAdsModule() {
		application = ModuleProvider.get().getApplication();
	}

	private String isCallInterLoadType = "UNKNOW";
	/**
	 * Minimum gap, in milliseconds, between two interstitial readiness checks that reach the ad
	 * units.
	 */
	private final long CALL_INTERREADY_LIMIT_TIME = 10000;
	private long lastTime;

	private BannerMultipleAd mBanner;

	private InterstitialMultipleAd mInterstital;

	private RewardedMultipleAd mRewarded;

	private VIVOFeedListAd mFeedlist;

	private boolean isClickPromo;
	/**
	 * Number of interstitial exposures that make one promoted-ad cycle; read once, in
	 * createDefaltParams.
	 */
	private int promoAdShowTime;

	@Override
	public void onActivityCreate() {
		super.onActivityCreate();

		// Defaults must be in place before any ad is built, because VIVOGenBnAd reads the banner
		// refresh interval from AdManager in its constructor.
		createDefaltParams();

		Activity activity = ModuleProvider.get().getActivity();

		VIVOGenBnAd vivoGenBnAd = new VIVOGenBnAd(activity, VIVOIds.SDK_BANNER);

		// 原生banner
		VIVONatBnAd vivoNativeBn = new VIVONatBnAd(activity, VIVOIds.NATIVE_BANNER);

		mBanner = new BannerMultipleAd();
		// The keys "SDK", "NATIVE" and, for rewarded, "SDK_VIDEO" are the names used in the
		// priority strings such as "NATIVE|SDK".
		mBanner.addAdElement("SDK", vivoGenBnAd);
		mBanner.addAdElement("NATIVE", vivoNativeBn);

		natInterAd = new VIVONatInterAd(activity, VIVOIds.NATIVE_INTER);
		sdkInterAd = new VIVOGenInterAd(activity, VIVOIds.SDK_INTER);

		mInterstital = new InterstitialMultipleAd();
		mInterstital.addAdElement("SDK", sdkInterAd);
		mInterstital.addAdElement("NATIVE", natInterAd);

		rewardedVideo = new VIVORewardedVideo(activity, VIVOIds.REWARDED_VIDEO);
		rewardedInter = new VIVONatInterAd(activity, VIVOIds.REWARDED_NATIVE_INTER);
		rewardedInter.setRewarded(true);
		rewardedSdkInter = new VIVOGenInterAd(activity, VIVOIds.REWARDED_SDK_INTER);
		// In VIVOGenInterAd, rewarded mode skips the interstitial show message and exposure record
		// and sends the rewarded close messages instead.
		rewardedSdkInter.setRewarded(true);

		mRewarded = new RewardedMultipleAd();
		mRewarded.addAdElement("SDK_VIDEO", rewardedVideo);
		mRewarded.addAdElement("NATIVE", rewardedInter);
		mRewarded.addAdElement("SDK", rewardedSdkInter);

		promoInter = new PromoteInterstitialAd(activity);
		// Loading starts here; showPromoteInterstitial starts another load when its turn comes and
		// the ad isn't loaded.
		promoInter.loadAd();
		promoInter.setPromoteAdListener(this);

		mFeedlist = new VIVOFeedListAd(activity, VIVOIds.FEED_LIST_ID);

		// Shown from onActivityResume after the user has clicked the promoted ad.
		promoSupplementInter = new VIVONatInterAd(activity, VIVOIds.SUPPLEMENT_PROMO_INTER);
	}

	@Override
	public void onApplicationCreate() {
		super.onApplicationCreate();

		// 全面屏上需要隐藏导航栏的类
		AppHelper.addNeedHideNavigationBarClass("com.vivo.mobilead.video.RewardVideoActivity",
				"com.qq.e.ads.RewardvideoPortraitADActivity", "com.qq.e.ads.RewardvideoLandscapeADActivity");
	}

	private void createDefaltParams() {
		BannerRulesBean bannerRulesBean = new BannerRulesBean();
		bannerRulesBean.setEnableBannerClose(false);
		bannerRulesBean.setBannerShowInterval(45);
		bannerRulesBean.setBannerCloseButtonScale(100);
		// 45 s in milliseconds: VIVOGenBnAd divides it by 1000 and VIVONatBnAd reloads with it.
		bannerRulesBean.setBannerRefreshInterval(45 * 1000);
		bannerRulesBean.setBannerPriority("NATIVE|SDK");
		bannerRulesBean.setEnableBannerClickRefresh(true);
		AdManager.get().setDefaultBannerRules(bannerRulesBean);

		InterstitialRulesBean interstitialRulesBean = new InterstitialRulesBean();
		interstitialRulesBean.setInterCloseButtonScale(100);
		interstitialRulesBean.setInterCloseButtonShowDelay(0);
		interstitialRulesBean.setInterCountdown(0);
		interstitialRulesBean.setInterShowInterval(4);
		interstitialRulesBean.setInterPriority("NATIVE|SDK");
		interstitialRulesBean.setInterPriority("pro");
		interstitialRulesBean.setInterVacancyValue(5);
		interstitialRulesBean.setNativeInterProbabilityValue(15);
		interstitialRulesBean.setSdkInterProbabilityValue(15);
		AdManager.get().setDefaultInterstitialRules(interstitialRulesBean);

		RewardedAdRulesBean rewardedAdsRecords = new RewardedAdRulesBean();
		rewardedAdsRecords.setEnableRewardImmediately(false);
		rewardedAdsRecords.setRewardedInterCloseButtonScale(100);
		rewardedAdsRecords.setRewardedPriority("SDK_VIDEO|NATIVE|SDK");
		rewardedAdsRecords.setRewardedInterCountdown(5);
		rewardedAdsRecords.setRewardedInterCloseButtonShowDelay(0);
		AdManager.get().setDefaultRewardedAdRules(rewardedAdsRecords);

		promoAdShowTime = AdManager.get().getInterstitialRules().getPromoteAdShowTime();
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// The flag is cleared before showing, so one promoted-ad click yields one supplementary
		// interstitial.
		if (isClickPromo) {
			isClickPromo = false;
			promoSupplementInter.showInterstitial();
		}
		// Lets the feed list switch to the ad it loaded after a click.
		mFeedlist.showClickAfter();
	}

	@Override
	protected void showFeedListAd(String adName) {
		super.showFeedListAd(adName);
		mFeedlist.showFeedListAd(adName);
	}

	@Override
	protected void hideFeedListAd() {
		super.hideFeedListAd();
		mFeedlist.hideFeedListAd();
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		mBanner.destroyBanner();
		mInterstital.destroyInterstitial();
	}

	@Override
	protected void showInterstitial(int currentIndex) {
		LogUtils.D("showInterstitial:" + currentIndex);
		// Indices 0 to 2 show nothing here; any other index goes to the base class.
		switch (currentIndex) {
		case 0:
		case 1:
		case 2:
			break;
		default:
			super.showInterstitial(currentIndex);
			break;
		}
	}

	/** 该方法调用频率太高 */
	@Override
	protected boolean isInterstitialReady() {
		if (!NetworkUtils.isInternetConnected()) {
			return false;
		}
		long currentTimeMillis = System.currentTimeMillis();

		// A call within 10000 ms of the last counted one returns false without asking the ads.
		// lastTime is updated before the real check, so a not-ready answer also starts a new
		// window: calls at 0 s, 4 s and 11 s ask the ads at 0 s and 11 s only. Offline calls
		// return earlier and don't move the window.
		if (currentTimeMillis - lastTime < CALL_INTERREADY_LIMIT_TIME) {
			return false;
		}
		lastTime = currentTimeMillis;
		return mInterstital.isInterstitialReady();
	}

	@Override
	protected void showMonetizeInterstitial(int index) {
		if (!AdManager.get().isEnableInterstitialAd()) {
			LogUtils.D("inter ads unenable.");
			return;
		}
		mInterstital.showInterstitial();
	}

	@Override
	protected boolean showPromoteInterstitial(int index) {
		// The exposure count is raised first, then tested with one added. With promoAdShowTime 3,
		// counts 2, 5 and 8 give (n+1)%3 == 0 and try the promoted ad; other counts return false.
		// If it isn't loaded at its turn, a load starts and the method returns false.
		AdsEventRecord.get().recordAdExposureCount("interstitial");
		int adShowTime = AdsEventRecord.get().getAdExposureCount("interstitial");
		boolean isCouldShow = (adShowTime + 1) % promoAdShowTime == 0;
		if (isCouldShow) {
			if (promoInter.isLoaded()) {
				promoInter.show();
				return true;
			}
			promoInter.loadAd();
		}
		LogUtils.D("Promote inter isn't time to show.");
		return false;

	}

	private VIVORewardedVideo rewardedVideo;
	private VIVONatInterAd rewardedInter;
	private VIVOGenInterAd rewardedSdkInter;

	@Override
	protected boolean isRewardedAdReady() {
		if (!NetworkUtils.isInternetConnected())
			return false;
		return mRewarded.isRewardedAdReady();
	}

	private VIVONatInterAd promoSupplementInter;

	@Override
	protected void showRewardedAd() {
		if (!AdManager.get().isEnableRewardedAd()) {
			LogUtils.D("rewarded video unenable.");
			return;
		}
		mRewarded.showRewardedAd();
	}

	private VIVOGenInterAd sdkInterAd;

	private VIVONatInterAd natInterAd;

	private PromoteInterstitialAd promoInter;

	@Override
	protected void showBanner(String adName) {
		if (!AdManager.get().isEnableBannerAd()) {
			return;
		}
		mBanner.showBanner(adName);
	}

	@Override
	protected void hideBanner() {
		mBanner.hideBanner();
	}

	@Override
	protected boolean bannerIsShown() {
		return mBanner.isBannerShown();
	}

	@Override
	protected String getBannerSize() {
		return mBanner.getBannerSize();
	}

	@Override
	public void onShown() {
		WJUtils.sendMessageToCppOnlyUnity(119, 2 + "");
	}

	@Override
	public void onClose() {
		WJUtils.sendMessageToCppOnlyUnity(120, 2 + "");
	}

	@Override
	public void onClick() {
		isClickPromo = true;
		WJUtils.sendMessageToCppOnlyUnity(122, 2 + "");
	}

}
