/*
 * Intent check that needs ModuleProvider's application set first, because it uses that
 * application's PackageManager.
 */
package com.fenvabex.utils;

import android.content.Intent;

import com.fenvabex.modules.ModuleProvider;

public class ActivityUtils {

    /**
     * True when an activity answers the intent, as startActivity would resolve it.
     */
    public static boolean specifiedActivityAvailable(Intent intent) {
        return intent.resolveActivity(ModuleProvider.get().application.getPackageManager()) != null;
    }
}
