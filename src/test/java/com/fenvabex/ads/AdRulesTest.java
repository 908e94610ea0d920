package com.fenvabex.ads;

import static com.fenvabex.ads.AdsModuleTest.ads;
import static com.fenvabex.ads.AdsModuleTest.dialogWith;
import static com.fenvabex.ads.AdsModuleTest.nativeBanner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenvabex.AppActivity;
import com.fenvabex.HostTest;
import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.ads.manager.InterstitialRulesBean;
import com.fenvabex.ads.vivo.VIVOGameAdsModule;
import com.fenvabex.ads.vivo.VIVOGenBnAd;
import com.fenvabex.ads.vivo.VIVOGenInterAd;
import com.fenvabex.ads.vivo.VIVOGenSplashAd;
import com.fenvabex.ads.vivo.VIVOIds;
import com.fenvabex.ads.vivo.VIVONatBnAd;
import com.fenvabex.ads.vivo.VIVONatInterAd;
import com.fenvabex.ads.vivo.VIVONativeSplashAd;
import com.fenvabex.ovlayout.R;
import com.fenvabex.utils.AdsEventRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the ads rest on: priorities, "pro" weights, cooldown, retries, bad ids and params. */
public class AdRulesTest extends HostTest {

    @Test
    public void bannerPrioritySkipsABannerWithoutIdOrLoad() {
        Activity game = startGame().get();
        BannerMultipleAd banners = new BannerMultipleAd();
        banners.addAdElement("NATIVE", new VIVONatBnAd(game, ""));
        banners.addAdElement("SDK", new VIVOGenBnAd(game, VIVOIds.SDK_BANNER));
        idle();
        banners.showBanner("1,0,0");
        assertNotNull(findText(game.getWindow().getDecorView(), "Ad sdk-banner-01"));
        banners.destroyBanner();
    }

    @Test
    public void closedBannerStaysAwayForTheShowInterval() throws Exception {
        View decor = startGame().get().getWindow().getDecorView();
        VIVOGameAdsModule ads = ads();
        nativeBanner(decor, "0,0,0").findViewById(R.id.tv_close).performClick();
        ads.onReceiveCppMessage(30, "0,0,0");
        assertEquals("0", ads.onReceiveCppMessageAndReturn(32, ""));
        idleFor(45000);
        ads.onReceiveCppMessage(30, "0,0,0");
        assertEquals("1", ads.onReceiveCppMessageAndReturn(32, ""));
    }

    static void weigh(InterstitialRulesBean rules, int nativeValue, int sdkValue, int vacancy) {
        rules.setNativeInterProbabilityValue(nativeValue);
        rules.setSdkInterProbabilityValue(sdkValue);
        rules.setInterVacancyValue(vacancy);
    }

    @Test
    public void proPicksByTheProbabilityValues() {
        Activity game = startGame().get();
        InterstitialMultipleAd inters = new InterstitialMultipleAd();
        inters.addAdElement("NATIVE", new VIVONatInterAd(game, VIVOIds.NATIVE_INTER));
        inters.addAdElement("SDK", new VIVOGenInterAd(game, VIVOIds.SDK_INTER));
        idle();
        InterstitialRulesBean rules = AdManager.get().getInterstitialRules();
        weigh(rules, 0, 0, 1);
        inters.showInterstitial();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        weigh(rules, 1, 0, 0);
        inters.showInterstitial();
        idle();
        assertNotNull(dialogWith("Ad native-inter-01"));
        weigh(rules, 0, 1, 0);
        inters.showInterstitial();
        idle();
        assertNotNull(dialogWith("Ad sdk-inter-01"));
    }

    @Test
    public void rewardedFallsToTheRewardedInterstitialBeforeTheVideoLoads() {
        Robolectric.buildActivity(AppActivity.class).setup();
        idle(); // the video loads 1 s after creation, the interstitials at once
        ads().onReceiveCppMessage(37, "");
        idle();
        dialogWith("Ad native-rewarded-inter-01").dismiss();
        idle();
        assertEquals(Arrays.asList("53 3", "55 3"), engine());
    }

    @Test
    public void failedLoadsAreRetriedEvery5sAtMostThreeTimes() {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        startGame(); // 1 s: the feed list (0 s) and the video (1 s) failed to load
        idleFor(14500); // the feed list's retries (5, 10, 15 s) and the video's (6, 11 s) failed
        shadowOf(net).setActiveNetworkInfo(online);
        idleFor(6000); // the video's third retry (16 s) loads, the feed list has given up
        ads().onReceiveCppMessage(38, "feed");
        ads().onReceiveCppMessage(37, "");
        assertEquals(Arrays.asList("54 3"), engine());
    }

    @Test
    public void badIndexParamAndIdsAreHandled() throws Exception {
        Activity game = startGame().get();
        ads().onReceiveCppMessage(34, "x");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, AdsEventRecord.get().getAdExposureCount("interstitial"));

        View banner = nativeBanner(game.getWindow().getDecorView(), "");
        assertTrue(((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.tv_close).getVisibility());

        List<String> failed = new ArrayList<>();
        IGameSplashAd.OnSplashLisenter splash = new IGameSplashAd.OnSplashLisenter() {
            @Override
            public void onFailed() {
                failed.add("failed");
            }

            @Override
            public void onDismiss() {
                failed.add("dismiss");
            }
        };
        new VIVOGenSplashAd(game, "", splash);
        new VIVONativeSplashAd(game, new FrameLayout(game), 5000, "", splash);
        idleFor(5000);
        assertEquals(Arrays.asList("failed", "failed"), failed);
    }
}
