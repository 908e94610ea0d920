/*
 * Native banner shown inside a caller-supplied container. The constructor inflates the banner at
 * 55 dp tall and full width, wraps it in a RelativeLayout, adds it to the container and hides the
 * container. data() sets a nine-patch background looked up by name and fills the icon and text
 * fields. show(inTop) then places the banner at the top or bottom and makes the container visible.
 * Clicks and the close button go to the listener, which is called without null checks and so must
 * not be null.
 */
package com.fenvabex.ovlayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvabex.utils.ConvertUtils;
import com.squareup.picasso.Picasso;

public class NativeBannerAd {
    private int mLayoutRes = R.layout.fenvabex_layout_native_banner;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;
    private TextView mBtnText;
    private TextView tvClose;
    private TextView mTag;

    private View bannerView;

    private OnAdLisenter lisenter;
    private Activity mActivity;

    /**
     * Set by data(); show() refuses to run while it is null, but refreshData does not check it.
     */
    private NativeAdData mData;
    private ViewGroup mContainer;

    public NativeBannerAd(Activity activity, ViewGroup container, OnAdLisenter lisenter) {
        mActivity = activity;
        mContainer = container;
        this.lisenter = lisenter;
        initView(mActivity);
    }

    private void initView(Activity activity) {
        // Inflated without a parent, so the layout params set below are the only ones the banner
        // has.
        bannerView = LayoutInflater.from(activity).inflate(mLayoutRes, null, false);

        mIcon = bannerView.findViewById(R.id.im_native_icon);
        mTitle = bannerView.findViewById(R.id.tv_native_title);
        mDesc = bannerView.findViewById(R.id.tv_native_desc);
        mBtnText = bannerView.findViewById(R.id.tv_native_click);
        tvClose = bannerView.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the close only; this click does not hide the banner itself.
                lisenter.onAdClose();
            }
        });
        mTag = bannerView.findViewById(R.id.tv_tag);
        mTag.setText(R.string.ov_native_tag);

        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisenter.onAdClick(v);
            }
        });

        bannerView.setVisibility(View.VISIBLE);

        int height = ConvertUtils.dip2px(55.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        bannerView.setLayoutParams(params);
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.addView(bannerView);

        // The container stays GONE until show() or refreshData() is called.
        mContainer.addView(relativeLayout);
        mContainer.setVisibility(View.GONE);
    }

    /**
     * Looks the drawable up by name at run time, so the resource must keep that exact name in the
     * app package.
     */
    private NinePatchDrawable res2NinePatchDrawable(Context context, String name, String type) {
        Resources resources = context.getResources();
        int drawableId = resources.getIdentifier(
                name, type, context.getPackageName());
        return res2NinePatchDrawable(context, drawableId);
    }

    private NinePatchDrawable res2NinePatchDrawable(Context context, int resId) {
        Resources resources = context.getResources();
        Bitmap bm = BitmapFactory.decodeResource(resources, resId);
        // Only a bitmap decoded from a nine-patch resource carries a valid chunk; otherwise this
        // returns null, which data() turns into an exception.
        byte[] chunk = bm.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
            Rect rect = new Rect();
            readPaddingFromChunk(chunk, rect);
            return  new NinePatchDrawable(resources, bm, chunk, rect, null);
        } else {
            return null;
        }
    }

    /**
     * Padding is read from the single bytes at offsets 12, 16, 20 and 24 of the chunk.
     */
    private void readPaddingFromChunk(byte[] chunk, Rect rect) {
        rect.left = chunk[12];
        rect.right = chunk[16];
        rect.top = chunk[20];
        rect.bottom = chunk[24];
    }


    public NativeBannerAd data(NativeAdData data) {
        mData = data;

        NinePatchDrawable drawable = res2NinePatchDrawable(mActivity, "bg_banner_background", "drawable");
        if (drawable != null) {
            bannerView.setBackground(drawable);
        } else {
            throw  new IllegalArgumentException("native res not found , please check!");
        }
        // Empty fields leave the layout's existing text or image in place; Picasso loads the icon
        // asynchronously.
        if (!TextUtils.isEmpty(mData.getAdIcon())) {
            Picasso.get().load(mData.getAdIcon()).into(mIcon);
        }

        if (!TextUtils.isEmpty(mData.getAdTitle())) {
            mTitle.setText(mData.getAdTitle());
        }

        if (!TextUtils.isEmpty(mData.getAdDes())) {
            mDesc.setText(mData.getAdDes());
        }

        if (!TextUtils.isEmpty(mData.getBtnText())) {
            mBtnText.setText(mData.getBtnText());
        }

        return this;
    }

    public NativeBannerAd hideCloseButton() {
        tvClose.setVisibility(View.GONE);
        return this;
    }

    /**
     * set close button size
     * @param size size
     * @param pixel use pixel unit
     * @return this instance
     */
    public NativeBannerAd closeButtonSize(int size, boolean pixel) {
        // Example: size 24 with pixel true gives a 24 by 24 px button; with pixel false, the size
        // is converted from dp first. Either way, the button keeps a 5 dp top and left margin and
        // aligns to the right.
        int width;
        if (!pixel) {
            width = ConvertUtils.dip2px(size);
        } else {
            width = size;
        }
        int margin = ConvertUtils.dip2px(5.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.topMargin = margin;
        params.leftMargin = margin;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvClose.setLayoutParams(params);
        return  this;
    }

    /**
     * Shows the container and reports onAdShow without the data check or the placement rules of
     * show().
     */
    public void refreshData() {
        mContainer.setVisibility(View.VISIBLE);
        bannerView.requestLayout();
        lisenter.onAdShow(bannerView);
    }

    /**
     * Does not call onAdClose.
     */
    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    public boolean isShown() {
        if (mContainer == null) {
            return false;
        }
        return mContainer.isShown();
    }

    /**
     * Container height, which is 0 until the container has been laid out.
     */
    public int getHeight() {
        return mContainer.getHeight();
    }

    public void show(boolean inTop) {
        if (mData == null) {
            Log.w("native_layout", "data is null, call show must after set data.");
            return;
        }
        // The same params object is reused, so rules accumulate across calls.
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (inTop) {
            // A subject of 0 removes the ALIGN_PARENT_BOTTOM rule of an earlier show(false). With
            // no vertical rule, RelativeLayout places the banner at the top.
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        } else {
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        // The listener gets onAdShow on every call, even when the banner is already visible.
        mContainer.setVisibility(View.VISIBLE);

        lisenter.onAdShow(bannerView);
        Log.d("native_layout", "show banner." + inTop);
    }
}
