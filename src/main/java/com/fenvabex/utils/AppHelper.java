/*
 * Keeps a static set of class names and sets immersive-sticky flags on matching activities through
 * the IActivityLifecycle hooks. Matching is by exact class name, so a subclass of a listed
 * activity is not affected. The HashSet stores a name given twice only once.
 */
package com.fenvabex.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.View;

import com.fenvabex.IActivityLifecycle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Hides the navigation bar of the activities whose class names were registered with
 * addNeedHideNavigationBarClass (for example the ad SDKs' full-screen video activities), when
 * they are created and each time they resume. MyApplication registers it with its ActivityAgent.
 */
public class AppHelper implements IActivityLifecycle {
    private static final AppHelper INSTANCE = new AppHelper();
    private static final Set<String> sNeedHideNavigationBarClasses = new HashSet<>();

    /**
     * The application is not used; every call returns the same instance.
     */
    public static AppHelper init(Application application) {
        return INSTANCE;
    }

    public static void addNeedHideNavigationBarClass(String... classNames) {
        Collections.addAll(sNeedHideNavigationBarClasses, classNames);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        hideNavigationBarIfNeeded(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume applies the flags again because the system can show the bars again, for example
        // after the activity loses focus.
        hideNavigationBarIfNeeded(activity);
    }

    private static void hideNavigationBarIfNeeded(Activity activity) {
        if (!sNeedHideNavigationBarClasses.contains(activity.getClass().getName())
                || activity.getWindow() == null
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
