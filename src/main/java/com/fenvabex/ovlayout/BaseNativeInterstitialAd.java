package com.fenvabex.ovlayout;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvabex.utils.LogUtils;

/**
 * Base dialog fragment for a native interstitial: subclasses supply the layout and bind data into
 * it, and may override height, dim, tag and outside-cancel. Callers chain data(), addContainer()
 * and setOnAdLisenter() before show(), because onCreateView reads those fields when it builds the
 * view. onCreateView wraps the content in a FrameLayout, optionally inside the supplied container,
 * and reports the shown view to the listener; dismissal reports onAdClose. The window starts
 * non-focusable, and show() clears that flag 200 ms later, while onResume applies immersive
 * full-screen flags.
 */
public abstract class BaseNativeInterstitialAd extends DialogFragment {

    private static final String TAG = "base_navtive_interstitial_ad";
    protected NativeInterstitialData mData;
    private static final float DEFAULT_DIM = 0.2f;
    /**
     * Optional; every callback path checks it for null.
     */
    protected OnAdLisenter onAdLisenter;
    private View contentView;

    private ViewGroup mContainer = null;
    /**
     * Set by addContainer even when the container passed is null; it decides which view onAdShow
     * receives.
     */
    private boolean isAddContainer = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.OVNativeInterstitialDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The inflated view is kept across view recreations. It is detached from its old parent
        // below because a view can have only one parent.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutRes(), container, false);
        }

        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        final FrameLayout rootView = new FrameLayout(getActivity());

        // Without a container, the content goes straight into rootView; with one, the container is
        // detached from any earlier parent and placed between rootView and the content.
        if (mContainer == null) {
            Log.d("native_layout", "this is vivo.");
            rootView.addView(contentView);
        } else {
            Log.d("native_layout", "this is oppo.");
            if (mContainer.getParent() != null) {
                LogUtils.I("mContainer has parent");
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            } else {
                LogUtils.I("mContainer hasn't parent");
            }
            mContainer.addView(contentView);
            rootView.addView(mContainer);
        }

        // Binding and the click listener happen only when data was set before the view was
        // created; clicks that reach rootView report onAdClick with rootView as the view.
        if (mData != null) {
            bindView(rootView, mData);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdLisenter != null) {
                        onAdLisenter.onAdClick(v);
                    }
                }
            });
        }
        // With addContainer(null), the content sits directly in rootView, yet onAdShow receives
        // null.
        if (onAdLisenter != null) {
            if (isAddContainer) {
                onAdLisenter.onAdShow(mContainer);
            } else {
                onAdLisenter.onAdShow(rootView);
            }
        }
        return rootView;
    }

    public BaseNativeInterstitialAd addContainer(ViewGroup container) {
        this.mContainer = container;
        isAddContainer = true;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(getCancelOutside());
        Log.d("native_layout", "onViewCreated." + mData);
        // The window starts non-focusable; show() clears this flag 200 ms after showing.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back never dismisses the dialog;
                // other keys fall through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

    }

    public abstract int getLayoutRes();

    public abstract void bindView(View view, NativeInterstitialData data);

    public boolean getCancelOutside() {
        return false;
    }

    public BaseNativeInterstitialAd data(NativeInterstitialData data) {
        this.mData = data;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = getDimAmount();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The default getHeight is MATCH_PARENT (-1), which fails this test, so the default height
        // is WRAP_CONTENT; only a positive pixel height from a subclass is applied.
        if (getHeight() > 0) {
            windowParams.height = getHeight();
        } else {
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);

    }

    public void show(FragmentManager manager) {
        show(manager, getFragmentTag());
        // new Handler() binds to the calling thread's looper, so show must be called on a thread
        // that has one, such as the main thread. The dialog may already be gone after 200 ms,
        // hence the null check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseNativeInterstitialAd.this.getDialog() != null) {
                    Log.d("native_layout", "show clearFlags.");
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                } else {
                    Log.w("native_layout", "dialog is null");
                }

            }
        }, 200);
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onAdLisenter != null) {
            onAdLisenter.onAdClose();
        }
    }

    public void setOnAdLisenter(OnAdLisenter onAdLisenter) {
        this.onAdLisenter = onAdLisenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        // Immersive sticky mode needs API 19 (KITKAT); older versions skip these flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = dialogWindow.getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
