package com.fenvabex.ovlayout;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Feed-list ad view, added to the container on the first show(). Its close button dismisses it;
 * clicking it reports onAdClick.
 */
public class NativeFeedListAd {
    private final ViewGroup mContainer;
    private final OnAdLisenter lisenter;
    private final View feedView;
    private final ImageView ivImage;
    private final ImageView ivIcon;
    private final TextView tvTitle;
    private final TextView tvDes;
    private final TextView btnText;

    private NativeAdData mData;
    private boolean isShown = false;

    public NativeFeedListAd(Activity activity, ViewGroup container, OnAdLisenter lisenter) {
        mContainer = container;
        this.lisenter = lisenter;
        feedView = LayoutInflater.from(activity).inflate(R.layout.fenvabex_layout_native_feed_list, container, false);
        ivImage = feedView.findViewById(R.id.iv_ad_image);
        ivIcon = feedView.findViewById(R.id.iv_native_icon);
        tvTitle = feedView.findViewById(R.id.tv_native_title);
        tvDes = feedView.findViewById(R.id.tv_native_desc);
        btnText = feedView.findViewById(R.id.tv_native_click);
        feedView.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        feedView.setOnClickListener(v -> lisenter.onAdClick(v));
        feedView.setVisibility(View.GONE);
    }

    public NativeFeedListAd data(NativeAdData data) {
        mData = data;
        return this;
    }

    /** Shows the data set by data(); adName only goes to the log. */
    public void show(String adName) {
        if (mData == null) {
            Log.w("native_layout", "data is null, call show must after set data.");
            return;
        }
        if (feedView.getParent() == null) {
            mContainer.addView(feedView);
        }
        bindData();
        feedView.setVisibility(View.VISIBLE);
        isShown = true;
        lisenter.onAdShow(feedView);
        Log.d("native_layout", "show feed list." + adName);
    }

    /** Hides the view; onAdClose is called only when it was shown. */
    public void dismiss() {
        if (!isShown) {
            return;
        }
        isShown = false;
        feedView.setVisibility(View.GONE);
        lisenter.onAdClose();
    }

    /** Binds the current data again; when shown, reports onAdShow again for the new data. */
    public void refreshData() {
        if (mData == null) {
            return;
        }
        bindData();
        if (isShown) {
            lisenter.onAdShow(feedView);
        }
    }

    /** Empty fields keep what the layout shows. */
    private void bindData() {
        if (!TextUtils.isEmpty(mData.getAdImage())) {
            Picasso.get().load(mData.getAdImage()).into(ivImage);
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
    }
}
