// Stand-in for the VIVO ad SDK (not available here): one loaded native ad, named after its position
// id. Its icon and image URLs use the .invalid domain, which never resolves.
package com.vivo.ad.nativead;

import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeResponse {
    private final String positionId;
    private final NativeAdListener listener;

    public NativeResponse(String positionId, NativeAdListener listener) {
        this.positionId = positionId;
        this.listener = listener;
    }

    public String getTitle() {
        return "Ad " + positionId;
    }

    public String getDesc() {
        return "Description of ad " + positionId;
    }

    public String getIconUrl() {
        return "https://ad.invalid/" + positionId + "/icon.png";
    }

    public List<String> getImgUrl() {
        return Collections.singletonList("https://ad.invalid/" + positionId + "/image.png");
    }

    /** 0: app not installed (download). */
    public int getAPPStatus() {
        // This value is fixed at 0 for every ad here, whereas VIVO's SDK reports each ad's own
        // status; getAdType is fixed likewise.
        return 0;
    }

    /** 1: a website ad. */
    public int getAdType() {
        return 1;
    }

    /**
     * Makes clickView report its clicks to NativeAdListener.onClick. It watches the touches and
     * leaves the view's own click listener in place.
     */
    public void registerView(View container, View clickView) {
        clickView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onClick(this);
            }
            return false;
        });
    }
}
