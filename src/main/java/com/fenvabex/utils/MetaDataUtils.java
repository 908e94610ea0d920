/*
 * Both getters read the manifest's application meta-data Bundle on each call, through
 * ModuleProvider's application, and return null when it can't be read.
 */
package com.fenvabex.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenvabex.modules.ModuleProvider;

/**
 * Reads the application's meta-data from the manifest.
 */
public class MetaDataUtils {

    /**
     * The string value of key; null when it is missing or not a string.
     */
    public static String getStringValue(String key) {
        Bundle metaData = getMetaData();
        // Bundle.getString gives null when the stored value is not a String, for example a numeric
        // value.
        return metaData == null ? null : metaData.getString(key);
    }

    /**
     * The value of key as text, whatever its type: a number written in the manifest (which aapt
     * stores as a number) comes back as its text. Null when the key is missing.
     */
    public static String getValueCaseToString(String key) {
        Bundle metaData = getMetaData();
        Object value = metaData == null ? null : metaData.get(key);
        // Example: android:value="12345" is stored as an Integer and comes back as "12345"; a
        // boolean value gives "true" or "false".
        return value == null ? null : String.valueOf(value);
    }

    private static Bundle getMetaData() {
        Application application = ModuleProvider.get().application;
        try {
            return application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.W("meta-data unavailable: " + e);
            return null;
        }
    }
}
