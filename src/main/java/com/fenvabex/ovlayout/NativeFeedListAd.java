/*
 * Wraps one inflated feed view that show() attaches to the container on first use and then toggles
 * between VISIBLE and GONE; the view is never removed, only hidden. isShown gates the listener so
 * that onAdShow and onAdClose pair up. data() must come before show() or refreshData() for
 * anything to appear.
 */
package com.fenvabex.ovlayout;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Feed-list ad view, added to the container on the first show(). Its close button dismisses it;
 * clicking it reports onAdClick.
 */
public class NativeFeedListAd {
    private final ViewGroup mContainer;
    private final OnAdLisenter lisenter;
    private final View feedView;

    private NativeAdData mData;
    private boolean isShown = false;

    public NativeFeedListAd(Activity activity, ViewGroup container, OnAdLisenter lisenter) {
        mContainer = container;
        this.lisenter = lisenter;
        // attachToRoot false takes layout params from the container without adding the view;
        // show() adds it.
        feedView = LayoutInflater.from(activity).inflate(R.layout.fenvabex_layout_native_feed_list, container, false);
        feedView.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        // A tap on the close button goes to that button's own listener, not here, so closing is
        // not reported as a click.
        feedView.setOnClickListener(v -> lisenter.onAdClick(v));
        feedView.setVisibility(View.GONE);
    }

    public NativeFeedListAd data(NativeAdData data) {
        mData = data;
        return this;
    }

    /** Shows the data set by data(); adName only goes to the log. */
    public void show(String adName) {
        if (mData == null) {
            Log.w("native_layout", "data is null, call show must after set data.");
            return;
        }
        // addView throws for a view that already has a parent, so later shows reuse the attached
        // view.
        if (feedView.getParent() == null) {
            mContainer.addView(feedView);
        }
        NativeInterstitialAd.bindData(feedView, mData);
        feedView.setVisibility(View.VISIBLE);
        isShown = true;
        lisenter.onAdShow(feedView);
        Log.d("native_layout", "show feed list." + adName);
    }

    /** Hides the view; onAdClose is called only when it was shown. */
    public void dismiss() {
        // A second dismiss, or one before any show, reports nothing.
        if (!isShown) {
            return;
        }
        isShown = false;
        feedView.setVisibility(View.GONE);
        lisenter.onAdClose();
    }

    /** Binds the current data again; when shown, reports onAdShow again for the new data. */
    public void refreshData() {
        if (mData == null) {
            return;
        }
        NativeInterstitialAd.bindData(feedView, mData);
        if (isShown) {
            lisenter.onAdShow(feedView);
        }
    }
}
