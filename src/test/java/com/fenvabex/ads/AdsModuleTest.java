package com.fenvabex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvabex.AppActivity;
import com.fenvabex.HostTest;
import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.ads.vivo.VIVOGameAdsModule;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.ovlayout.R;
import com.fenvabex.utils.AdsEventRecord;
import com.vivo.mobilead.video.RewardVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The engine's ad messages, as VIVOGameAdsModule answers them with the stand-in SDK. */
// instrumented, the ads' System.currentTimeMillis() follows Robolectric's clock (the 10 s throttle)
@Config(instrumentedPackages = "com.fenvabex.ads.vivo")
public class AdsModuleTest extends HostTest {

    static VIVOGameAdsModule ads() {
        return ModuleProvider.get().getGameModule(VIVOGameAdsModule.class);
    }

    /** The latest dialog, when it shows this text. */
    static Dialog dialogWith(String text) {
        // Only the newest dialog is checked, so an older dialog that still shows the text gives
        // null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null ? dialog : null;
    }

    /** Shows the native banner, once its timer thread has loaded it; returns its view. */
    static View nativeBanner(View decor, String param) throws InterruptedException {
        // Message 30 is resent on each poll, since a request made before the timer thread's load
        // may show nothing.
        await(() -> {
            ads().onReceiveCppMessage(30, param);
            return findText(decor, "Ad native-banner-01") != null;
        });
        // The title sits two levels below the banner root, which carries the RelativeLayout
        // placement.
        return (View) findText(decor, "Ad native-banner-01").getParent().getParent();
    }

    @Test
    public void bannerShowsNativeFirstWhereTheParamSaysAndHides() throws Exception {
        View decor = startGame().get().getWindow().getDecorView();
        VIVOGameAdsModule ads = ads();
        // Param "0,0,-1" is expected to align the banner to the bottom of its parent.
        View banner = nativeBanner(decor, "0,0,-1");
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(View.GONE, banner.findViewById(R.id.tv_close).getVisibility());
        assertTrue(place.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
        // Runs the posted work first, so message 32 reports on the banner just shown.
        idle();
        assertEquals("1", ads.onReceiveCppMessageAndReturn(32, ""));
        // Code 33 must answer {100,N}, with N a positive integer that has no leading zero, such as
        // {100,45}; {100,0} fails.
        assertTrue(ads.onReceiveCppMessageAndReturn(33, "").matches("\\{100,[1-9]\\d*\\}"));

        // place is still the old params object, so this passes only if a first field of 1 drops
        // the bottom rule from the shown banner's own params.
        ads.onReceiveCppMessage(30, "1,0,0");
        assertEquals(0, place.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        ads.onReceiveCppMessage(31, "");
        assertEquals("0", ads.onReceiveCppMessageAndReturn(32, ""));
        // reloaded every 45 s, not every 45 ms
        assertEquals(45000, AdManager.get().getBannerRules().getBannerRefreshInterval());
    }

    @Test
    public void interstitialByIndexPromotesEveryThirdCallAndReadyIsThrottled() {
        startGame();
        VIVOGameAdsModule ads = ads();
        idleFor(10000); // Robolectric's clock starts near 0, the throttle's last check at 0
        // At clock 10000 the last check, at 0, is 10 s back, so the answer is "1". The immediate
        // second check falls inside 10 s, so it gets "0". 10000 ms later a check passes again.
        assertEquals("1", ads.onReceiveCppMessageAndReturn(35, ""));
        assertEquals("0", ads.onReceiveCppMessageAndReturn(35, ""));
        idleFor(10000);
        assertEquals("1", ads.onReceiveCppMessageAndReturn(35, ""));

        AdManager.get().getInterstitialRules().setInterVacancyValue(0); // "pro" always picks one
        // Indices 0 to 2 must open no dialog at all.
        for (String index : new String[] {"0", "1", "2"}) {
            ads.onReceiveCppMessage(34, index);
        }
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The first index-3 call opens a VIVO interstitial, either the native one or the SDK one.
        ads.onReceiveCppMessage(34, "3");
        idle();
        Dialog monetize = ShadowDialog.getLatestDialog();
        assertTrue(dialogWith("Ad native-inter-01") != null || dialogWith("Ad sdk-inter-01") != null);
        monetize.dismiss();
        ads.onReceiveCppMessage(34, "3");
        idle();
        assertNotNull(dialogWith("A game from the studio"));
    }

    @Test
    public void rewardedVideoPlaysAndReports53Then55() {
        ActivityController<AppActivity> game = startGame();
        VIVOGameAdsModule ads = ads();
        assertEquals("1", ads.onReceiveCppMessageAndReturn(36, ""));
        ads.onReceiveCppMessage(37, "");
        // Message 37 reports "54 3" at once, before the video activity exists.
        assertEquals(Arrays.asList("54 3"), engine());
        // Robolectric only records the started intent, so the test builds RewardVideoActivity from
        // it itself.
        Intent video = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), video.getComponent().getClassName());
        Robolectric.buildActivity(RewardVideoActivity.class, video).setup();
        // "53 3" and "55 3" arrive only once the clock has moved 3000 ms past the activity's
        // setup.
        idleFor(3000);
        assertEquals(Arrays.asList("54 3", "53 3", "55 3"), engine());
    }

    @Test
    public void feedListShowsAfterItsLoadAndHides() {
        View decor = startGame().get().getWindow().getDecorView();
        VIVOGameAdsModule ads = ads();
        // There is no idle() here, so the list must appear as soon as message 38 returns and
        // vanish as soon as 39 returns.
        ads.onReceiveCppMessage(38, "feed");
        assertNotNull(findText(decor, "Ad native-feed-list-01"));
        ads.onReceiveCppMessage(39, "");
        assertNull(findText(decor, "Ad native-feed-list-01"));
        // Each message leaves one line with an empty param: 141 for the show, 142 for the hide.
        assertEquals(Arrays.asList("141 ", "142 "), engine());
    }

    @Test
    public void promoteClickShowsTheSupplementOnTheNextResumeOnce() {
        ActivityController<AppActivity> game = startGame();
        AdsEventRecord.get().recordAdExposureCount("interstitial"); // one interstitial call before
        ads().onReceiveCppMessage(34, "3");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The pause and resume bring up the supplement, titled after position
        // promo-supplement-inter-01.
        game.pause().resume();
        idle();
        Dialog supplement = dialogWith("Ad promo-supplement-inter-01");
        assertNotNull(supplement);
        supplement.dismiss();
        idle();
        // The second resume must make no new dialog: the latest dialog is still the dismissed
        // supplement.
        game.pause().resume();
        idle();
        assertSame(supplement, ShadowDialog.getLatestDialog());
        assertFalse(supplement.isShowing());
    }
}
