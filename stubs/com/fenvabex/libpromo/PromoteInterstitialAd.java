// Stand-in for the studio's cross-promotion ad service (not available here): the promote
// interstitial, a plain AlertDialog shown once per load. A load answers on the main thread and
// fails without a network.
package com.fenvabex.libpromo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvabex.utils.NetworkUtils;

public class PromoteInterstitialAd {
    private static final String TAG = "PromoteInterstitialAd";

    private final Activity activity;
    private IPromoteAdListener listener = new IPromoteAdListener.PromoteAdDefaultListener();
    private boolean loaded;

    public PromoteInterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void setPromoteAdListener(IPromoteAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!NetworkUtils.isInternetConnected()) {
                Log.i(TAG, "load failed: network not connected");
                return;
            }
            loaded = true;
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        activity.runOnUiThread(() -> {
            if (!loaded) {
                return;
            }
            loaded = false;
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("Promotion")
                    .setMessage("A game from the studio")
                    .setPositiveButton("Open", (d, which) -> listener.onClick())
                    .setOnDismissListener(d -> listener.onClose())
                    .create();
            dialog.setOnShowListener(d -> listener.onShown());
            dialog.show();
        });
    }
}
