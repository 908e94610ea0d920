// Stand-in for the VIVO ad SDK (not available here): callbacks of the SDK splash ad.
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onADDismissed();

    void onADPresent();

    void onNoAD(AdError error);

    void onADClicked();
}
