/*
 * Dialog subclass of BaseNativeInterstitialAd that fills the native interstitial layout from
 * NativeInterstitialData, sizes the close button and drives a once-a-second countdown on a
 * main-thread Handler. bindView starts the countdown, refreshData rebinds only the content, and
 * onDestroyView stops pending ticks. bindData is shared with NativeFeedListAd, whose layout uses
 * the same view ids.
 */
package com.fenvabex.ovlayout;

import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvabex.utils.ConvertUtils;
import com.squareup.picasso.Picasso;

/**
 * Native interstitial dialog. Its close button dismisses it and shows once the close delay has
 * passed and the countdown (shown in the button's place, in seconds) has run out.
 */
public class NativeInterstitialAd extends BaseNativeInterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Close button size in dp; 0 keeps the layout's 20 dp. */
    private int mCloseBtnSize;

    @Override
    public int getLayoutRes() {
        return R.layout.fenvabex_layout_native_interstitial;
    }

    @Override
    public void bindView(View view, NativeInterstitialData data) {
        bindData(view, data);
        final TextView close = view.findViewById(R.id.tv_close);
        final TextView countDown = view.findViewById(R.id.tv_count_down);
        // setCloseBtnSize must come before bindView to take effect. Example: 24 dp at density 2.0
        // gives 48 px, used for both width and height so the button stays square.
        if (mCloseBtnSize > 0) {
            ViewGroup.LayoutParams params = close.getLayoutParams();
            params.width = ConvertUtils.dip2px(mCloseBtnSize);
            params.height = params.width;
            close.setLayoutParams(params);
        }
        close.setOnClickListener(v -> dismiss());
        final int delay = data.getDelayShowCount();
        final int count = data.getCountDownCount();
        // Drops a countdown left from an earlier bind so that two never tick at once.
        mHandler.removeCallbacksAndMessages(null);
        // Runs now, then once a second until the close button shows.
        new Runnable() {
            private int elapsed;

            @Override
            public void run() {
                int left = count - elapsed;
                countDown.setText(String.valueOf(left));
                countDown.setVisibility(left > 0 ? View.VISIBLE : View.GONE);
                // Trace with delay 3 and count 5: the ticks at 0 to 4 s show 5 down to 1 and keep
                // the button hidden, and at 5 s the number hides and the button shows. With delay
                // 7 and count 5, the number hides at 5 s but the button waits until 7 s. With both
                // at 0, the button shows on the first, synchronous run.
                boolean canClose = elapsed >= delay && left <= 0;
                close.setVisibility(canClose ? View.VISIBLE : View.GONE);
                if (!canClose) {
                    elapsed++;
                    mHandler.postDelayed(this, 1000);
                }
            }
        }.run();
    }

    /** A dialog already on screen is not added again. */
    @Override
    public void show(FragmentManager manager) {
        // Showing an already added DialogFragment again would throw, so a repeat call is ignored.
        if (isAdded()) {
            return;
        }
        super.show(manager);
    }

    /** @param size close button size in dp */
    public void setCloseBtnSize(int size) {
        mCloseBtnSize = size;
    }

    /** Binds the current data again into the shown dialog. */
    public void refreshData() {
        View view = getView();
        // Only the content views are rebound; the countdown and the close button stay as they are.
        if (view != null && mData != null) {
            bindData(view, mData);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops ticks that would otherwise keep updating views of a destroyed view hierarchy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Binds the data into the native layout's views (the feed list's layout has the same ids).
     * Empty fields keep what the layout shows.
     */
    static void bindData(View view, NativeAdData data) {
        if (!TextUtils.isEmpty(data.getAdImage())) {
            // Picasso loads asynchronously, so the image can appear after the view shows.
            Picasso.get().load(data.getAdImage()).into((ImageView) view.findViewById(R.id.iv_ad_image));
        }
        if (!TextUtils.isEmpty(data.getAdIcon())) {
            Picasso.get().load(data.getAdIcon()).into((ImageView) view.findViewById(R.id.iv_native_icon));
        }
        if (!TextUtils.isEmpty(data.getAdTitle())) {
            ((TextView) view.findViewById(R.id.tv_native_title)).setText(data.getAdTitle());
        }
        if (!TextUtils.isEmpty(data.getAdDes())) {
            ((TextView) view.findViewById(R.id.tv_native_desc)).setText(data.getAdDes());
        }
        if (!TextUtils.isEmpty(data.getBtnText())) {
            ((TextView) view.findViewById(R.id.tv_native_click)).setText(data.getBtnText());
        }
    }
}
