/*
 * Loads one native feed ad at a time through VivoNativeAd and passes its title, description, icon
 * and first image to a NativeFeedListAd drawn in the SDK view frame. A load starts in the
 * constructor, after a click, after a close and on each retry tick (onExecute). A failed or
 * imageless result calls startRetry, and a usable one sets isAdReady and cancels the retry.
 * showFeedListAd shows only while a response is held and ready. After a click, the game module
 * calls showClickAfter on resume so the view switches to the data loaded meanwhile.
 */
package com.fenvabex.ads.vivo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.IGameFeedListAd;
import com.fenvabex.ovlayout.NativeAdData;
import com.fenvabex.ovlayout.NativeFeedListAd;
import com.fenvabex.ovlayout.OnAdLisenter;
import com.fenvabex.utils.AdsUtils;
import com.fenvabex.utils.LogUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

import wj.utils.WJUtils;

public class VIVOFeedListAd extends AbstractRetryableAd implements IGameFeedListAd, NativeAdListener, OnAdLisenter {

	private VivoNativeAd mNativeAdRequest;
	private NativeAdParams adParams;
	private Activity mActivity;
	private NativeFeedListAd mFeedListAd;
	private boolean isClick = false;
	/**
	 * Cleared at the start of every load and set only once a response with an image URL has been
	 * passed to the view, so showing is refused while a load is in progress.
	 */
	private boolean isAdReady = false;
	private NativeResponse mAdData;

	public VIVOFeedListAd(Activity activity, String adId) {
		// With an invalid id every field stays null: load() returns on the null adParams,
		// showFeedListAd returns on the null mAdData, and hideFeedListAd checks mFeedListAd.
		if (!Validator.idIsValid(adId)) {
			LogUtils.W("id is empty.");
			return;
		}
		mActivity = activity;
		adParams = new NativeAdParams.Builder(adId).build();
		// 信息流父容器
		RelativeLayout sdkView = AdsUtils.getSDKViewFrame();
		// 信息流广告Api
		mFeedListAd = new NativeFeedListAd(activity, sdkView, this);
		load();
	}

	private void load() {
		if (adParams == null) {
			return;
		}
		isAdReady = false;
		mNativeAdRequest = new VivoNativeAd(mActivity, adParams, this);
		// 加载广告
		mNativeAdRequest.loadAd();
	}

	@Override
	protected void onExecute() {
		LogUtils.D("reload.");
		load();
	}

	@Override
	public void destroyFeedListAd() {

	}

	@Override
	public void showFeedListAd(String adName) {
		if (mAdData == null || !isAdReady) {
			return;
		}
		mFeedListAd.show(adName);
	}

	@Override
	public void hideFeedListAd() {
		if (mFeedListAd != null) {
			mFeedListAd.dismiss();
		}
	}

	@Override
	public void onAdClose() {
		WJUtils.sendMessageToCpp(142, "");
		load();
	}

	@Override
	public void onAdClick(View view) {
		// isClick stays set until showClickAfter finds the new ad ready, and the view keeps its
		// current data until then.
		isClick = true;
		load();
		WJUtils.sendMessageToCpp(122, 6 + "");
	}

	@Override
	public void onAdShow(View view) {
		// 广告曝光
		mAdData.registerView(view, view);
		WJUtils.sendMessageToCpp(141, "");
	}

	@Override
	public void onADLoaded(List<NativeResponse> adList) {
		if (adList == null || adList.isEmpty()) {
			LogUtils.W("feed list ad data is null.");
			startRetry();
			return;
		}
		mAdData = adList.get(0);
		// Only the first response and its first image URL are used; an empty URL drops the
		// response and retries, so no card is built without an image.
		String imgUrl = mAdData.getImgUrl().get(0);
		if (TextUtils.isEmpty(imgUrl)) {
			LogUtils.W("=== feed list data exception. ===");
			mAdData = null;
			startRetry();
		} else {
			NativeAdData data = new NativeAdData();
			data.setAdTitle(mAdData.getTitle());
			data.setAdDes(mAdData.getDesc());
			data.setAdIcon(mAdData.getIconUrl());
			data.setAdImage(imgUrl);
			// SDK ad type 1 becomes data type 2, and every other type becomes 1.
			data.setDataType(mAdData.getAdType() == 1 ? 2 : 1);
			mFeedListAd.data(data);
			isAdReady = true;
			cancelRetry();
		}
	}

	@Override
	public void onClick(NativeResponse response) {

	}

	@Override
	public void onNoAD(AdError error) {
		LogUtils.W("onAdError:" + error.toString());
		mAdData = null;
		startRetry();
	}

	/**
	 * Called from the module's onActivityResume. If the new ad isn't ready yet, isClick stays true
	 * so a later resume tries again: a resume before onADLoaded only logs, and a resume after it
	 * calls refreshData once and clears the flag.
	 */
	public void showClickAfter() {
		if (!isClick) {
			return;
		}
		if (!isAdReady) {
			LogUtils.D("refresh failed ad not ready");
		} else {
			mFeedListAd.refreshData();
			isClick = false;
		}
	}
}
