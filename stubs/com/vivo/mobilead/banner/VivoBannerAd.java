// Stand-in for the VIVO ad SDK (not available here): the SDK banner. The constructor starts the
// load, which answers on the main thread; the view (ad name and an "X" close) is hidden until loaded.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvabex.utils.NetworkUtils;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private final LinearLayout adView;
    private boolean loaded;

    /**
     * The stub reads only the position id from the params, so the refresh interval has no effect
     * here, whereas the VIVO SDK banner reloads itself at that interval.
     */
    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        adView = new LinearLayout(activity);
        adView.setOrientation(LinearLayout.HORIZONTAL);
        adView.setGravity(Gravity.CENTER_VERTICAL);
        adView.setVisibility(View.GONE);
        TextView name = new TextView(activity);
        name.setText("Ad " + params.getPositionId());
        adView.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setPadding(16, 8, 16, 8);
        adView.addView(close);

        adView.setOnClickListener(v -> listener.onAdClick());
        close.setOnClickListener(v -> listener.onAdClosed());
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (loaded) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        new Handler(Looper.getMainLooper()).post(() -> {
            if (!NetworkUtils.isInternetConnected()) {
                listener.onAdFailed(new VivoAdError(1, "network not connected"));
                return;
            }
            loaded = true;
            adView.setVisibility(View.VISIBLE);
            listener.onAdReady();
            if (adView.isAttachedToWindow()) {
                listener.onAdShow();
            }
        });
    }

    /** The banner's view, returned at once; it shows once the ad has loaded. */
    public View getAdView() {
        return adView;
    }
}
