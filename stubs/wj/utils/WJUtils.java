// Stand-in for the game engine's bridge (the C++/Unity engine is not built here): each message
// passed to the engine is logged, one line under the tag "WJUtils".
package wj.utils;

import android.util.Log;

import com.fenvabex.utils.GameUtils;

public class WJUtils {
    private static final String TAG = "WJUtils";

    public static void sendMessageToCpp(int code, int param, String text) {
        Log.i(TAG, "sendMessageToCpp " + code + " " + param + " " + text);
    }

    public static void sendMessageToCpp(int code, String text) {
        Log.i(TAG, "sendMessageToCpp " + code + " " + text);
    }

    /** Passes the message only in a Unity game. */
    public static void sendMessageToCppOnlyUnity(int code, String text) {
        if (GameUtils.isUnityGame()) {
            sendMessageToCpp(code, text);
        }
    }
}
