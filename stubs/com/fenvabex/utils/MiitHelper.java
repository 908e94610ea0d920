// Stand-in for the device advertising-identifier helper (MIIT OAID SDK, not available here): it
// logs ANDROID_ID as the identifier.
package com.fenvabex.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class MiitHelper {

    public static void init(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i("MiitHelper", "device id: " + id);
    }
}
