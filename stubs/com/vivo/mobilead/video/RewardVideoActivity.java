// Stand-in for the VIVO ad SDK (not available here): the activity that plays the rewarded video.
// It "plays" for PLAY_TIME_MS, then reports completion and finishes; finishing earlier reports a
// close with the seconds played.
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows a centered text label naming the position id in place of the SDK's video player, and
 * completes on a fixed three-second timer rather than when a real video ends.
 */
public class RewardVideoActivity extends Activity {
    private static final long PLAY_TIME_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VivoVideoAd ad;
    private long startTime;
    private boolean completed;
    private boolean closed;

    private final Runnable completion = () -> {
        completed = true;
        ad.listener.onVideoCompletion();
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = VivoVideoAd.showing;
        if (ad == null) {
            closed = true;
            finish();
            return;
        }
        TextView view = new TextView(this);
        view.setText("Ad " + ad.params.getPositionId());
        view.setGravity(Gravity.CENTER);
        setContentView(view);
        startTime = SystemClock.uptimeMillis();
        ad.listener.onVideoStart();
        handler.postDelayed(completion, PLAY_TIME_MS);
    }

    @Override
    public void finish() {
        reportClose();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        reportClose();
        super.onDestroy();
    }

    private void reportClose() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(completion);
        if (VivoVideoAd.showing == ad) {
            VivoVideoAd.showing = null;
        }
        if (completed) {
            ad.listener.onVideoCloseAfterComplete();
        } else {
            ad.listener.onVideoClose((int) ((SystemClock.uptimeMillis() - startTime) / 1000));
        }
    }
}
