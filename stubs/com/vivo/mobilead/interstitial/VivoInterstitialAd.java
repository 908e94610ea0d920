// Stand-in for the VIVO ad SDK (not available here): the SDK interstitial. A load answers on the
// main thread; the ad shows once as a plain AlertDialog with the ad name.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.fenvabex.utils.NetworkUtils;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAd {
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;
    private boolean loaded;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!NetworkUtils.isInternetConnected()) {
                listener.onAdFailed(new VivoAdError(1, "network not connected"));
                return;
            }
            loaded = true;
            listener.onAdReady();
        });
    }

    /** Shows the loaded ad; an ad shows only once, and nothing shows before it has loaded. */
    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Ad " + params.getPositionId())
                .setPositiveButton("Open", (d, which) -> listener.onAdClick())
                .setOnDismissListener(d -> listener.onAdClosed())
                .create();
        dialog.setOnShowListener(d -> listener.onAdShow());
        dialog.show();
    }
}
