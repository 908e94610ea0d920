/*
 * Looks up AppActivity's manifest entry through the application held by ModuleProvider, which must
 * be set before the call.
 */
package com.fenvabex.utils;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.fenvabex.AppActivity;
import com.fenvabex.modules.ModuleProvider;

public class BuildConfigUtils {

    /**
     * The screenOrientation the manifest gives the game activity (AppActivity), as an ActivityInfo
     * SCREEN_ORIENTATION_* constant; SCREEN_ORIENTATION_UNSPECIFIED when it is not declared.
     */
    public static int getScreenOrientation() {
        Application application = ModuleProvider.get().application;
        try {
            // Flags 0 is enough because screenOrientation is part of the basic ActivityInfo.
            // Example: android:screenOrientation="landscape" gives SCREEN_ORIENTATION_LANDSCAPE.
            return application.getPackageManager()
                    .getActivityInfo(new ComponentName(application, AppActivity.class), 0)
                    .screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.W("game activity not declared: " + e);
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }
}
