// Stand-in for Umeng analytics (its served jars fail the JVM's verifier under Robolectric): it keeps
// and logs the settings.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static PageMode pageMode;
    private static long sessionContinueMillis;

    /**
     * This enum has only LEGACY_AUTO, while Umeng's PageMode also has AUTO, MANUAL and
     * LEGACY_MANUAL.
     */
    public enum PageMode {
        LEGACY_AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
        Log.i(TAG, "page collection mode " + pageMode);
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
        Log.i(TAG, "session continue millis " + sessionContinueMillis);
    }
}
