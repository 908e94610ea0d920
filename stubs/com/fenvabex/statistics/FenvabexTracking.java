// Stand-in for the studio's tracking service (not available here): it only logs its setup.
package com.fenvabex.statistics;

import android.content.Context;
import android.util.Log;

public class FenvabexTracking {
    private static final String TAG = "FenvabexTracking";
    private static boolean debug;

    public static void setDebugModule(boolean debugModule) {
        debug = debugModule;
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName() + " debug=" + debug);
    }
}
