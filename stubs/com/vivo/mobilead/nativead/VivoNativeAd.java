// Stand-in for the VIVO ad SDK (not available here): the native ad request. A load answers on the
// main thread (requests may come from a Timer thread) with one response named after the position id.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fenvabex.utils.NetworkUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!NetworkUtils.isInternetConnected()) {
                listener.onNoAD(new AdError(1, "network not connected"));
                return;
            }
            listener.onADLoaded(Collections.singletonList(new NativeResponse(params.getPositionId(), listener)));
        });
    }
}
