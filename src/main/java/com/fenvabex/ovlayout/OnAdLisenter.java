/*
 * Callbacks that NativeFeedListAd fires for its feed view's show, close and click.
 */
package com.fenvabex.ovlayout;

import android.view.View;

/**
 * Events of a native ad layout.
 */
public interface OnAdLisenter {
    void onAdClose();

    /** The layout shows; view is the ad's view. */
    void onAdShow(View view);

    void onAdClick(View view);
}
