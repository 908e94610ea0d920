/*
 * Holds the VIVO ad placement ids as static string constants. Each one is read by key through
 * MetaDataUtils.getValueCaseToString. The ad classes here take such an id string and check it with
 * Validator.idIsValid before requesting anything.
 */
package com.fenvabex.ads.vivo;

import com.fenvabex.utils.MetaDataUtils;

public class VIVOIds {
    /**
     * Every constant is read once, when the class is first initialized. Later reads get that first
     * lookup's value, so metadata that changes afterwards is not seen.
     */
    public static final String APPID = MetaDataUtils.getValueCaseToString("appId");
    public static final String NATIVE_SPLASH = MetaDataUtils.getValueCaseToString("nativeSplashId");
    public static final String SDK_SPLASH = MetaDataUtils.getValueCaseToString("sdkSplashId");
    public static final String HOT_SPLASH_ID = MetaDataUtils.getValueCaseToString("hotSplashId");
    public static final String NATIVE_BANNER = MetaDataUtils.getValueCaseToString("nativeBannerId");
    public static final String SDK_BANNER = MetaDataUtils.getValueCaseToString("sdkBannerId");
    public static final String NATIVE_INTER = MetaDataUtils.getValueCaseToString("nativeInterId");
    public static final String SDK_INTER = MetaDataUtils.getValueCaseToString("sdkInterId");
    public static final String REWARDED_SDK_INTER = MetaDataUtils.getValueCaseToString("sdkRewardedInterId");
    public static final String REWARDED_NATIVE_INTER = MetaDataUtils.getValueCaseToString("nativeRewardedInterId");
    public static final String REWARDED_VIDEO = MetaDataUtils.getValueCaseToString("sdkRewardedVideoId");
    public static final String SUPPLEMENT_PROMO_INTER = MetaDataUtils.getValueCaseToString("promoSupplementNativeInterId");
    public static final String FEED_LIST_ID = MetaDataUtils.getValueCaseToString("nativeFeedListId");
}
