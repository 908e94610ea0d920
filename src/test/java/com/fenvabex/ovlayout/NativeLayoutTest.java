/*
 * Builds each native ad view directly on a plain activity and feeds it one NativeInterstitialData
 * titled "Ad title". The listener's callbacks are recorded in events as "show", "click" and
 * "close". JUnit makes a fresh instance per test, so events and data start empty each time. The
 * tests step the clock with idleFor to follow the countdowns, and they check that each close
 * callback comes only once.
 */
package com.fenvabex.ovlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvabex.HostTest;
import com.fenvabex.utils.ConvertUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The native ad layouts, with a recording listener. */
public class NativeLayoutTest extends HostTest {
    private final List<String> events = new ArrayList<>();
    private final OnAdLisenter lisenter = new OnAdLisenter() {
        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onAdShow(View view) {
            events.add("show");
        }

        @Override
        public void onAdClick(View view) {
            events.add("click");
        }
    };
    private Activity activity;
    private FrameLayout container;
    private final NativeInterstitialData data = new NativeInterstitialData();

    @Before
    public void setUp() {
        // A plain Activity with a FrameLayout content view stands in for the game screen; every ad
        // is attached under container.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        data.setAdTitle("Ad title");
    }

    @Test
    public void bannerGoesBottomThenTopAndCloses() {
        NativeBannerAd banner = new NativeBannerAd(activity, container, lisenter);
        // show(false) aligns the banner to its parent's bottom. Each show call reports onAdShow,
        // hence the two "show" events.
        banner.data(data).show(false);
        View view = (View) findText(container, "Ad title").getParent().getParent();
        assertTrue(view.getBackground() instanceof NinePatchDrawable);
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertTrue(place.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
        // The same params object loses its bottom rule, so the existing view is moved rather than
        // rebuilt.
        banner.show(true);
        assertEquals(0, place.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        view.findViewById(R.id.tv_close).performClick();
        assertEquals(Arrays.asList("show", "show", "close"), events);
    }

    @Test
    public void splashCountsDownAndSkipClosesOnce() {
        NativeSplashAd splash = new NativeSplashAd(activity, container, 3000, lisenter);
        splash.data(data).show();
        idle();
        TextView skip = activity.findViewById(R.id.tv_skip);
        // A 3000 ms splash starts its skip label at 3 and lowers it by one per second of clock.
        assertEquals("跳过 3", skip.getText().toString());
        idleFor(1000);
        assertEquals("跳过 2", skip.getText().toString());
        skip.performClick();
        // The clock passes 6000 ms in all, beyond the 3000 ms timeout, yet close is recorded only
        // once, after the skip click.
        idleFor(5000);
        assertNull(findText(container, "Ad title"));
        assertEquals(Arrays.asList("show", "close"), events);
    }

    @Test
    public void interstitialShowsCloseAfterDelayAndCountdown() {
        // The close button waits 3 s while the counter runs 2 s, so between 2 s and 3 s neither
        // the counter nor the close button shows.
        data.setDelayShowCount(3);
        data.setCountDownCount(2);
        NativeInterstitialAd inter = new NativeInterstitialAd();
        inter.setOnAdLisenter(lisenter);
        inter.setCloseBtnSize(30);
        inter.data(data);
        inter.show(activity.getFragmentManager());
        idle();
        View view = inter.getView();
        TextView countDown = view.findViewById(R.id.tv_count_down);
        View close = view.findViewById(R.id.tv_close);
        // setCloseBtnSize takes dp, which becomes pixels for the button width.
        assertEquals(ConvertUtils.dip2px(30), close.getLayoutParams().width);
        assertEquals("2", countDown.getText().toString());
        idleFor(1000);
        assertEquals("1", countDown.getText().toString());
        idleFor(1000);
        assertEquals(View.GONE, countDown.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        idleFor(1000);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        idle();
        // Clicking close dismisses the fragment's dialog, so getDialog() is null afterwards.
        assertNull(inter.getDialog());
        assertEquals(Arrays.asList("show", "close"), events);
    }

    @Test
    public void interstitialInACallersContainerLeavesItsSiblings() {
        FrameLayout adContainer = new FrameLayout(activity);
        View sibling = new View(activity);
        container.addView(sibling);
        container.addView(adContainer);
        NativeInterstitialAd inter = new NativeInterstitialAd();
        // addContainer moves the caller's container into the ad's own view, while the sibling that
        // shared its parent stays where it was.
        inter.data(data).addContainer(adContainer);
        inter.show(activity.getFragmentManager());
        idle();
        assertSame(container, sibling.getParent());
        assertSame(inter.getView(), adContainer.getParent());
    }

    @Test
    public void feedListShowsOnlyWithDataAndClosesOnce() {
        NativeFeedListAd feed = new NativeFeedListAd(activity, container, lisenter);
        // Without data, show neither adds a view nor reports anything.
        feed.show("feed");
        assertNull(findText(container, "Ad title"));
        feed.data(data).show("feed");
        assertTrue(findText(container, "Ad title") != null);
        feed.dismiss();
        // The second dismiss finds nothing shown and reports no second close.
        feed.dismiss();
        assertNull(findText(container, "Ad title"));
        assertEquals(Arrays.asList("show", "close"), events);
    }
}
