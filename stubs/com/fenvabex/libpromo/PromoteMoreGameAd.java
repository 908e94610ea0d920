// Stand-in for the studio's cross-promotion ad service (not available here): the more-games ad.
// The button is a plain "More games" TextView over the activity's content; the list is a plain
// AlertDialog. A load answers on the main thread and fails without a network.
package com.fenvabex.libpromo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvabex.utils.NetworkUtils;

public class PromoteMoreGameAd {
    private static final String TAG = "PromoteMoreGameAd";
    private static PromoteMoreGameAd instance;

    private final Activity activity;
    private IPromoteAdListener listener = new IPromoteAdListener.PromoteAdDefaultListener();
    private boolean loaded;
    private TextView button;
    private AlertDialog dialog;

    private PromoteMoreGameAd(Activity activity) {
        this.activity = activity;
    }

    public static void initMoreGameAd(Activity activity) {
        instance = new PromoteMoreGameAd(activity);
    }

    /** The instance made by the last initMoreGameAd, null before it. */
    public static PromoteMoreGameAd getInstance() {
        return instance;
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

    /** Shows the button; params is the engine's button parameter string, only logged here. */
    public void showMoreGameButton(String params) {
        activity.runOnUiThread(() -> {
            Log.i(TAG, "show button " + params);
            if (button == null) {
                button = new TextView(activity);
                button.setText("More games");
                button.setOnClickListener(v -> show());
            }
            if (button.getParent() == null) {
                activity.addContentView(button, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.END));
            }
        });
    }

    public void hideMoreGameButton() {
        activity.runOnUiThread(this::removeButton);
    }

    /** Shows the more-games list when loaded. */
    public void show() {
        activity.runOnUiThread(() -> {
            if (!loaded || (dialog != null && dialog.isShowing())) {
                Log.i(TAG, "more games not shown, loaded=" + loaded);
                return;
            }
            dialog = new AlertDialog.Builder(activity)
                    .setTitle("More games")
                    .setMessage("Games from the studio")
                    .setPositiveButton("Play", (d, which) -> listener.onClick())
                    .setOnDismissListener(d -> listener.onClose())
                    .create();
            dialog.setOnShowListener(d -> listener.onShown());
            dialog.show();
        });
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        removeButton();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void removeButton() {
        if (button != null && button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }
}
