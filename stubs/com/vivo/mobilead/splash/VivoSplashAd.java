// Stand-in for the VIVO ad SDK (not available here): the SDK splash ad. A load answers on the main
// thread; the ad is a full-screen plain view over the activity's content, dismissed after the
// params' fetch timeout.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvabex.utils.NetworkUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

public class VivoSplashAd {
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (!NetworkUtils.isInternetConnected()) {
                listener.onNoAD(new AdError(1, "network not connected"));
                return;
            }
            TextView adView = new TextView(activity);
            adView.setText("Ad " + params.getPositionId() + "\n" + params.getAppTitle() + "\n" + params.getAppDesc());
            adView.setGravity(Gravity.CENTER);
            adView.setBackgroundColor(Color.WHITE);
            adView.setOnClickListener(v -> listener.onADClicked());
            activity.addContentView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            // Here the fetch timeout sets how long the splash stays on screen; in the VIVO SDK it
            // instead limits how long loading the ad may take.
            mainHandler.postDelayed(() -> {
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }
                listener.onADDismissed();
            }, params.getFetchTimeout());
        });
    }
}
