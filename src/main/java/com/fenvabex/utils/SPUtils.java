/*
 * Boolean get and put on one private preferences file, resolved through ModuleProvider's
 * application, which must be set first.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvabex.modules.ModuleProvider;

/**
 * The app's SharedPreferences file "fenvabex_sp".
 */
public class SPUtils {
    private static final String SP_NAME = "fenvabex_sp";
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        // apply writes to disk in the background, but a getBoolean right after already sees the
        // new value in memory.
        preferences().edit().putBoolean(key, value).apply();
    }

    /** Looked up on each call, so it always belongs to the current application. */
    private SharedPreferences preferences() {
        return ModuleProvider.get().application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
