// Stand-in for the studio's cross-promotion ad service (not available here): its entry point.
package com.fenvabex.libpromo;

import android.app.Application;
import android.util.Log;

public class PromoteSDK {
    private static final String TAG = "PromoteSDK";
    private static boolean debug;

    public static void setDebugModule(boolean debugModule) {
        debug = debugModule;
    }

    public static void init(Application application) {
        Log.i(TAG, "init " + application.getPackageName() + " debug=" + debug);
    }
}
