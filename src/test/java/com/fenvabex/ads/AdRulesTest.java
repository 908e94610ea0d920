/*
 * Tests of the ad rules on top of a started game. They cover banner priority, the close cooldown,
 * rebinding of reloaded native banners, and the weighted pick between native and SDK
 * interstitials. They also cover the rewarded fallback, the retry limit for failed loads, and how
 * bad ids and parameters are handled. The splash listener appends to splashEvents so that the
 * order of failure and dismissal can be checked. Shared helpers come from AdsModuleTest, and all
 * timing runs on the looper clock.
 */
package com.fenvabex.ads;

import static com.fenvabex.ads.AdsModuleTest.ads;
import static com.fenvabex.ads.AdsModuleTest.dialogWith;
import static com.fenvabex.ads.AdsModuleTest.nativeBanner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenvabex.ads.vivo.VIVORewardedVideo;
import com.fenvabex.ovlayout.R;
import com.fenvabex.utils.AdsEventRecord;
import com.vivo.ad.nativead.NativeResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the ads rest on: priorities, "pro" weights, cooldown, retries, bad ids and params. */
public class AdRulesTest extends HostTest {
    /**
     * Per instance, so each test starts with an empty event list.
     */
    private final List<String> splashEvents = new ArrayList<>();
    private final IGameSplashAd.OnSplashLisenter splash = new IGameSplashAd.OnSplashLisenter() {
        @Override
        public void onFailed() {
            splashEvents.add("failed");
        }

        @Override
        public void onDismiss() {
            splashEvents.add("dismiss");
        }
    };

    private static ConnectivityManager net() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void bannerPrioritySkipsABannerWithoutIdOrLoad() {
        Activity game = startGame().get();
        BannerMultipleAd banners = new BannerMultipleAd();
        // The native banner gets an empty id, so showBanner has to end up on the SDK banner.
        banners.addAdElement("NATIVE", new VIVONatBnAd(game, ""));
        banners.addAdElement("SDK", new VIVOGenBnAd(game, VIVOIds.SDK_BANNER));
        idle();
        banners.showBanner("1,0,0");
        // The SDK banner's view is the parent of its ad text, and that view's parent is the frame
        // it sits in.
        View sdkBanner = (View) findText(game.getWindow().getDecorView(), "Ad sdk-banner-01").getParent();
        ViewGroup frame = (ViewGroup) sdkBanner.getParent();
        // Clicking the banner replaces it with a newly loaded one in the same frame.
        sdkBanner.performClick();
        idle();
        assertEquals(1, frame.getChildCount()); // the new banner in the clicked one's place
        assertNotNull(findText(frame, "Ad sdk-banner-01"));
        banners.destroyBanner();
    }

    @Test
    public void closedBannerStaysAwayForTheShowInterval() throws Exception {
        View decor = startGame().get().getWindow().getDecorView();
        VIVOGameAdsModule ads = ads();
        // Closing the native banner starts the cooldown. Message 32 answers "0" right after, and
        // "1" only once 45 s of looper time have passed.
        nativeBanner(decor, "0,0,0").findViewById(R.id.tv_close).performClick();
        ads.onReceiveCppMessage(30, "0,0,0");
        assertEquals("0", ads.onReceiveCppMessageAndReturn(32, ""));
        idleFor(45000);
        ads.onReceiveCppMessage(30, "0,0,0");
        assertEquals("1", ads.onReceiveCppMessageAndReturn(32, ""));
    }

    @Test
    public void shownNativeBannerRegistersEachReloadedAd() throws Exception {
        Activity game = startGame().get();
        // A 200 ms refresh makes the banner reload quickly, so a second ad can be seen
        // registering.
        AdManager.get().getBannerRules().setBannerRefreshInterval(200);
        VIVONatBnAd banner = new VIVONatBnAd(game, VIVOIds.NATIVE_BANNER);
        await(banner::isBannerReady);
        banner.showBanner("0,0,0");
        // Two parents up from the text is the view on which the ad registers its touch listener.
        View view = (View) findText(game.getWindow().getDecorView(), "Ad native-banner-01").getParent().getParent();
        View.OnTouchListener first = shadowOf(view).getOnTouchListener();
        // Waits until the touch listener changes, meaning the reloaded ad registered itself on the
        // same view.
        await(() -> shadowOf(view).getOnTouchListener() != first);
        assertNotSame(first, shadowOf(view).getOnTouchListener()); // the timer's new ad is registered
        banner.destroyBanner();
    }

    /**
     * Sets the three weights that the pro pick reads; these tests only use values of 0 and 1.
     */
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
        VIVOGenInterAd sdk = new VIVOGenInterAd(game, VIVOIds.SDK_INTER);
        inters.addAdElement("SDK", sdk);
        idle();
        InterstitialRulesBean rules = AdManager.get().getInterstitialRules();
        // Only the vacancy weight is set, so nothing is shown.
        weigh(rules, 0, 0, 1);
        inters.showInterstitial();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Only the native weight is set, so the native interstitial dialog shows; the next step
        // does the same for the SDK one.
        weigh(rules, 1, 0, 0);
        inters.showInterstitial();
        idle();
        assertNotNull(dialogWith("Ad native-inter-01"));
        weigh(rules, 0, 1, 0);
        inters.showInterstitial();
        idle();
        assertNotNull(dialogWith("Ad sdk-inter-01"));
        // Going offline before the dismissal makes the reload after closing fail, so the SDK
        // interstitial is no longer ready.
        shadowOf(net()).setActiveNetworkInfo(null);
        ShadowDialog.getLatestDialog().dismiss();
        idle(); // closed, and the next load failed
        assertFalse(sdk.isInterstitialReady());
    }

    @Test
    public void rewardedFallsToTheRewardedInterstitialBeforeTheVideoLoads() {
        Robolectric.buildActivity(AppActivity.class).setup();
        idle(); // the video loads 1 s after creation, the interstitials at once
        // Message 37 before the video loads falls back to the rewarded interstitial, and
        // dismissing it sends "53 3" and then "55 3" to the engine.
        ads().onReceiveCppMessage(37, "");
        idle();
        dialogWith("Ad native-rewarded-inter-01").dismiss();
        idle();
        assertEquals(Arrays.asList("53 3", "55 3"), engine());
    }

    @Test
    public void rewardedVideoErrorLoadsTheNextAd() {
        Activity game = startGame().get();
        VIVORewardedVideo video = new VIVORewardedVideo(game, VIVOIds.REWARDED_VIDEO);
        idleFor(1000);
        video.showRewardedAd();
        // Consumes the video activity started by the first show, so the later assertion sees only
        // the second.
        shadowOf(game).getNextStartedActivity();
        video.onVideoError("decode error"); // the SDK reports the failed playback
        // The error clears readiness and starts a new load, which the looper runs before the
        // second show.
        assertFalse(video.isRewardedAdReady());
        idle();
        video.showRewardedAd();
        assertNotNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void failedLoadsAreRetriedEvery5sAtMostThreeTimes() {
        // Kept so the network can be restored after the failures.
        NetworkInfo online = net().getActiveNetworkInfo();
        shadowOf(net()).setActiveNetworkInfo(null);
        startGame(); // 1 s: the feed list (0 s) and the video (1 s) failed to load
        idleFor(14500); // the feed list's retries (5, 10, 15 s) and the video's (6, 11 s) failed
        shadowOf(net()).setActiveNetworkInfo(online);
        idleFor(6000); // the video's third retry (16 s) loads, the feed list has given up
        // The feed list has given up, so message 38 sends nothing, while 37 plays the loaded
        // video; the engine log holds only "54 3".
        ads().onReceiveCppMessage(38, "feed");
        ads().onReceiveCppMessage(37, "");
        assertEquals(Arrays.asList("54 3"), engine());
    }

    @Test
    public void badIndexParamAndIdsAreHandled() throws Exception {
        Activity game = startGame().get();
        // A non-numeric index for message 34 must show no interstitial and count no exposure.
        ads().onReceiveCppMessage(34, "x");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, AdsEventRecord.get().getAdExposureCount("interstitial"));

        // An empty parameter gives the default placement: aligned to the bottom with the close
        // button visible.
        View banner = nativeBanner(game.getWindow().getDecorView(), "");
        assertTrue(((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.tv_close).getVisibility());

        // Banners with empty ids still report a size string.
        assertEquals("{100,0}", new VIVOGenBnAd(game, "").getBannerSize());
        assertEquals("{100,0}", new VIVONatBnAd(game, "").getBannerSize());

        // Both splash ads with empty ids must report failure through the listener within 5 s, and
        // nothing else.
        new VIVOGenSplashAd(game, "", splash);
        new VIVONativeSplashAd(game, new FrameLayout(game), 5000, "", splash);
        idleFor(5000);
        assertEquals(Arrays.asList("failed", "failed"), splashEvents);
    }

    @Test
    public void splashAdLoadedAfterTheTimeoutIsNotShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        shadowOf(net()).setActiveNetworkInfo(null);
        VIVONativeSplashAd ad = new VIVONativeSplashAd(activity, frame, 5000, VIVOIds.NATIVE_SPLASH, splash);
        idleFor(4000); // offline: failed, then dismissed at the 4 s timeout
        // An ad delivered after the timeout must neither be drawn nor add an event.
        ad.onADLoaded(Collections.singletonList(new NativeResponse(VIVOIds.NATIVE_SPLASH, ad))); // the late ad
        assertNull(findText(frame, "Ad native-splash-01"));
        assertEquals(Arrays.asList("failed", "dismiss"), splashEvents);
    }
}
