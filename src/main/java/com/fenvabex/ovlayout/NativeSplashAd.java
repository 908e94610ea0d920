/*
 * Native splash ad shown in a caller-supplied container, with a skip label that counts down and
 * then closes it. The constructor inflates the view hidden and adds it to the container; data()
 * sets two backgrounds looked up by name. show() binds the icon and text, makes the view visible,
 * reports onAdShow and starts the countdown. The view closes when the skip label is tapped or the
 * countdown ends, both through hide(), which reports onAdClose.
 */
package com.fenvabex.ovlayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Locale;

public class NativeSplashAd {
    private int layoutId = R.layout.fenvabex_layout_native_splash;
    private NativeAdData mData = null;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDes;
    private TextView btnText;
    private ImageView ivImage;
    private TextView tvSkip;
    private View contentContainer;

    private View splashView;

    private Activity mActivity;
    private ViewGroup mContainer;

    /**
     * Static and changed by the constructor, so a duration above 1000 ms passed to one instance
     * also applies to later instances that pass 1000 or less. Example: constructing with 3000 and
     * then with 0 gives both a 3 s countdown.
     */
    private static long SKIP_TIME = 5000L;

    private CountDownTimer mCountDownTimer;

    private static final String SKIP_TXT = "跳过 %d";

    private OnAdLisenter lisenter;

    /**
     * Never reset once set, so for this instance, countdowns from later show() calls neither
     * update the label nor hide the view.
     */
    private boolean isSkip = false;

    /**
     * The listener is used without null checks in every callback path.
     */
    public NativeSplashAd(Activity activity, ViewGroup container, long dur, OnAdLisenter lisenter) {
        mActivity = activity;
        mContainer = container;
        this.lisenter = lisenter;
        if (dur > 1000L) {
            SKIP_TIME = dur;
        }
        initView();
    }

    private void initView() {

        splashView = LayoutInflater.from(mActivity).inflate(layoutId, null, false);

        ivIcon = splashView.findViewById(R.id.iv_native_icon);
        tvTitle = splashView.findViewById(R.id.tv_native_title);
        tvDes = splashView.findViewById(R.id.tv_native_desc);
        btnText = splashView.findViewById(R.id.tv_native_click);
        tvSkip = splashView.findViewById(R.id.tv_skip);
        ivImage = splashView.findViewById(R.id.iv_ad_image);
        contentContainer = splashView.findViewById(R.id.con_native_content_container);

        splashView.setVisibility(View.GONE);
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisenter.onAdClick(v);
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown stops here; isSkip also silences any later timer (see the field).
                isSkip = true;
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                hide();
            }
        });

        mContainer.addView(splashView);
    }

    private void initTimer(long dur) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Ticks every 1000 ms; the label shows whole seconds left by integer division, so 4987 ms
        // left shows 4.
        mCountDownTimer = new CountDownTimer(dur, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isSkip) {
                    return;
                }
                int duration = (int) (millisUntilFinished / 1000L);
                tvSkip.setText(String.format(Locale.CHINA, SKIP_TXT, duration));
            }

            @Override
            public void onFinish() {
                if (isSkip) {
                    return;
                }
                hide();
            }
        }.start();
    }

    public NativeSplashAd data(NativeAdData data) {
        mData = data;

        int backgroundRes = findResIDByName(mActivity, "bg_full_screen_background", "drawable");
        // getIdentifier returns 0 when no drawable has that name, so a missing resource fails here
        // rather than when it is drawn.
        if (backgroundRes == 0) {
            throw new Resources.NotFoundException("native res not found , please check!");
        }
        int frameRes = findResIDByName(mActivity, "bg_full_screen_frame", "drawable");
        if (frameRes == 0) {
            throw new Resources.NotFoundException("native res not found , please check!");
        }

        splashView.setBackgroundResource(backgroundRes);
        contentContainer.setBackgroundResource(frameRes);

        return this;
    }

    private int findResIDByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
        
    }


    /**
     * Ad fields are bound here, not in data(). Each call starts a new countdown in place of an
     * earlier one.
     */
    public void show() {
        if (mData == null) {
            Log.w("native_layout", "data empty.call show must after set data");
            return;
        }

        if (!TextUtils.isEmpty(mData.getAdIcon())) {
            Picasso.get().load(mData.getAdIcon()).into(ivIcon);
        }
        if (!TextUtils.isEmpty(mData.getAdTitle())) {
            tvTitle.setText(mData.getAdTitle());
        }
        if (!TextUtils.isEmpty(mData.getAdDes())) {
            tvDes.setText(mData.getAdDes());
        }
        if (!TextUtils.isEmpty(mData.getBtnText())) {
            btnText.setText(mData.getBtnText());
        }

        splashView.setVisibility(View.VISIBLE);
        lisenter.onAdShow(splashView);

        initTimer(SKIP_TIME);
    }

    /**
     * Shared end path for the skip tap and the timer finish; it does not remove the view from the
     * container, so show() can display it again.
     */
    private void hide() {
        splashView.setVisibility(View.GONE);
        lisenter.onAdClose();
    }
}
