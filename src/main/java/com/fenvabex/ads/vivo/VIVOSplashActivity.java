/*
 * Runs a two-stage splash before the game: a native splash in a full-window frame, and, if that
 * fails, one SDK splash. Two flags order the flow: isFallback records that the SDK splash took
 * over, and isGameOpened turns both openGame and showGenSplash into no-ops once the game has
 * started. onResume passes on to the SDK splash, so it can react when the user comes back after a
 * click.
 */
package com.fenvabex.ads.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenvabex.AppActivity;
import com.fenvabex.ads.IGameSplashAd;

/**
 * Answers the action com.fenvabex.splash_activity. Shows the VIVO native splash; when that fails,
 * the VIVO SDK splash once instead. When the splash is done (dismissed, or both failed), it opens
 * AppActivity once and finishes.
 */
public class VIVOSplashActivity extends Activity {
    /** How long the native splash shows, in milliseconds. */
    private static final long SKIP_TIME = 5000;

    private VIVOGenSplashAd mGenSplash;
    private boolean isFallback = false;
    private boolean isGameOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        new VIVONativeSplashAd(this, container, SKIP_TIME, VIVOIds.NATIVE_SPLASH, new IGameSplashAd.OnSplashLisenter() {
            @Override
            public void onFailed() {
                // Repeated failures call this again, but it returns at once because isFallback is
                // already set.
                showGenSplash();
            }

            @Override
            public void onDismiss() {
                // After a failure the native timeout still reports a dismissal; the SDK splash
                // then decides when to go on.
                if (!isFallback) {
                    openGame();
                }
            }
        });
    }

    private void showGenSplash() {
        // Blocks a second fallback, and also blocks a fallback that would start after the game has
        // already opened.
        if (isFallback || isGameOpened) {
            return;
        }
        // The flag is set before the SDK splash is built, so a native dismissal that arrives while
        // or after it is built no longer opens the game.
        isFallback = true;
        mGenSplash = new VIVOGenSplashAd(this, VIVOIds.SDK_SPLASH, new IGameSplashAd.OnSplashLisenter() {
            @Override
            public void onFailed() {
                // Both outcomes of the SDK splash lead into the game; there is no third attempt.
                openGame();
            }

            @Override
            public void onDismiss() {
                openGame();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mGenSplash stays null unless the fallback has started, so a resume during the native
        // splash does nothing.
        if (mGenSplash != null) {
            mGenSplash.onResumeAfterClick();
        }
    }

    private void openGame() {
        // The native dismissal and both SDK outcomes all lead here; the flag lets only the first
        // one through, so AppActivity starts at most once.
        if (isGameOpened) {
            return;
        }
        isGameOpened = true;
        startActivity(new Intent(this, AppActivity.class));
        // finish() takes the splash off the back stack, so pressing Back in the game does not
        // return to it.
        finish();
    }
}
