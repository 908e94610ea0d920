// Stand-in for the VIVO ad SDK (not available here): the rewarded video. A load answers on the main
// thread; showAd plays the loaded ad once in RewardVideoActivity.
package com.vivo.mobilead.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fenvabex.utils.NetworkUtils;
import com.vivo.ad.video.VideoAdListener;

public class VivoVideoAd {
    /** The ad RewardVideoActivity plays; set by showAd, cleared when the video closes. */
    static VivoVideoAd showing;

    final VideoAdParams params;
    final VideoAdListener listener;
    private boolean loaded;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!NetworkUtils.isInternetConnected()) {
                listener.onAdFailed("network not connected");
                return;
            }
            loaded = true;
            listener.onAdLoad();
        });
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = this;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }
}
