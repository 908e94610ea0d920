// Stand-in for Umeng analytics' setup (its served jars fail the JVM's verifier under Robolectric):
// it logs the setup.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * This stub only logs and ignores pushSecret, whereas Umeng's init starts its SDK.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + context.getPackageName() + " deviceType=" + deviceType);
    }
}
