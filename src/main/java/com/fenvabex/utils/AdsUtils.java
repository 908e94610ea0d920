/*
 * Supplies one shared RelativeLayout laid over the game activity for ad views, and positions
 * banner views inside it from a comma-separated param. Only the position field of the param is
 * read here. The frame is cached statically and rebuilt when the game activity held by
 * ModuleProvider changes.
 */
package com.fenvabex.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.modules.ModuleProvider;

/**
 * The SDK view frame that ad views are added to, and banner placement.
 * <p>
 * Banner param format: comma separated "position,offset,close". Position "1" puts the banner at
 * the top; anything else, or an empty or null param, at the bottom. Close "-1" hides the close
 * button of banners that have one.
 */
public class AdsUtils {
    private static RelativeLayout sSDKViewFrame;

    /**
     * A full-screen RelativeLayout over the content of the current game activity
     * (ModuleProvider.get().getActivity()). It is made and added once per activity: a new game
     * activity gets a new frame.
     */
    public static RelativeLayout getSDKViewFrame() {
        Activity activity = ModuleProvider.get().getActivity();
        // Compared by identity: a recreated activity is a new object, so it gets its own frame,
        // and the old frame stays with the old activity.
        if (sSDKViewFrame == null || sSDKViewFrame.getContext() != activity) {
            sSDKViewFrame = new RelativeLayout(activity);
            activity.addContentView(sSDKViewFrame, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return sSDKViewFrame;
    }

    /**
     * Whether the banner param puts the banner at the top (position "1").
     */
    public static boolean isBannerInTop(String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        // Example: "1,0,-1" and " 1 " give true; "2,10" and "1x" give false.
        return "1".equals(param.split(",")[0].trim());
    }

    /**
     * Places the view, a child of the SDK view frame, full width at the top or the bottom of the
     * frame as the banner param says.
     */
    public static void changeBannerTopOrBottomAlign(String param, View view) {
        // These fresh params replace any the view had, so earlier margins or rules are dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isBannerInTop(param)) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        view.setLayoutParams(params);
    }
}
